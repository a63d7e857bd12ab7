/*
 * Binds question list items to single-text rows that show only each item's title. Nothing else
 * from the item is bound to the row.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.QuestionListsBean

class QuestionAdapter :
    BaseQuickAdapter<QuestionListsBean.ResultItem, BaseViewHolder>(R.layout.item_questionlist) {

    override fun convert(helper: BaseViewHolder, item: QuestionListsBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.title
    }
}
