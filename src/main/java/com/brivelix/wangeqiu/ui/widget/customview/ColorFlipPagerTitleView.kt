package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/** A title whose colour flips between normal and selected halfway through a swipe. */
class ColorFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) =
        setTextColor(if (leavePercent >= 0.5f) mNormalColor else mSelectedColor)

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) =
        setTextColor(if (enterPercent >= 0.5f) mSelectedColor else mNormalColor)
}
