/*
 * Binds one live-stream card. The poster's width is set to half of the screen width less 20 dp,
 * and its height to 0.56 of that width. The title, anchor and hot count are then filled in.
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

class LiveAdapter :
    BaseQuickAdapter<LiveListBean.DataItem, BaseViewHolder>(R.layout.item_living) {

    override fun convert(helper: BaseViewHolder, item: LiveListBean.DataItem) {
        val ivPhoto = helper.itemView.iv_photo
        val layoutParams = ivPhoto.layoutParams
        // Example: with a 1080 px screen and 20 dp equal to 60 px, the width is (1080 - 60) / 2 =
        // 510.
        layoutParams.width = (ScreenUtils.screenWidth - ScreenUtils.dip2px(20)) / 2
        // 510 * 0.56 = 285.6, which is truncated to 285 px.
        layoutParams.height = (layoutParams.width * 0.56).toInt()
        ivPhoto.layoutParams = layoutParams
        // The current time is appended as a query parameter, so the poster URL differs on every
        // bind.
        ivPhoto.withDefaultPhoto(
            item.poster + "?imgstatus=" + System.currentTimeMillis(),
            R.mipmap.icon_default_photo
        )
        helper.itemView.tv_title.text = item.name
        helper.itemView.tv_name.text = item.anchor
        helper.itemView.tv_hot.text = toChineseNumber(item.hot.toString())
    }
}
