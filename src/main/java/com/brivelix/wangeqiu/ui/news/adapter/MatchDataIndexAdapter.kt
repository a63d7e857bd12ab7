/*
 * Binds one odds row per bookmaker into the item_matchindexdata layout: the company name, then two
 * rows of three comma-separated odds values taken from oddsValue and second_odds_value.
 */
package com.brivelix.wangeqiu.ui.news.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.OddsDetails

class MatchDataIndexAdapter : BaseQuickAdapter<OddsDetails.ResultItem, BaseViewHolder>(R.layout.item_matchindexdata) {


    override fun convert(helper: BaseViewHolder, item: OddsDetails.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_index1).text = item.company
        if (item.oddsValue.isNotEmpty()) {
            val list = item.oddsValue.split(",")
            // A string like 1.85,3.40,4.10 splits into three parts that fill the three views in
            // order; any other part count leaves these views unwritten, so they keep whatever text
            // they already had.
            if (list.isNotEmpty() && list.size == 3) {
                helper.itemView.findViewById<TextView>(R.id.tv_first_data_index1).text = list[0]
                helper.itemView.findViewById<TextView>(R.id.tv_first_data_index2).text = list[1]
                helper.itemView.findViewById<TextView>(R.id.tv_first_data_index3).text = list[2]
            }
        }
        // Same split-and-fill rule as above, applied to the second row of views.
        if (item.second_odds_value.isNotEmpty()) {
            val list = item.second_odds_value.split(",")
            if (list.isNotEmpty() && list.size == 3) {
                helper.itemView.findViewById<TextView>(R.id.tv_second_data_index1).text = list[0]
                helper.itemView.findViewById<TextView>(R.id.tv_second_data_index2).text = list[1]
                helper.itemView.findViewById<TextView>(R.id.tv_second_data_index3).text = list[2]
            }
        }
    }
}
