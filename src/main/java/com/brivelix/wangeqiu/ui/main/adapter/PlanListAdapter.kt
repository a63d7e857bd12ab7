/*
 * Binds each plan record into an item_plan row: avatar, name, label, time since publishing, title,
 * analysis, a recent-record summary, unlock count, match line, level icon, hit rate, streak badge
 * and result badge. All work happens in convert, which the base adapter calls for each visible
 * position. Row views are reused, so every optional view (history, unlock, streak, result) is
 * shown or hidden on each pass, and no state carries over from a previous item.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.common.PublicConstants
import com.brivelix.wangeqiu.model.news.PlanBean
import com.brivelix.wangeqiu.utils.with
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_plan.view.*
import java.text.DecimalFormat

class PlanListAdapter : BaseQuickAdapter<PlanBean.DataItem, BaseViewHolder>(R.layout.item_plan) {
    /**
     * Shared formatter with at least one integer digit and exactly two decimals, so 65.6 becomes
     * "65.60". It is used only for the hit rate.
     */
    var df = DecimalFormat("#0.00")

    override fun convert(helper: BaseViewHolder, item: PlanBean.DataItem) {

        //用户头像
        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)
        // The listener is reattached on every bind, so a reused row passes the current item's
        // userId to toPersonalActivity.
        helper.itemView.iv_photo.click {
            ArouterUtils.toPersonalActivity(item.userId)
        }
        //用户名
        helper.itemView.tv_name.text = item.userNickname
        //标签
        helper.itemView.tv_user_label.text = item.user_label
        //计算发布时长
        helper.itemView.tv_time.text =
            DateUtil.getTime(DateUtil.getLongTimeByFullTime(item.createdAt))

        helper.itemView.tv_title.text = item.planTitle

        helper.itemView.tv_desc.text = item.planAnalysis
        //历史战绩
        var history = ""
        // rate_desc is a comma list in which "1" counts as a hit: "1,0,1" gives 3 entries with 2
        // hits, so the text is "近3场中2场". A null value leaves history empty and hides the view,
        // while an empty string still splits into one empty entry and yields "近1场中0场".
        item.rate_desc?.split(",")?.let {
            if (it.isNotEmpty()) {
                history = "近${it.size}场中"
                var count = 0
                it.forEach() {
                    if (it == "1") {
                        count++
                    }
                }
                history = "$history${count}场"
            }
        }
        if (history.isEmpty()) {
            helper.itemView.tv_history.setVisible(false)
        } else {
            helper.itemView.tv_history.setVisible(true)
            helper.itemView.tv_history.text = history
        }

        // Only the exact string "0" hides the count, and INVISIBLE keeps its space in the layout.
        if (item.unlock_num == "0") {
            helper.itemView.tv_unlock.visibility = View.INVISIBLE
        } else {
            helper.itemView.tv_unlock.setVisible(true)
            helper.itemView.tv_unlock.text = item.unlock_num + "人解锁"
        }

        // matchTime is turned into a timestamp and reformatted as MM/dd, giving "MM/dd event |
        // host VS guest". There are two spaces after the bar because of the extra append.
        val matchStamp = DateUtil.getTimestampByDateTime(item.matchTime)
        val playTitle = StringBuilder()
        playTitle.append(DateUtil.stampToDate(matchStamp.toString(), "MM/dd"))
        playTitle.append(" ")
            .append(item.eventName)
            .append(" | ")
            .append(" ")
            .append(item.hostTeam)
            .append(" VS ")
            .append(item.guestTeam)
        helper.itemView.tv_play_title.text = playTitle//赛事

        helper.itemView.iv_level.with(item.user_lv)

        //命中率
        try {
            // rate is a fraction scaled to a percentage, so 0.6543 * 100 = 65.43 shows as "65.43"
            // with no percent sign. Any exception skips the update.
            var rate = item.rate * 100
            try {
                helper.itemView.tv_rate.text = df.format(rate)
            } catch (e: Exception) {

            }
        } catch (e: Exception) {

        }
        //连红
        if (item.success >= 2) {
            // The streak badge shows only when success is 2 or more; for example, 3 gives "3连红".
            helper.itemView.tv_success.setVisible(true)
            helper.itemView.tv_success.text = "${item.success}连红"
        } else {
            helper.itemView.tv_success.setVisible(false)
        }
        //走势
        if (item.openResult != 0) {
            // An openResult of 0 hides the badge. Otherwise an openResult equal to planResult
            // gives the red "红" badge, and any other value gives the black "黑" one.
            helper.itemView.tv_result.setVisible(true)
            if (item.openResult == item.planResult) {
                helper.itemView.tv_result.text = "红"
                helper.itemView.tv_result.setBackgroundResource(R.drawable.red_oval)
            } else {
                helper.itemView.tv_result.text = "黑"
                helper.itemView.tv_result.setBackgroundResource(R.drawable.black_oval)
            }
            // This check runs after the red/black choice so it overrides it: for BSTYPE or
            // ASIATYPE plans, an openResult of 3 shows "走" on yellow even when it equals
            // planResult.
            if ((item.type == PublicConstants.BSTYPE || item.type == PublicConstants.ASIATYPE) && item.openResult == 3) {
                //如果为让球/或大小球的红黑盘，显示为走
                helper.itemView.tv_result.text = "走"
                helper.itemView.tv_result.setBackgroundResource(R.drawable.yellow_oval)
            }
        } else {
            helper.itemView.tv_result.setVisible(false)

        }
    }

}
