/*
 * Reserves room for the divider in getItemOffsets and paints into that room in onDraw; both decide
 * per child through hasDivider. A vertical divider spans the row's width below it, and a
 * horizontal one spans its height to its right.
 */
package com.kotlin.basiclib.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of [height] dp in [color] after each row of a list laid out in [orientation]
 * (LinearLayoutManager.VERTICAL: below rows, HORIZONTAL: right of them); [drawLast] keeps it after the last row too.
 */
class RVDividerHeightMargin(context: Context?, private val orientation: Int, height: Int, private val drawLast: Boolean, color: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Converts dp to px, rounded to nearest; 1 dp at density 3 gives 3 px. With a null context,
     * the system density is used.
     */
    private val size = (height * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        // Children with NO_POSITION, such as rows being removed, get no divider. Without drawLast,
        // the last item is skipped: with 10 items, pos < 9 gives dividers to rows 0–8.
        return pos != RecyclerView.NO_POSITION && (drawLast || pos < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.bottom = size else outRect.right = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (!hasDivider(v, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL)
                // Fills the gap that getItemOffsets reserved, starting at the child's edge.
                c.drawRect(v.left.toFloat(), v.bottom.toFloat(), v.right.toFloat(), (v.bottom + size).toFloat(), paint)
            else
                c.drawRect(v.right.toFloat(), v.top.toFloat(), (v.right + size).toFloat(), v.bottom.toFloat(), paint)
        }
    }
}
