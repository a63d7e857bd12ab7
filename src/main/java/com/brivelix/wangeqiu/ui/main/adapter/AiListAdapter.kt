/*
 * Binds one AI prediction row: both team names, each side's probability with a percent sign, each
 * side's result text, and a line joining the race name and a shortened race time.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.AILIstBean

class AiListAdapter: BaseQuickAdapter<AILIstBean.ResultItem,BaseViewHolder>(R.layout.item_ai) {
    override fun convert(helper: BaseViewHolder, item: AILIstBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_host).text = item.teamA
        helper.itemView.findViewById<TextView>(R.id.tv_guest).text = item.teamB
        helper.itemView.findViewById<TextView>(R.id.tv_red_count).text = "${item.aProbability}%"
        helper.itemView.findViewById<TextView>(R.id.tv_blue_count).text = "${item.bProbability}%"
        helper.itemView.findViewById<TextView>(R.id.tv_red_title).text = item.aResult
        helper.itemView.findViewById<TextView>(R.id.tv_blue_title).text = item.bResult
        var date = ""
        // With a raceTime laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 15 give MM-dd HH:mm.
        // Shorter strings leave the date empty, so substring stays within bounds.
        if (item.raceTime.length>=16){
            date = item.raceTime.substring(5,16)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_desc).text = "${item.raceName}  $date"
    }
}
