/*
 * Binds one item_match_history row for each MatchDataAnalystBean.ZjItem. convert writes a
 * shortened date, the event name, both teams and the score. It then uses status to show, hide and
 * colour the tv_win badge and to colour tv_walk, and finally puts plate into tv_walk. The status
 * steps depend on their order: the empty check runs first, tv_walk is reset to the score colour
 * before the when, and the when can override both.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.user.MatchDataAnalystBean

class MatchHistoryListAdapter:BaseQuickAdapter<MatchDataAnalystBean.ZjItem, BaseViewHolder>(R.layout.item_match_history) {
    override fun convert(helper: BaseViewHolder, item: MatchDataAnalystBean.ZjItem) {

        val tv_date:TextView = helper.itemView.findViewById(R.id.tv_date)
        // substring(2, length) drops the first two characters, so "abcdef" shows as "cdef". A null
        // date throws at !!, and a date shorter than two characters makes substring throw.
        tv_date.text = item.date!!.substring(2,item.date!!.length)

        val tv_name:TextView = helper.itemView.findViewById(R.id.tv_name)
        tv_name.text = item.eventName

        val tv_host:TextView= helper.itemView.findViewById(R.id.tv_host)
        tv_host.text = item.homeTeam

        val tv_guest:TextView = helper.itemView.findViewById(R.id.tv_guest)
        tv_guest.text = item.awayTeam

        val tv_score:TextView = helper.itemView.findViewById(R.id.tv_score)
        tv_score.text = item.score

        // This sets tv_win's visibility before the status switch, so the "0" branch and any
        // unlisted status below have the last word and hide the badge.
        if (!TextUtils.isEmpty(item.status)){
            val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
            tv_win.visibility = View.VISIBLE

        }else{
            val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
            tv_win.visibility = View.INVISIBLE
        }

        // Statuses "1", "2" and "3" give tv_walk's text and tv_win's background the same colour
        // and set the badge label. Any other value leaves tv_walk in the score's colour, and a
        // value not listed below hides the badge, so a recycled row keeps nothing of its last item.
        helper.itemView.findViewById<TextView>(R.id.tv_walk).setTextColor(tv_score.textColors)
        // The match is by string equality. A null status, which the check above already hid, falls
        // to the else branch and stays hidden.
        when(item.status){
            "0"->{
                val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
                tv_win.visibility = View.INVISIBLE
                // The label is set even though the badge stays invisible, so nothing of it shows
                // for status "0".
                tv_win.text = "赢"
            }
            "1"->{
                helper.itemView.findViewById<TextView>(R.id.tv_walk).setTextColor(Color.parseColor("#FF2222"))
                helper.itemView.findViewById<TextView>(R.id.tv_win).setBackgroundColor(Color.parseColor("#FF2222"))
                val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
                tv_win.text = "赢"
            }
            "2"->{
                helper.itemView.findViewById<TextView>(R.id.tv_walk).setTextColor(Color.parseColor("#009A3E"))
                helper.itemView.findViewById<TextView>(R.id.tv_win).setBackgroundColor(Color.parseColor("#009A3E"))
                val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
                tv_win.text = "输"
            }
            "3"->{
                helper.itemView.findViewById<TextView>(R.id.tv_walk).setTextColor(Color.parseColor("#FFA800"))
                helper.itemView.findViewById<TextView>(R.id.tv_win).setBackgroundColor(Color.parseColor("#FFA800"))
                val tv_win:TextView= helper.itemView.findViewById(R.id.tv_win)
                tv_win.text = "走"
            }
            else->helper.itemView.findViewById<TextView>(R.id.tv_win).visibility = View.INVISIBLE
        }
        // Both branches make tv_walk visible. An empty plate gets two spaces instead of empty
        // text, and any other plate is shown as given. This runs after the when, so it changes
        // only the text and never the colour chosen by status.
        if (item.plate.isEmpty()){
            val tv_walk:TextView= helper.itemView.findViewById(R.id.tv_walk)
            tv_walk.visibility = View.VISIBLE
            tv_walk.text = "  "

        }else{
            val tv_walk:TextView= helper.itemView.findViewById(R.id.tv_walk)
            tv_walk.visibility = View.VISIBLE
            tv_walk.text = item.plate
        }

    }
}
