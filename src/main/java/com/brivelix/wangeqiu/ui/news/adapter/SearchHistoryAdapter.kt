/*
 * Shows each HotKeys.ResultItem's words in an item_search_history row. It registers the delete
 * icon for child clicks, so whoever sets the adapter's child-click listener handles removal.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.HotKeys
import kotlinx.android.synthetic.main.item_search_history.view.*

class SearchHistoryAdapter : BaseQuickAdapter<HotKeys.ResultItem, BaseViewHolder>(R.layout.item_search_history) {
    override fun convert(helper: BaseViewHolder, item: HotKeys.ResultItem) {
        helper.itemView.tv_item_history.text = item.words
        helper.addOnClickListener(R.id.iv_delete)
    }
}
