/*
 * Binds each PlanBean.DataItem to an item_user_plan row. convert formats the creation time, builds
 * a one-line match summary and shows a coloured result badge. The badge appears only once the plan
 * has an open result.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.common.PublicConstants
import com.brivelix.wangeqiu.model.news.PlanBean
import kotlinx.android.synthetic.main.item_user_plan.view.*

class UserPlanListAdapter : BaseQuickAdapter<PlanBean.DataItem, BaseViewHolder>(R.layout.item_user_plan) {

    override fun convert(helper: BaseViewHolder, item: PlanBean.DataItem) {
        // createdAt is parsed into a long timestamp by DateUtil and then formatted again for
        // display.
        helper.itemView.tv_time.text = DateUtil.getTime(DateUtil.getLongTimeByFullTime(item.createdAt))
        helper.itemView.tv_title.text = item.planTitle
        helper.itemView.tv_desc.text = item.planAnalysis
        // The match time becomes month/day, followed by the event name, a separator and the two
        // teams. Because both " | " and " " are appended, two spaces come after the bar, giving
        // "MM/dd Event |  Host VS Guest".
        val playTitle = StringBuilder(DateUtil.stampToDate(DateUtil.getTimestampByDateTime(item.matchTime).toString(),
                "MM/dd"))
                .append(" ")
                .append(item.eventName)
                .append(" | ")
                .append(" ")
                .append(item.hostTeam)
                .append(" VS ")
                .append(item.guestTeam)
        helper.itemView.tv_play_title.text = playTitle
        // An openResult of 0 hides the badge. Any other value shows it.
        if (item.openResult != 0) {
            helper.itemView.tv_result.setVisible(true)
            // When openResult equals planResult the badge reads 红 on red, otherwise 黑 on black.
            if (item.openResult == item.planResult) {
                helper.itemView.tv_result.text = "红"
                helper.itemView.tv_result.setBackgroundResource(R.drawable.red_oval)
            } else {
                helper.itemView.tv_result.text = "黑"
                helper.itemView.tv_result.setBackgroundResource(R.drawable.black_oval)
            }
            when {
                // This check runs after the red or black choice and can overwrite it. For BSTYPE
                // or ASIATYPE plans, an openResult of 3 always ends as 走 on yellow, even when
                // planResult is also 3.
                item.type == PublicConstants.BSTYPE || item.type == PublicConstants.ASIATYPE -> {
                    if (item.openResult == 3) {
                        helper.itemView.tv_result.text = "走"
                        helper.itemView.tv_result.setBackgroundResource(R.drawable.yellow_oval)
                    }
                }
            }
        } else {
            helper.itemView.tv_result.setVisible(false)
        }
    }
}
