/*
 * Fills item_successive rows from SuccessiveRankBean.DataItem values the same way RateRandAdapter
 * does. The difference is that the number column shows history_success as given, not a formatted
 * rate. Positions 0 to 2 show a medal image, and later positions show their one-based rank.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.SuccessiveRankBean
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_successive.view.*

class SuccessiveAdapter : BaseQuickAdapter<SuccessiveRankBean.DataItem, BaseViewHolder>(R.layout.item_successive) {
    override fun convert(helper: BaseViewHolder, item: SuccessiveRankBean.DataItem) {
        // This runs first because a recycled row may still show a medal from an earlier top-three
        // position.
        helper.itemView.tv_rank.setVisible(true)
        helper.itemView.iv_rank.setVisible(false)
        when (helper.adapterPosition) {
            0 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rank_first)
            }
            1 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rank_two)
            }
            2 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rand_three)
            }
        }
        // This is written for every row but stays hidden for the top three; position 9 shows 10.
        helper.itemView.tv_rank.text = "${helper.adapterPosition + 1}"
        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)
        helper.itemView.tv_name.text = item.userNickname
        helper.itemView.tv_number.text = item.history_success
        // Joins red, 红, black and 黑, so values 3 and 2 give 3红2黑.
        helper.itemView.tv_success.text = item.red +"红"+ item.black+"黑"
    }

}
