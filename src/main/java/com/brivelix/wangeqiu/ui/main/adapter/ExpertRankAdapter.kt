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
     * Selects the metric shown: "1" gain, "2" rate, "3" history_success. Any other value leaves
     * rate empty and tv_type unchanged.
     */
    var mType: String = "1"
    /**
     * Always two decimals with at least one integer digit, e.g. 12.345 -> "12.35", 0.5 -> "0.50".
     */
    var df = DecimalFormat("#0.00")

    override fun convert(helper: BaseViewHolder, item: PlanRankBean.DataItem) {
        val ivPhoto = helper.itemView.iv_photo
        ivPhoto.withDefaltUserPhoto(item.userPicture)
        val tvName = helper.itemView.tv_name
        tvName.text = item.userName
        val tvUserLabel = helper.itemView.tv_user_label
        tvUserLabel.text = item.userLabel
        var rate = ""
        when (mType) {
            "1" -> {
                val tvType = helper.itemView.tv_type
                tvType.text = "盈利率"
                // gain is scaled by 100 before formatting, e.g. 0.1234 -> "12.34".
                rate = df.format(item.gain.toDouble() * 100)
            }
            "2" -> {
                rate = df.format(item.rate.toDouble() * 100)
                val tvType = helper.itemView.tv_type
                tvType.text = "命中率"
            }
            "3" -> {
                // history_success is shown as-is, with no scaling or formatting.
                rate = item.history_success
                val tvRate2 = helper.itemView.tv_rate2
                tvRate2.text = "   "
                val tvType = helper.itemView.tv_type
                tvType.text = "连红"
            }
        }

        val tvRate = helper.itemView.tv_rate
        tvRate.text = rate

        val ivLevel = helper.itemView.iv_level
        ivLevel.with(item.user_lv)


        // Ranks 1-3 show a medal image and other ranks show the number. Both views are toggled on
        // every bind because rows are recycled, so a reused row could otherwise show both.
        if (item.rank <= 3) {
            val ivRank = helper.itemView.iv_rank
            ivRank.setVisible(true)
            val tvRank = helper.itemView.tv_rank
            tvRank.setVisible(false)
            when (item.rank) {
                1 -> {
                    val ivRank = helper.itemView.iv_rank
                    ivRank.setImageResource(R.mipmap.ic_rank1)
                }
                2 -> {
                    val ivRank = helper.itemView.iv_rank
                    ivRank.setImageResource(R.mipmap.ic_rank2)
                }
                3 -> {
                    val ivRank = helper.itemView.iv_rank
                    ivRank.setImageResource(R.mipmap.ic_rank3)
                }
            }
        } else {
            val tvRank = helper.itemView.tv_rank
            tvRank.setVisible(true)
            val tvRank1 = helper.itemView.tv_rank
            tvRank1.text = item.rank.toString() + ""
            val ivRank = helper.itemView.iv_rank
            ivRank.setVisible(false)
        }

    }

}
