package com.brivelix.wangeqiu.utils

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

/** Enter and exit animations of the gift banners in a chat room. */
object AnimUtil {
    /** Slides in from the left. */
    fun getInAnimation(context: Context?): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = 500 }

    /** Rises and fades out. */
    fun getOutAnimation(context: Context?): AnimationSet = AnimationSet(true).apply {
        addAnimation(TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f))
        addAnimation(AlphaAnimation(1f, 0f))
        duration = 500
        fillAfter = true
    }
}
