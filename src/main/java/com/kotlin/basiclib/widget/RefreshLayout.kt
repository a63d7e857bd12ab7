package com.kotlin.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The app's pull-to-refresh and load-more layout (SmartRefreshLayout's API). */
class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs)
