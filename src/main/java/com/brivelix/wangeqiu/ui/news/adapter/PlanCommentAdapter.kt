/*
 * Binds plan comments into the same item_newcomment_layout row used for news comments, filling
 * author, reply count, avatar, time and text through BaseQuickAdapter's convert. Fields follow the
 * same fill-or-hide pattern, with subcommentCount and content as the sources for replies and body.
 * Unlike the news adapter, no child click is registered on the avatar here.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.PlanCommentBean
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_newcomment_layout.view.*

class PlanCommentAdapter : BaseQuickAdapter<PlanCommentBean.DataItem, BaseViewHolder>(R.layout.item_newcomment_layout) {
    override fun convert(helper: BaseViewHolder, item: PlanCommentBean.DataItem) {
        if(item.userNickname.isNotEmpty()){
            helper.itemView.tv_auther.setVisible(true)
            helper.itemView.tv_auther.text=item.userNickname
        }else{
            // An empty nickname shows a fixed placeholder name instead of hiding the author view.
            helper.itemView.tv_auther.text="匿名"
        }

        if(item.subcommentCount!=0){
            helper.itemView.tv_reply.text="${item.subcommentCount}回复"
            helper.itemView.tv_reply.setVisible(true)
        }else{
            helper.itemView.tv_reply.setVisible(false)
        }
        withDefaltUserPhoto(helper.itemView.iv_userphoto,item.userPicture)
        // Time is shown only for a non-empty createdAt, which is converted to a timestamp and then
        // formatted through DateUtil.
        if(item.createdAt.isNotEmpty()){
            helper.itemView.tv_time.setVisible(true)
            helper.itemView.tv_time.text= DateUtil.getTime(DateUtil.getTimestampByDateTime(item.createdAt))
        }else{
            helper.itemView.tv_time.setVisible(false)
        }

        if(item.content.isNotEmpty()){
            helper.itemView.tv_comment_content.setVisible(true)
            helper.itemView.tv_comment_content.text=item.content
        }else{
            helper.itemView.tv_comment_content.setVisible(false)
        }
    }
}
