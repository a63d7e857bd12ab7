/*
 * Binds filter tags to selectable rows: each row shows the short name, and isSelect decides both
 * whether the tag icon is visible and which background the row gets.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.PlayTagBean

class MatchFilterAdapter :
    BaseQuickAdapter<PlayTagBean.ResultItem, BaseViewHolder>(R.layout.item_matchfilter) {

    override fun convert(helper: BaseViewHolder, item: PlayTagBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.shortNameZh
        // Both branches set the icon and the background, so a reused row always reflects the
        // current item's isSelect and never an earlier item's.
        if (item.isSelect) {
            helper.itemView.findViewById<ImageView>(R.id.iv_tag).setVisible(true)
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_item)
                .setBackgroundResource(R.drawable.background_line_theme)
        }else {
            helper.itemView.findViewById<ImageView>(R.id.iv_tag).setVisible(false)
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_item).setBackgroundResource(
                R.drawable.background_line_e6gray)
        }
    }
}
