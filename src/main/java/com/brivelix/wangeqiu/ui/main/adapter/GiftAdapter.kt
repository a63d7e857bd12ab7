/*
 * Shows a list of gift groups, each drawn as a four-column grid of gifts. A click on any gift is
 * passed to the single mItemCLickListner set on this outer adapter.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.GiftAdapterBean
import com.brivelix.wangeqiu.model.main.GiftBean
import kotlinx.android.synthetic.main.item_gift_parent.view.*

class GiftAdapter : BaseQuickAdapter<GiftAdapterBean, BaseViewHolder>(R.layout.item_gift_parent) {

    // When this is null, gift clicks are ignored.
    var mItemCLickListner: ItemCLickListner? = null

    override fun convert(helper: BaseViewHolder, item: GiftAdapterBean) {
        // A new inner adapter is made on every bind, so the click handler always reads from the
        // grid that belongs to this row.
        val mAdapter = GiftItemAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mItemCLickListner != null) {
                mItemCLickListner?.itemCLickListner(mAdapter.data[position])
            }
        }

        val rvGift = helper.itemView.rv_gift
        rvGift.layoutManager = GridLayoutManager(mContext, 4)
        helper.itemView.rv_gift.adapter = mAdapter
        mAdapter.setNewData(item.result)
    }

    interface ItemCLickListner {
        fun itemCLickListner(item: GiftBean.DataItem)
    }


}
