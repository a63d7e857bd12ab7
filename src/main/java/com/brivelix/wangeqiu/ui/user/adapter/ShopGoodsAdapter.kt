/*
 * Lays out each shop goods item in a grid cell. The image view is first resized to a square sized
 * from the screen width. Then the icon is loaded, and the title, amount and remaining count are
 * written into the text views.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.ShopGoodsList
import com.brivelix.wangeqiu.utils.with

class ShopGoodsAdapter : BaseQuickAdapter<ShopGoodsList.ResultItem, BaseViewHolder>(R.layout.item_goodslist) {
    override fun convert(helper: BaseViewHolder, item: ShopGoodsList.ResultItem) {
        // Square cell: half the screen width minus the side margins
        var layoutParams = helper.itemView.findViewById<RoundedImageView>(R.id.iv_goods).layoutParams
        // The sizes are integer pixels. On a 1080 px wide screen at density 3, dip2px gives 120,
        // so the side is (1080 - 120) / 2 = 480 px, and an odd remainder is dropped.
        layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 40f)) / 2
        layoutParams.height = layoutParams.width
        helper.itemView.findViewById<RoundedImageView>(R.id.iv_goods).layoutParams = layoutParams
        helper.itemView.findViewById<RoundedImageView>(R.id.iv_goods).with(item.icon)
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_number).text = "${item.amount}"
        helper.itemView.findViewById<TextView>(R.id.tv_amount).text = "剩余:${item.number}件"
    }
}
