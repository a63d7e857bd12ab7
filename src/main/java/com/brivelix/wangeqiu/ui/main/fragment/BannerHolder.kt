/*
 * Builds each page of the banner. createView inflates match_banner_item with no parent and loads
 * the item's img into iv_banner_item through withDefaultPhoto, passing icon_default_photo as the
 * default image.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ms.banner.holder.BannerViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.BannerImg
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.match_banner_item.view.*

class BannerHolder : BannerViewHolder<BannerImg.ResultItem> {
    override fun createView(context: Context?, position: Int, data: BannerImg.ResultItem): View {
        var bannerView = LayoutInflater.from(context).inflate(R.layout.match_banner_item, null)
        bannerView.iv_banner_item.withDefaultPhoto(data.img, R.mipmap.icon_default_photo)
        return bannerView
    }

}
