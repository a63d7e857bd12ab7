/*
 * Binds each chat message to a row showing the sender's nickname, followed by a colon, and the
 * message text. The message type string then picks a colour for the name, and one type also
 * replaces the shown text with a fixed phrase. Any other type leaves the name in the content
 * colour.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.ChatMessageBean

class ChatRecordAdapter : BaseQuickAdapter<ChatMessageBean, BaseViewHolder>(R.layout.item_chatrecord) {

    override fun convert(helper: BaseViewHolder, item: ChatMessageBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = "${item.message.user.nickname}:"
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.message.text
        // The name starts in the content's colour, so a reused row drops an earlier recolour.
        helper.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(helper.itemView.findViewById<TextView>(R.id.tv_content).textColors)
        // Types other than "10" and "8" match no branch, so the name keeps the content colour set
        // just above.
        when (item.message.type) {
            "10"->{
                helper.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#2A91FA"))
            }
            "8"->{
                helper.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#FF5337"))
                helper.itemView.findViewById<TextView>(R.id.tv_content).text="进入了直播间"
            }
        }
    }
}
