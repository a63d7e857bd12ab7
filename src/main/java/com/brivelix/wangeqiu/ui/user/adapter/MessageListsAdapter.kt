/*
 * Binds message entries to rows with the title and creation time shown as given, plus a marker
 * that is visible only while the message is unread.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.MessageLists

class MessageListsAdapter :
    BaseQuickAdapter<MessageLists.DataItem, BaseViewHolder>(R.layout.item_massagelist) {

    override fun convert(helper: BaseViewHolder, item: MessageLists.DataItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createdAt
        // Visibility is set on every bind, so the marker disappears once isRead is true and the
        // row is bound again.
        helper.itemView.findViewById<ImageView>(R.id.iv_read).setVisible(!item.isRead)
    }
}
