/*
 * Fills one item_match_future row for each MatchDataAnalystBean.TeamItem. BaseQuickAdapter calls
 * convert for each row it shows, and convert copies date, eventName, playTeam and days into four
 * TextViews unchanged.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.MatchDataAnalystBean

class MatchFutureListAdapter: BaseQuickAdapter<MatchDataAnalystBean.TeamItem, BaseViewHolder>(R.layout.item_match_future) {
    override fun convert(helper: BaseViewHolder, item: MatchDataAnalystBean.TeamItem) {

        val tv_date:TextView = helper.itemView.findViewById(R.id.tv_date)
        tv_date.text = item.date

        val tv_name:TextView = helper.itemView.findViewById(R.id.tv_name)
        tv_name.text = item.eventName

        val tv_info:TextView = helper.itemView.findViewById(R.id.tv_info)
        tv_info.text = item.playTeam

        val tv_interval:TextView = helper.itemView.findViewById(R.id.tv_interval)
        // All four views are set on every call, so a recycled row never keeps text from its
        // previous item.
        tv_interval.text = item.days
    }

}
