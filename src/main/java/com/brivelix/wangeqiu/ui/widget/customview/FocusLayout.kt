/*
 * A follow toggle that inflates layout_focus into itself and keeps references to the container,
 * the plus icon and the label. setFocus records the state and sets the selected flag on the
 * container and label, so their selector resources can switch, and it swaps the label text.
 * setFocusImg switches the view into live mode, and only in that mode does the plus icon hide
 * while followed.
 */
package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R

class FocusLayout : RelativeLayout {
    lateinit var mContext: Context
    lateinit var mRootView: View
    lateinit var rl_focus: RelativeLayout
    lateinit var iv_plus: ImageView
    lateinit var tv_foucs: TextView

    var isFoucs = false
    var isLive = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Runs from every constructor and starts in the unfollowed state, with the plus icon visible.
     */
    private fun init(context: Context) {
        isLive =false
        mContext = context
        // The inflated root fills this layout's height and wraps its width.
        val rootviewParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mRootView = View.inflate(mContext, R.layout.layout_focus, null)
        mRootView.layoutParams = rootviewParams
        rl_focus = mRootView.findViewById(R.id.rl_focus)
        iv_plus = mRootView.findViewById(R.id.iv_plus)
        tv_foucs = mRootView.findViewById(R.id.tv_foucs)
        rl_focus.isSelected = false
        iv_plus.setVisible(true)
        tv_foucs.text = "关注"
        addView(mRootView)
    }

    fun setFocusImg(res: Int) {
        iv_plus.setImageResource(res)
        // A custom image switches on live mode, which lets setFocus hide the icon.
        isLive =true
        iv_plus.setVisible(true)
    }

    fun setFocusBg(res: Int) {
        rl_focus.setBackgroundResource(res)
    }

    fun setTextColorForLive(){
        // A colour state list lets the label colour follow the selected flag set in setFocus.
        val textColors: ColorStateList = mContext.resources.getColorStateList(R.color.focus_live_color);
        tv_foucs.setTextColor(textColors)
    }

    fun setFocus(isFoucs: Boolean) {
        this.isFoucs = isFoucs
        rl_focus.isSelected = this.isFoucs
        tv_foucs.isSelected = this.isFoucs
        // Outside live mode the plus icon stays visible in both states.
        if (isLive) {
            iv_plus.setVisible(!this.isFoucs)
        }
        if (this.isFoucs) {
            tv_foucs.text = "已关注"
        } else {
            tv_foucs.text = "关注"
        }

    }

}
