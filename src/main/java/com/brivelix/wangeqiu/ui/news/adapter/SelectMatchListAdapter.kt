/*
 * Binds a match row with both team logos, passing app_logo as the fallback, both team names, and a
 * title made of the event name plus the match time.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.utils.DateUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.MatchListsBean
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_playselect.view.*

class SelectMatchListAdapter : BaseQuickAdapter<MatchListsBean.DataItem, BaseViewHolder>(R.layout.item_playselect) {
    override fun convert(helper: BaseViewHolder, item: MatchListsBean.DataItem) {
        helper.itemView.iv_guest_picture.withDefaultPhoto(item.guestLogo, R.mipmap.app_logo)
        helper.itemView.iv_host_picture.withDefaultPhoto(item.hostLogo, R.mipmap.app_logo)
        helper.itemView.tv_host_name.text = item.hostTeam
        helper.itemView.tv_guest_name.text = item.guestTeam
        // matchTime goes through getTimestampByDateTime. The result is rendered as a string and
        // passed to stampToDate with the pattern MM-dd HH:mm, for example 03-15 19:30.
        var matchTime = DateUtil.getTimestampByDateTime(item.matchTime)
        helper.itemView.tv_play_title.text = "${item.eventName} ${DateUtil.stampToDate("$matchTime", "MM-dd HH:mm")}"
    }

}
