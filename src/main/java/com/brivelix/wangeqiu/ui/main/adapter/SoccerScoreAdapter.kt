/*
 * Shows each SoccerLegumes option as a number chip whose background and label follow the item's
 * isSelect flag. A number of -1 is shown as a custom-entry label instead of a number.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.SoccerLegumes
import kotlinx.android.synthetic.main.item_scccerscore.view.*

class SoccerScoreAdapter : BaseQuickAdapter<SoccerLegumes, BaseViewHolder>(R.layout.item_scccerscore) {

    override fun convert(helper: BaseViewHolder, item: SoccerLegumes) {
        helper.itemView.rl_bg.isSelected = item.isSelect
        helper.itemView.tv_number.isSelected = item.isSelect
        helper.itemView.tv_number.text = item.number.toString()
        // The text is first set from the number and then replaced when it is -1. So 10 shows "10",
        // and -1 shows "自定义".
        if (item.number == -1){
            helper.itemView.tv_number.text = "自定义"
        }
    }
}
