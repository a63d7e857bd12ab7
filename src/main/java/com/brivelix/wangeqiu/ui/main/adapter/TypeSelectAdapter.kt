/*
 * Shows each TypeSelectBean as a named chip. The item's isSelect flag sets the label's selected
 * state and picks one of two red background drawables for the chip.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import kotlinx.android.synthetic.main.item_typeselect.view.*

class TypeSelectAdapter: BaseQuickAdapter<TypeSelectBean,BaseViewHolder>(R.layout.item_typeselect) {

    override fun convert(helper: BaseViewHolder, item: TypeSelectBean) {
        helper.itemView.tv_name.text = item.name
        helper.itemView.tv_name.isSelected = item.isSelect
        // Both branches set a background, so a reused row never keeps the look of the item it
        // showed before.
        if (item.isSelect){
            helper.itemView.ll_bg.setBackgroundResource(R.drawable.background_solid_red)
        }else{
            helper.itemView.ll_bg.setBackgroundResource(R.drawable.background_line_red)
        }
    }
}
