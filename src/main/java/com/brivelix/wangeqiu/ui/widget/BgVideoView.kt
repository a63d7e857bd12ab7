package com.brivelix.wangeqiu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView that fills its whole area, for a background video. */
class BgVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
}
