/*
 * Binds position entries to rows, with the address as the main line and snip as the secondary
 * line. The adapter adds no click handling of its own.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.common.location.PositionEntity

class PoiAdapter : BaseQuickAdapter<PositionEntity, BaseViewHolder>(R.layout.item_poi) {

    override fun convert(helper: BaseViewHolder, item: PositionEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.address
        helper.itemView.findViewById<TextView>(R.id.tv_snip).text = item.snip
    }
}
