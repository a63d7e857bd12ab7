/*
 * Lists hot search words from HotKeys.ResultItem and numbers each row from its adapter position.
 * The numbers of the first three rows are colored red.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.HotKeys
import kotlinx.android.synthetic.main.item_search_hot.view.*

class SearchHotAdapter : BaseQuickAdapter<HotKeys.ResultItem, BaseViewHolder>(R.layout.item_search_hot) {
    override fun convert(helper: BaseViewHolder, item: HotKeys.ResultItem) {
        helper.itemView.tv_item_history.text = item.words
        // Both branches set a color because a recycled row would otherwise keep a red number past
        // position 2.
        if (helper.adapterPosition in 0..2) {
            helper.itemView.tv_rank.setTextColor(mContext.resources.getColor(R.color.play_red))
        } else {
            helper.itemView.tv_rank.setTextColor(mContext.resources.getColor(R.color.black))
        }
        // The position is zero-based, so position 0 shows 1.
        helper.itemView.tv_rank.text = "${helper.adapterPosition + 1}."
        helper.addOnClickListener(R.id.tv_item_history)
    }
}
