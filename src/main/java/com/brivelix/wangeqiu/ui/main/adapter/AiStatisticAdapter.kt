/*
 * Binds one match statistic row: a title from getStrByStatsType, two progress bars derived from
 * the home and away values, and the raw values as side labels.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.MatchDataStaticBean
import com.brivelix.wangeqiu.model.news.getStrByStatsType

class AiStatisticAdapter : BaseQuickAdapter<MatchDataStaticBean.StatsItem,BaseViewHolder>(R.layout.item_matchstatistic) {
    override fun convert(helper: BaseViewHolder, item: MatchDataStaticBean.StatsItem) {
        val lProgressBar = helper.itemView.findViewById<ProgressBar>(R.id.progress_l)
        // Both bars are reset first so a recycled row does not keep its last values; a zero on
        // either side then overrides these defaults.
        lProgressBar.progress = 0
        val rProgressBar = helper.itemView.findViewById<ProgressBar>(R.id.progress_r)
        rProgressBar.progress = 100
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = getStrByStatsType(item.type)
        if (item.home==0){
            lProgressBar.progress = 100
        }

        if (item.away==0){
            rProgressBar.progress = 0
        }
        if (item.away!=0&&item.home!=0) {
            // Only reached when both values are nonzero, so the sum is never zero. With home 6 and
            // away 4, left is 100 - 60 = 40 and right is 40.
            lProgressBar.progress =
                (100-(item.home.toDouble()*100/(item.away.toDouble()+item.home.toDouble()))).toInt()

            rProgressBar.progress =
                (item.away.toDouble()*100/(item.away.toDouble()+item.home.toDouble())).toInt()
        }

        val lTitle = helper.itemView.findViewById<TextView>(R.id.tv_l_title)
        val rTitle = helper.itemView.findViewById<TextView>(R.id.tv_r_title)



        // Type 25 values get a percent sign; all others are shown as plain numbers.
        if (item.type==25){
            lTitle.text = "${item.home}%"
            rTitle.text = "${item.away}%"
        }else{
            lTitle.text = item.home.toString()
            rTitle.text = item.away.toString()
        }
    }
}
