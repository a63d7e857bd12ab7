/*
 * Fills item_successive rows for a ranking list from SuccessiveRankBean.DataItem values, and the
 * row position picks the rank badge. The first three positions show a medal image in place of the
 * number. The shared DecimalFormat turns each rate into a percentage.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.SuccessiveRankBean
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_successive.view.*
import java.text.DecimalFormat

class RateRandAdapter : BaseQuickAdapter<SuccessiveRankBean.DataItem, BaseViewHolder>(R.layout.item_successive) {
    var df:DecimalFormat= DecimalFormat("#0.00")
    override fun convert(helper: BaseViewHolder, item: SuccessiveRankBean.DataItem) {
        // A recycled row may still show a medal, so the number is shown and the image hidden
        // before the position check.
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
        // This is set for every row, even the top three, where it stays hidden.
        helper.itemView.tv_rank.text = "${helper.adapterPosition + 1}"
        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)
        helper.itemView.tv_name.text = item.userNickname
        // The rate is scaled by 100 and given two decimals, so 0.4567 shows as 45.67%.
        helper.itemView.tv_number.text = df.format(item.rate * 100) + "%"
        helper.itemView.tv_success.text = item.red +"红"+ item.black+"黑"
    }

}
