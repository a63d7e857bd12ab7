/*
 * Binds each shop history record to an item_shophistory row in a BaseQuickAdapter list. The
 * adapter calls convert for every row it shows, and convert writes the store icon, title, creation
 * time, bean cost and a status badge into that row's views.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.ShopHistoryLists
import com.brivelix.wangeqiu.utils.with
import kotlinx.android.synthetic.main.item_shophistory.view.*

class ShopHistoryAdapter : BaseQuickAdapter<ShopHistoryLists.ResultItem, BaseViewHolder>(R.layout.item_shophistory) {

    override fun convert(helper: BaseViewHolder, item: ShopHistoryLists.ResultItem) {
        helper.itemView.iv_logo.with(item.icon)
        helper.itemView.tv_title.text = item.storeTitle
        helper.itemView.tv_time.text = item.createdAt
        // The bean count is shown with the 球豆 unit after it, so a bean value of 50 shows as
        // "50球豆".
        helper.itemView.tv_bean.text = "${item.bean}球豆"
        // Status 0 shows 兑换中 on yellow, 1 shows 成功 on green and 2 shows 失败 on red. Any other value
        // matches no branch, so tv_status keeps the text and background it already had.
        when (item.status) {
            0 -> {
                helper.itemView.tv_status.text = "兑换中"
                helper.itemView.tv_status.setBackgroundResource(R.drawable.background_solid_yellow_3corner)
            }
            1 -> {
                helper.itemView.tv_status.setBackgroundResource(R.drawable.background_solid_green_3corner)
                helper.itemView.tv_status.text = "成功"
            }
            2 -> {
                helper.itemView.tv_status.setBackgroundResource(R.drawable.background_solid_red_3corner)
                helper.itemView.tv_status.text = "失败"
            }
        }
    }
}
