/*
 * Binds each LiveListBean.DataItem to an item_living tile using the same half-width, 0.56-ratio
 * poster sizing as the video list. It also fills in the title, the anchor name and the hot count.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.toChineseNumber
import com.kotlin.basiclib.utils.ScreenUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.LiveListBean
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_living.view.*

class VideoRecordAdapter : BaseQuickAdapter<LiveListBean.DataItem, BaseViewHolder>(R.layout.item_living) {

    override fun convert(helper: BaseViewHolder, item: LiveListBean.DataItem) {
        val params = helper.itemView.iv_photo.layoutParams
        // This is the same sizing as the video list: half of the screen width minus 20dp, with the
        // height at 0.56 of the width and truncated to an int.
        params.width = (ScreenUtils.screenWidth - ScreenUtils.dip2px(20)) / 2
        params.height = (params.width * 0.56).toInt()
        helper.itemView.iv_photo.layoutParams = params
        // The timestamp query parameter makes the poster URL change on each bind.
        helper.itemView.iv_photo.withDefaultPhoto(item.poster +"?imgstatus=${System.currentTimeMillis()}",R.mipmap.icon_default_photo)
        helper.itemView.tv_title.text = item.name
        helper.itemView.tv_name.text = item.anchor
        // hot is turned into a string first, because toChineseNumber works on its string form.
        helper.itemView.tv_hot.text = item.hot.toString().toChineseNumber()
    }
}
