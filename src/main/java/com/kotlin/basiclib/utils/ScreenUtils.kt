/*
 * Reads display metrics, by default from the application context. dip2px rounds to nearest: 10 dp
 * at density 2.75 is 27.5 + 0.5, which gives 28 px. sp2px returns an unrounded Float.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import com.kotlin.basiclib.base.application

object ScreenUtils {
    val screenWidth: Int get() = getScreenWidth(application)

    fun getScreenWidth(context: Context = application) = context.resources.displayMetrics.widthPixels

    fun getWidth(context: Context) = getScreenWidth(context)

    fun getDensity(context: Context) = context.resources.displayMetrics.density

    fun dip2px(dp: Int) = dip2px(application, dp.toFloat())

    fun dip2px(context: Context, dp: Float) = (dp * getDensity(context) + 0.5f).toInt()

    fun sp2px(sp: Float) = sp * application.resources.displayMetrics.scaledDensity
}
