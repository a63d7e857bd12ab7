/*
 * Renders one match incident row: the time as the centre title and the player text, with an inline
 * event icon, on the left or right side. convert first picks an icon drawable and its size by
 * incident type. It then builds a SpannableString in which a two-character placeholder is covered
 * by an ImageSpan, placed after the name for position 1 and before it for position 2.
 * Substitutions (type 9) instead show out player, icon, in player on either side.
 */
package com.brivelix.wangeqiu.ui.main.adapter

import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.MatchDataStaticBean

class AiEventAdapter : BaseQuickAdapter<MatchDataStaticBean.IncidentsItem,BaseViewHolder>(R.layout.item_match_event) {
    override fun convert(helper: BaseViewHolder, item: MatchDataStaticBean.IncidentsItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.time.toString()
        // Placeholder text only; for types other than 9 it is rebuilt with its span once the side
        // is known.
        var spannableString = SpannableString(item.playerName+"图标")
        // Goal icon by default, so any unlisted type still gets an icon, at the goal icon's size.
        var drawable = mContext.resources.getDrawable(R.mipmap.ic_event_goal)
        // Bounds must be set before the drawable goes into an ImageSpan, because they give the
        // icon's drawn size in pixels: 42 for most types and 30 for the card icons (types 4, 3 and
        // 15).
        drawable.setBounds(Rect(0,0, 42,42))
        when(item.type){
            1 ->{//进球
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_goal)
                drawable.setBounds(Rect(0,0, 42,42))
            }
            4->{//红卡
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_red)
                drawable.setBounds(Rect(0,0, 30,30))
            }
            3 ->{//黄卡
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_yellow)
                drawable.setBounds(Rect(0,0, 30,30))
            }
            9 ->{ //换人
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_change)
                drawable.setBounds(Rect(0,0, 42,42))
                // For example, out "A" and in "B" gives "A" + placeholder + "B", and the span
                // covers offsets 1 to 3, just the placeholder.
                spannableString = SpannableString(item.out_player_name+"图标"+item.in_player_name)
                val outLength = item.out_player_name?.length ?: 0
                spannableString.setSpan(ImageSpan(drawable),outLength,outLength+2,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            8->{//点球
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_penalty)
                drawable.setBounds(Rect(0,0, 42,42))
            }
            17->{//乌龙
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_own_goal)
                drawable.setBounds(Rect(0,0, 42,42))
            }
            15->{//两黄变红
                drawable = mContext.resources.getDrawable(R.mipmap.ic_event_twoyellow)
                drawable.setBounds(Rect(0,0, 30,30))
            }
        }

        // Position 1 fills the left title and 2 the right. Both are cleared first, so a recycled
        // row keeps nothing of its last item, and any other value leaves both empty.
        helper.itemView.findViewById<TextView>(R.id.tv_l_title).text = ""
        helper.itemView.findViewById<TextView>(R.id.tv_r_title).text = ""
        when(item.position){
            1 ->{
                // substitutions keep the text built above
                if (item.type != 9) {
                    spannableString = SpannableString(item.playerName+"图标")
                    // The span starts at the name's length, so for "Li" it covers offsets 2 to 4,
                    // the placeholder after the name.
                    spannableString.setSpan(ImageSpan(drawable),item.playerName.length,item.playerName.length+2,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                helper.itemView.findViewById<TextView>(R.id.tv_l_title).text = spannableString
            }
            2 ->{
                if (item.type != 9) {
                    spannableString = SpannableString("图标"+item.playerName)
                    // On the right side the icon leads, covering offsets 0 to 2, and the name
                    // follows.
                    spannableString.setSpan(ImageSpan(drawable),0,2,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }

                helper.itemView.findViewById<TextView>(R.id.tv_r_title).text = spannableString
            }
        }


    }
}
