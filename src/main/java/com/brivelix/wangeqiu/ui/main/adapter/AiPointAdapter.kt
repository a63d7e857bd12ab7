/*
 * Binds one AI match point row: a title plus host and guest labels, each with its number shown as
 * a percentage.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.AIMatchPoint

class AiPointAdapter: BaseQuickAdapter<AIMatchPoint,BaseViewHolder>(R.layout.item_ai_point) {
    override fun convert(helper: BaseViewHolder, item: AIMatchPoint) {
        // Numbers are printed as given with "%" appended; no scaling or rounding happens here.
        helper.itemView.findViewById<TextView>(R.id.tv_host_num).text = "${item.hostNum}%"
        helper.itemView.findViewById<TextView>(R.id.tv_guest_num).text = "${item.guestNum}%"
        helper.itemView.findViewById<TextView>(R.id.tv_host).text = item.hostStr
        helper.itemView.findViewById<TextView>(R.id.tv_guest).text = item.guestStr
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title

    }
}
