/*
 * A three-way selector (host, draw, guest) inflated from a layout, where one option row and its
 * title are marked selected at a time and selectPostion records which (1, 2 or 3). Taps and
 * switchMenu both go through switchSelect, which clears all six views before selecting the new
 * pair. The draw option is gated by mMiddleClickble, which setOddsAndClickble sets along with the
 * option texts.
 */
package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R

@Suppress("LeakingThis")
class MatchSelectLayout : RelativeLayout {

    lateinit var ll_host: LinearLayout
    lateinit var ll_guest: LinearLayout
    lateinit var ll_draw: LinearLayout
    lateinit var tv_host_title: TextView
    lateinit var tv_guest_title: TextView
    lateinit var tv_draw_title: TextView
    lateinit var mRootView: View
    lateinit var mContext: Context
    // 1 主队 2 客队 3 平局
    var selectPostion = 1

    /**
     * When false, a draw tap and switchMenu(3) are both ignored, leaving the previous selection
     * and selectPostion unchanged.
     */
    var mMiddleClickble = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Shared by all three constructors; starts with host selected to match selectPostion's default
     * of 1, then wires the three tap handlers.
     */
    private fun init(context: Context) {
        mContext = context
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Inflated without a parent, so the params are set explicitly and the view is attached by
        // addView at the end of init.
        mRootView = View.inflate(mContext, R.layout.layout_matchselect, null)
        mRootView.layoutParams = params

        ll_host = mRootView.findViewById(R.id.ll_host)
        ll_draw = mRootView.findViewById(R.id.ll_draw)
        ll_guest = mRootView.findViewById(R.id.ll_guest)
        tv_host_title = mRootView.findViewById(R.id.tv_host_title)
        tv_draw_title = mRootView.findViewById(R.id.tv_draw_title)
        tv_guest_title = mRootView.findViewById(R.id.tv_guest_title)

        ll_host.isSelected = true
        tv_host_title.isSelected = true


        ll_host.click {
            selectPostion = 1
            switchSelect(ll_host, tv_host_title)
        }

        // The flag is read at tap time, so a later setOddsAndClickble call takes effect without
        // rewiring the listener.
        ll_draw.click {
            if (mMiddleClickble) {
                selectPostion = 3
                switchSelect(ll_draw, tv_draw_title)
            }
        }

        ll_guest.click {
            selectPostion = 2
            switchSelect(ll_guest, tv_guest_title)
        }
        addView(mRootView)
    }

    /**
     * Overwrites all three rows, including a draw row that setOddsAndClickble gave a plain color.
     */
    fun selectBackgroundRes(res:Int){

        ll_host.setBackgroundResource(res)
        ll_draw.setBackgroundResource(res)
        ll_guest.setBackgroundResource(res)
    }

    fun switchMenu(index:Int) {
        // -1 clears every selection and turns off clicks on all rows but keeps selectPostion at
        // its last value; any other unlisted index does nothing.
        when (index) {
            -1->{
                ll_draw.isClickable = false
                ll_host.isClickable = false
                ll_guest.isClickable = false
                ll_host.isSelected = false
                ll_guest.isSelected = false
                ll_draw.isSelected = false
                tv_guest_title.isSelected = false
                tv_host_title.isSelected = false
                tv_draw_title.isSelected = false
            }
            1 -> {
                selectPostion = 1
                switchSelect(ll_host, tv_host_title)
            }
            2 -> {
                selectPostion = 2
                switchSelect(ll_guest, tv_guest_title)
            }
            3 -> {
                if (mMiddleClickble) {
                    selectPostion = 3
                    switchSelect(ll_draw, tv_draw_title)
                }
            }
        }
    }
    fun cancelClickable (){
        ll_draw.isClickable = false
        ll_host.isClickable = false
        ll_guest.isClickable = false
    }
    /**
     * Clearing all six first keeps at most one pair selected; e.g. going from host to guest
     * unselects the host row and title before guest is marked.
     */
    fun switchSelect(layout: LinearLayout, title: TextView) {
        ll_host.isSelected = false
        ll_guest.isSelected = false
        ll_draw.isSelected = false
        tv_guest_title.isSelected = false
        tv_host_title.isSelected = false
        tv_draw_title.isSelected = false

        layout.isSelected = true
        title.isSelected = true
    }

    fun setOddsAndClickble(hostText:String,drawText:String,guestText:String,clickble :Boolean){
        tv_host_title.setVisible(true)
        tv_host_title.text = hostText
        mMiddleClickble = clickble
        tv_draw_title.setVisible(true)
        tv_draw_title.text = drawText
        // When clickble is false, the row is disabled and its selector background is replaced by a
        // fixed color until a later call passes true.
        ll_draw.isClickable = clickble
        ll_draw.isEnabled = clickble
        if (clickble){
            ll_draw.setBackgroundResource(R.drawable.selector_matchselect)
        } else {
            ll_draw.setBackgroundColor(Color.parseColor("#E1E2E6"))
        }
        tv_guest_title.setVisible(true)
        tv_guest_title.text = guestText
    }
}
