/*
 * Binds task list rows. It loads the task icon and shows the description and a title with a
 * completed/times progress count. It then styles the action label by whether the task is finished.
 */
package com.brivelix.wangeqiu.ui.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.TaskListBean
import com.brivelix.wangeqiu.utils.with

class TaskListAdapter : BaseQuickAdapter<TaskListBean.ResultItem, BaseViewHolder>(R.layout.item_taskitem) {
    override fun convert(helper: BaseViewHolder, item: TaskListBean.ResultItem) {
        helper.itemView.findViewById<ImageView>(R.id.iv_photo).with(item.icon)
        helper.itemView.findViewById<TextView>(R.id.tv_dec).text = item.desc
        // Clamps progress so the title never shows more than the goal. This writes back into the
        // item: completed 5 with times 3 becomes 3 and shows (3/3).
        if (item.completed >= item.times)
            item.completed = item.times
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = "${item.title}(${item.completed}/${item.times})"
        // Both branches set the text, the colour and the background. A recycled row therefore
        // never keeps the previous item's styling.
        if (item.isFinished) {
            helper.itemView.findViewById<TextView>(R.id.tv_finish).text = "已领取"
            helper.itemView.findViewById<TextView>(R.id.tv_finish).setTextColor(mContext.resources.getColor(R.color.text999999))
            helper.itemView.findViewById<TextView>(R.id.tv_finish).setBackgroundResource(R.drawable.background_line_999_20cornor)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_finish).text = "去完成"
            helper.itemView.findViewById<TextView>(R.id.tv_finish).setTextColor(mContext.resources.getColor(R.color.red))
            helper.itemView.findViewById<TextView>(R.id.tv_finish).setBackgroundResource(R.drawable.background_line_red_20cornor)
        }

    }
}
