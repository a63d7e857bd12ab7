/*
 * Binds one news comment per row into item_newcomment_layout through BaseQuickAdapter's convert
 * callback, which runs for each position as it is displayed. Each optional field either fills its
 * view or hides it, and because rows are recycled, each hide branch clears what a previous item
 * left behind. Taps on the avatar are registered as child clicks, so the host screen's child-click
 * listener receives them.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.NewsCommentListBean
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_newcomment_layout.view.*

class NewCommentAdapter : BaseQuickAdapter<NewsCommentListBean.DataItem, BaseViewHolder>(R.layout.item_newcomment_layout) {
    override fun convert(helper: BaseViewHolder, item: NewsCommentListBean.DataItem) {
        if(item.userNickname.isNotEmpty()){
            helper.itemView.tv_auther.setVisible(true)
            helper.itemView.tv_auther.text=item.userNickname
        }else{
            helper.itemView.tv_auther.text="匿名"
        }

        // A reply count of 3 shows "3回复"; a count of zero hides the label so a recycled row never
        // keeps a stale count.
        if(item.comment_num!=0){
            helper.itemView.tv_reply.text="${item.comment_num}回复"
            helper.itemView.tv_reply.setVisible(true)
        }else{
            helper.itemView.tv_reply.setVisible(false)
        }
        withDefaltUserPhoto(helper.itemView.iv_userphoto,item.userPicture)

        helper.addOnClickListener(R.id.iv_userphoto)

        if(item.createdAt.isNotEmpty()){
            helper.itemView.tv_time.setVisible(true)
            helper.itemView.tv_time.text= DateUtil.getTime(DateUtil.getTimestampByDateTime(item.createdAt))
        }else{
            helper.itemView.tv_time.setVisible(false)
        }

        if(item.mediumContent.isNotEmpty()){
            helper.itemView.tv_comment_content.setVisible(true)
            helper.itemView.tv_comment_content.text=item.mediumContent
        }else{
            helper.itemView.tv_comment_content.setVisible(false)
        }
    }

}
