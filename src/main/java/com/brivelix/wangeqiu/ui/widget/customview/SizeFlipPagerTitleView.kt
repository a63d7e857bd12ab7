package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/** A title in the normal colour that grows from mNormalTextSize to mSelectTextSize (sp) while selected. */
class SizeFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    var mNormalTextSize = 16f
    var mSelectTextSize = 19f

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(mNormalColor)
        textSize = mSelectTextSize
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(mNormalColor)
        textSize = mNormalTextSize
    }
}
