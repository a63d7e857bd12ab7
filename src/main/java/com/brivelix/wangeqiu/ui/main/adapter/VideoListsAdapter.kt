/*
 * Binds each recommended video to an item_videolist tile. Before loading the poster and setting
 * the title, it sizes the image to half the screen width, less a 20dp margin, at a 0.56
 * height-to-width ratio.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.utils.ScreenUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.VideoListsRecommend
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_videolist.view.*

class VideoListsAdapter : BaseQuickAdapter<VideoListsRecommend.ResultItem, BaseViewHolder>(R.layout.item_videolist) {

    override fun convert(helper: BaseViewHolder, item: VideoListsRecommend.ResultItem) {
        val params = helper.itemView.iv_photo.layoutParams
        // The width is computed from the screen on every bind. For example, on a 1080px screen
        // where dip2px(20) gives 60, the width is (1080-60)/2 = 510, and the height is 510*0.56 =
        // 285.6, truncated to 285.
        params.width = (ScreenUtils.screenWidth - ScreenUtils.dip2px(20)) / 2
        params.height = (params.width * 0.56).toInt()
        helper.itemView.iv_photo.layoutParams = params
        // The current time is appended as an imgstatus query parameter, so the poster URL is
        // different on every bind. The default photo resource is passed along with it.
        helper.itemView.iv_photo.withDefaultPhoto(item.poster +"?imgstatus=${System.currentTimeMillis()}",R.mipmap.icon_default_photo)
        helper.itemView.tv_title.text = item.name
    }
}
