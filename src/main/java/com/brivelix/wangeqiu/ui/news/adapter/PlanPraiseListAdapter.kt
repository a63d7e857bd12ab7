/*
 * Shows each user who praised a plan as one row of avatar, nickname and bean amount.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.PlanPraiseLists
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_planpraiselist.view.*

class PlanPraiseListAdapter : BaseQuickAdapter<PlanPraiseLists.ListItem, BaseViewHolder>(R.layout.item_planpraiselist) {
    override fun convert(helper: BaseViewHolder, item: PlanPraiseLists.ListItem) {
        withDefaltUserPhoto(helper.itemView.iv_photo,item.userPicture)
        helper.itemView.tv_name.text=item.userNickname

        // beanAmount is compared as a string, so only exactly "0" hides the label and "5" shows
        // "5"; the else branch also resets visibility on recycled rows.
        if(item.beanAmount!="0"){
            helper.itemView.tv_bean.setVisible(true)
            helper.itemView.tv_bean.text=item.beanAmount
        }else{
            helper.itemView.tv_bean.setVisible(false)
        }

    }
}
