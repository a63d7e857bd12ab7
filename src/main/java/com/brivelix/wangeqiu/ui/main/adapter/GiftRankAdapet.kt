/*
 * Fills one gift-ranking row with the rank, fan name and bean amount. Ranks 1 to 3 get an icon at
 * the start of tv_index and no text. Every other rank is shown as plain text with the icons
 * cleared.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.GiftRankBean
import kotlinx.android.synthetic.main.item_giftrank.view.*

class GiftRankAdapet : BaseQuickAdapter<GiftRankBean.DataItem, BaseViewHolder>(R.layout.item_giftrank) {
    override fun convert(helper: BaseViewHolder, item: GiftRankBean.DataItem) {

        // Each branch sets both the text and the drawables, because a recycled row may still carry
        // the other form.
        when (item.rank) {
            1 -> {
                // The text is cleared so that only the icon appears for the top three ranks.
                helper.itemView.tv_index.text = ""
                val drawable = mContext.resources.getDrawable(R.mipmap.icon_rank1)
                helper.itemView.tv_index.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            2 -> {
                helper.itemView.tv_index.text = ""
                val drawable = mContext.resources.getDrawable(R.mipmap.icon_rank2)
                helper.itemView.tv_index.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            3 -> {
                helper.itemView.tv_index.text = ""
                val drawable = mContext.resources.getDrawable(R.mipmap.icon_rank3)
                helper.itemView.tv_index.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            else -> {
                // For example, rank 7 shows "7" and has no icon.
                helper.itemView.tv_index.text = item.rank.toString()
                // Passing all nulls removes any icon left over from a top-three row that used this
                // view before.
                helper.itemView.tv_index.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        helper.itemView.tv_name.text = item.fansName
        helper.itemView.tv_bean.text = item.beanAmount

    }
}
