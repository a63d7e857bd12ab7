/*
 * Binds ranking entries into item_goodstate rows with avatar, name, level and one metric chosen by
 * mType. convert reads mType on each bind, so rows already bound keep their old metric until they
 * are rebound. An entry with userId "-1" becomes a "更多" tile instead.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.PlanRankBean
import com.brivelix.wangeqiu.utils.with
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_goodstate.view.*
import java.text.DecimalFormat

class PlanRankListAdapter : BaseQuickAdapter<PlanRankBean.DataItem, BaseViewHolder>(R.layout.item_goodstate) {
    //信息类型、对象
    var mType = "1"
    var df = DecimalFormat("#0.00")

    override fun convert(helper: BaseViewHolder, item: PlanRankBean.DataItem) {
        //用户头像
        helper.itemView.iv_picture.withDefaltUserPhoto(item.userPicture)

        //用户名
        helper.itemView.tv_name.text = item.userName

        // "1" shows gain and "2" shows rate, both scaled by 100 with two decimals, so a gain of
        // 0.125 gives "盈利12.50%". "3" shows history_success as is, and any other mType leaves the
        // text blank.
        val data = when (mType) {
            "1" -> {
                "盈利" + df.format(item.gain.toDouble() * 100) + "%"
            }
            "2" -> {
                "命中率" + df.format(item.rate.toDouble() * 100) + "%"
            }
            "3" -> {
                "连红" + item.history_success
            }
            else -> {
                ""
            }
        }
        helper.itemView.tv_rate.text = data
        helper.itemView.iv_level.with(item.user_lv)

        // This runs after the normal binding so it overrides name, picture and level. The else
        // branch restores visibility on reused rows.
        if(item.userId=="-1"){
            helper.itemView.iv_level.setVisible(false)
            helper.itemView.iv_picture.with(R.mipmap.icon_more_expert)
            helper.itemView.tv_name.text = "更多"
            helper.itemView.tv_rate.setVisible(false)
        }else{
            helper.itemView.tv_rate.setVisible(true)
            helper.itemView.iv_level.setVisible(true)
        }

    }
}
