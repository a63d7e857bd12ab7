/*
 * Draws one gift cell with its picture, title and bean count, and sets the cell's selected state
 * from the gift's enable flag.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.GiftBean
import com.brivelix.wangeqiu.utils.with
import kotlinx.android.synthetic.main.item_gift.view.*

class GiftItemAdapter : BaseQuickAdapter<GiftBean.DataItem, BaseViewHolder>(R.layout.item_gift) {

    override fun convert(helper: BaseViewHolder, item: GiftBean.DataItem) {

        helper.itemView.iv_gift.with(item.pictrue)
        helper.itemView.tv_name.text = item.title
        helper.itemView.tv_count.text = item.bean
        // Selected state follows enable directly, so an enabled gift draws as selected.
        helper.itemView.rl_item_gift.isSelected = item.enable

    }
}
