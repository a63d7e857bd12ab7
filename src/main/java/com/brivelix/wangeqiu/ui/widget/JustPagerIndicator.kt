package com.brivelix.wangeqiu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/** A short white bar under the selected title, following a swipe. */
class JustPagerIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val density = resources.displayMetrics.density
    private var positions: List<PositionData> = emptyList()
    private var position = 0
    private var offset = 0f

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) = onPageScrolled(position, 0f, 0)

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDraw(canvas: Canvas) {
        val now = positions.getOrNull(position) ?: return
        val next = positions.getOrNull(position + 1) ?: now
        val center = (now.mLeft + now.mRight + (next.mLeft + next.mRight - now.mLeft - now.mRight) * offset) / 2f
        val half = 8 * density
        canvas.drawRoundRect(center - half, height - 5 * density, center + half, height - 2 * density, density, density, paint)
    }
}
