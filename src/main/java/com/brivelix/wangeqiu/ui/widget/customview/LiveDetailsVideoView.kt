package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import com.brivelix.wangeqiu.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The live-room player, with the cast (iv_touping) and share (iv_share_live) buttons over its controls. */
class LiveDetailsVideoView : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId() = R.layout.layout_video_actions
}
