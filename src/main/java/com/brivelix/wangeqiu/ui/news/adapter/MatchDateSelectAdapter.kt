/*
 * Binds one selectable date tab per MatchTempDate, showing a shortened date and a weekday label
 * and switching the text selection state and background with isSelect.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R

class MatchDateSelectAdapter : BaseQuickAdapter<MatchTempDate, BaseViewHolder>(R.layout.item_matchdate) {
    override fun convert(helper: BaseViewHolder, item: MatchTempDate) {
        // Takes the characters at index 5 to 9, so date must hold at least ten characters or
        // substring throws.
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = item.date.substring(5, 10)
        helper.itemView.findViewById<TextView>(R.id.tv_weekCh).text = item.weekCh
        helper.itemView.findViewById<TextView>(R.id.tv_date).isSelected = item.isSelect
        helper.itemView.findViewById<TextView>(R.id.tv_weekCh).isSelected = item.isSelect
        // Both branches set a background so a recycled view never keeps the other state's
        // drawable.
        if (item.isSelect) {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.background_solid_theme_0cornor)
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.background_line_theme_0cornor)
        }
    }
}
