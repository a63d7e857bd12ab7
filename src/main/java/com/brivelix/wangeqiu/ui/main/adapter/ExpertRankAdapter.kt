/*
 * Fills one expert-ranking row from a PlanRankBean.DataItem, and the adapter-wide mType picks
 * which statistic the row shows. For type "1" the gain value and for type "2" the rate value are
 * taken as fractions and shown as percentages with two decimals. Type "3" shows history_success as
 * it is. Ranks up to 3 are shown as an image and higher ranks as a number, with the unused view
 * hidden.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.PlanRankBean
import com.brivelix.wangeqiu.utils.with
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_expertrank.view.*
import java.text.DecimalFormat

class ExpertRankAdapter :
    BaseQuickAdapter<PlanRankBean.DataItem, BaseViewHolder>(R.layout.item_expertrank) {

    /**
     * Selects the statistic for every row; it should be set before rows are bound, because convert
     * reads it on each bind.
     */
    var mType: String = "1"
    /**
     * Always keeps two decimals, so 0.5 becomes "0.50" and 12.3456 becomes "12.35".
     */
    var df = DecimalFormat("#0.00")

    override fun convert(helper: BaseViewHolder, item: PlanRankBean.DataItem) {
        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)
        helper.itemView.tv_name.text = item.userName
        helper.itemView.tv_user_label.text = item.userLabel
        var rate = ""
        // For any other mType, rate stays empty and tv_type is not written on this bind.
        when (mType) {
            "1" -> {
                helper.itemView.tv_type.text = "盈利率"
                // The value is scaled by 100 before formatting, so a gain of 0.1234 shows as
                // "12.34".
                rate = df.format(item.gain.toDouble() * 100)
            }
            "2" -> {
                rate = df.format(item.rate.toDouble() * 100)
                helper.itemView.tv_type.text = "命中率"
            }
            "3" -> {
                rate = item.history_success
                helper.itemView.tv_rate2.text = "   "
                helper.itemView.tv_type.text = "连红"
            }
        }

        helper.itemView.tv_rate.text = rate

        helper.itemView.iv_level.with(item.user_lv)


        // Both views are toggled in each branch because rows are recycled and may have shown the
        // other form before.
        if (item.rank <= 3) {
            helper.itemView.iv_rank.setVisible(true)
            helper.itemView.tv_rank.setVisible(false)
            when (item.rank) {
                1 -> {
                    helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank1)
                }
                2 -> {
                    helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank2)
                }
                3 -> {
                    helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank3)
                }
            }
        } else {
            helper.itemView.tv_rank.setVisible(true)
            helper.itemView.tv_rank.text = item.rank.toString() + ""
            helper.itemView.iv_rank.setVisible(false)
        }

    }

}
