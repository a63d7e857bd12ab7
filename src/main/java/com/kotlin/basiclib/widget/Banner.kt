package com.kotlin.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

/** The home page's image carousel (com.ms.banner's API); [indicatorImages] holds its indicator dots once started. */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : com.ms.banner.Banner(context, attrs) {

    val indicatorImages = ArrayList<ImageView>()

    override fun start(): com.ms.banner.Banner {
        super.start()
        indicatorImages.clear()
        val dots = getChildAt(1) as ViewGroup
        for (i in 0 until dots.childCount) indicatorImages.add(dots.getChildAt(i) as ImageView)
        return this
    }
}
