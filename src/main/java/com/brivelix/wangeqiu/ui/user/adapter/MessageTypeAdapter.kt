/*
 * Binds message categories to rows with their description, an icon that falls back to a bundled
 * notice image, and a badge for the unread count.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.MessageType
import com.brivelix.wangeqiu.utils.withDefaultPhoto

class MessageTypeAdapter :
    BaseQuickAdapter<MessageType.ResultItem, BaseViewHolder>(R.layout.item_massagetype) {

    override fun convert(helper: BaseViewHolder, item: MessageType.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.desc
        helper.itemView.findViewById<ImageView>(R.id.iv_photo)
            .withDefaultPhoto(item.icon, R.mipmap.icon_notice_type)
        // A count of exactly 0 hides the badge. Any other value, for example 3, shows the badge
        // with the text "3".
        if (item.unreadCount == 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_notice_number).setVisible(false)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_notice_number).setVisible(true)
            // Appending the empty string leaves the text equal to the number's string form.
            helper.itemView.findViewById<TextView>(R.id.tv_notice_number).text =
                item.unreadCount.toString() + ""
        }
    }
}
