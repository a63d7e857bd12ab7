package com.brivelix.wangeqiu.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brivelix.wangeqiu.R

/** A ring filled to a percentage, also written into a bound TextView. */
class CircleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private var textView: TextView? = null
    private var progress = 0f

    fun setTextView(view: TextView) {
        textView = view
    }

    /** Fills the ring from 0 to progress (0..100) over time seconds. */
    fun setProgressNum(progress: Float, time: Int) {
        ValueAnimator.ofFloat(0f, progress).apply {
            duration = time * 1000L
            addUpdateListener {
                this@CircleBarView.progress = it.animatedValue as Float
                textView?.text = "${Math.round(this@CircleBarView.progress)}%"
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        val rect = RectF(half, half, width - half, height - half)
        paint.color = 0xFFEEEEEE.toInt()
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = ContextCompat.getColor(context, R.color.select_red)
        canvas.drawArc(rect, -90f, 3.6f * progress, false, paint)
    }
}
