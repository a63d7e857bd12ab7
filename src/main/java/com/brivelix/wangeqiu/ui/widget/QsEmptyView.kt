package com.brivelix.wangeqiu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/** Placeholder of a list or page: 0 content (icon and text), 1 load failed (tap retries), 2 loading, 3 empty. */
class QsEmptyView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val loading = ProgressBar(context)
    private val text = TextView(context)
    private var emptyText = "暂无数据"
    private var state = 3
    /** Run when the view is tapped in the failed state. */
    var retry: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(loading)
        addView(text)
        text.setPadding(0, 30, 0, 0)
        setOnClickListener { if (state == 1) retry?.let { showState(2); it() } }
        showState(3)
    }

    fun setEmprtyText(s: String) {
        emptyText = s
        if (state == 0 || state == 3) text.text = s
    }

    fun setResIcon(@DrawableRes id: Int) = icon.setImageResource(id)

    fun showState(state: Int) {
        this.state = state
        loading.visibility = if (state == 2) VISIBLE else GONE
        icon.visibility = if (state == 2) GONE else VISIBLE
        text.text = when (state) {
            1 -> "加载失败，点击重试"
            2 -> "加载中..."
            else -> emptyText
        }
    }
}
