/*
 * Binds a list of users to rows with a follow toggle: each row shows the nickname, a photo with a
 * default fallback, and a follow label whose text and selected state come from is_follow. Tapping
 * the toggle calls ApiManager.postFocus. On a 200 reply with a result, the returned action updates
 * the item and, if the row still holds that item, the label and selected state.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.click
import com.makeramen.roundedimageview.RoundedImageView
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.user.FocusAndFansBean
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto

class FansAndFocusAdapter :
    BaseQuickAdapter<FocusAndFansBean.DataItem, BaseViewHolder>(R.layout.item_focus) {

    override fun convert(helper: BaseViewHolder, item: FocusAndFansBean.DataItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        helper.itemView.findViewById<RoundedImageView>(R.id.iv_photo)
            .withDefaltUserPhoto(item.picture)
        // Text and selected state are both set on every bind, so a recycled row never keeps
        // another user's follow state.
        if (item.is_follow) {
            helper.itemView.findViewById<TextView>(R.id.tv_foucs).text = "已关注"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_foucs).text = "关注"
        }
        helper.itemView.findViewById<LinearLayout>(R.id.ll_focus).isSelected = item.is_follow
        helper.itemView.findViewById<LinearLayout>(R.id.ll_focus).click {
            // A null id is sent as an empty string; the call is still made.
            ApiManager.postFocus(item.id ?: "") { code, msg, result ->
                if (code == 200 && result != null) {
                    // Kept on the item, so the row shows it when bound again.
                    item.is_follow = result.result.action == "follow"
                    // A row reused for another user meanwhile is left as it is.
                    if (data.getOrNull(helper.adapterPosition) !== item) return@postFocus
                    // Any action other than "follow" is shown as not followed.
                    if (result.result.action == "follow") {
                        helper.itemView.findViewById<TextView>(R.id.tv_foucs).text = "已关注"
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_focus).isSelected = true
                    } else {
                        helper.itemView.findViewById<TextView>(R.id.tv_foucs).text = "关注"
                        helper.itemView.findViewById<LinearLayout>(R.id.ll_focus).isSelected = false
                    }
                }
            }
        }
    }
}
