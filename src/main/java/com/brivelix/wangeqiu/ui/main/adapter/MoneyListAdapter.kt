/*
 * Fills one item_money_list row for each MySoccerBean.DataItem. BaseQuickAdapter calls convert for
 * each row it shows, and convert copies createdAt, beanSource, beanSourceDesc and beanAmount into
 * four TextViews without formatting.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.MySoccerBean

class MoneyListAdapter:BaseQuickAdapter<MySoccerBean.DataItem, BaseViewHolder>(R.layout.item_money_list) {
    override fun convert(helper: BaseViewHolder, item: MySoccerBean.DataItem) {

        val tv_time:TextView = helper.itemView.findViewById(R.id.tv_time)
        tv_time.text = item.createdAt

        val tv_action:TextView= helper.itemView.findViewById(R.id.tv_action)
        tv_action.text = item.beanSource

        val tv_dec:TextView= helper.itemView.findViewById(R.id.tv_dec)
        tv_dec.text = item.beanSourceDesc

        val tv_soccer:TextView = helper.itemView.findViewById(R.id.tv_soccer)
        // Every view is set on each call, so a recycled row never shows an earlier item's text.
        tv_soccer.text = item.beanAmount
    }

}
