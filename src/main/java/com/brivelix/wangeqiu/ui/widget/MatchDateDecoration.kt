/*
 * Draws date header bands over a list of match items, with a sticky header for the topmost visible
 * row. getItemOffsets leaves topOffset pixels of space above each item whose isDateHead() returns
 * non-blank text. onDrawOver paints a band into that space: the first 10 characters of the date in
 * one size and colour, and the weekday beside it in another. The first visible child always gets a
 * band pinned at the top padding, and that band is pushed upward as the last item of a group
 * scrolls away. One shared Paint has its colour, size and metrics reset before each thing it
 * draws.
 */
package com.brivelix.wangeqiu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.news.MatchListsBean

class MatchDateDecoration(var mContext: Context, var mData: ArrayList<MatchListsBean.DataItem>) : RecyclerView.ItemDecoration() {

    /**
     * Height in px of every header band, used both as the space reserved in getItemOffsets and as
     * the drawn band height.
     */
    private var topOffset = ScreenUtils.dip2px(mContext, 34f)
    private var textSizeNumberSize = ScreenUtils.sp2px(17f)
    private var textSizeChSize = ScreenUtils.sp2px(18f)
    /**
     * Width of the date part, measured once on the first sticky draw and reused after that, so it
     * assumes every date string has the same width.
     */
    private var numberTextWidth = 0f
    private val mPaint: Paint = Paint()
    /**
     * Horizontal screen centre. With CENTER alignment, each text is centred on the x passed to
     * drawText.
     */
    private var textBaseX = ScreenUtils.getScreenWidth() / 2
    private var fontMetrics: Paint.FontMetrics

    init {
        mPaint.isAntiAlias = true
        mPaint.color = mContext.resources.getColor(R.color.black)
        mPaint.textAlign = Paint.Align.CENTER //从中间向两边绘制，不需要再次计算文字
        fontMetrics = mPaint.fontMetrics
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        canvas.save()
        val childCount = parent.childCount
        var startY = parent.paddingTop
        if (mData.isNotEmpty()) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                //获取ChildView在Adapter中的position
                val position = parent.getChildAdapterPosition(child)
                // The adapter position indexes mData directly, so mData must match the adapter's
                // item order.
                val itemData = mData[position]
                // The topmost visible child gets the sticky band whether or not it starts a date
                // group.
                if (i == 0) {
                    val date= itemData.matchTime
                    mPaint.color = mContext.resources.getColor(R.color.default_gray_bg)
                    if (itemData.isGroupLast) {
                        // When the group's last item has its bottom less than topOffset below the
                        // padding, the band follows that bottom. Example: topOffset 100,
                        // paddingTop 0, child.bottom 60 gives startY -40, so the band spans
                        // -40..60 and is partly scrolled off.
                        if (child.bottom-topOffset< parent.paddingTop) {
                            startY = child.bottom-topOffset
                            mPaint.color = mContext.resources.getColor(R.color.e6gray)
                        }else{
                            startY = parent.paddingTop
                        }
                    }
                    //更新顶部文字
                    canvas.drawRect(0f, startY.toFloat(), parent.right.toFloat(), (startY + topOffset).toFloat(), mPaint)
                    mPaint.textSize=textSizeNumberSize
                    mPaint.color = mContext.resources.getColor(R.color.text555555)
                    fontMetrics = mPaint.fontMetrics
                    // Centres the baseline in the band. With topOffset 100, top -40 and bottom 10,
                    // this gives (100 - 10 + 40) / 2 = 65, so the baseline is at startY + 65.
                    val baseDrawLineY = startY + (topOffset - fontMetrics.bottom - fontMetrics.top) / 2
                    // Needs matchTime to have at least 10 characters, otherwise substring throws.
                    val numberWord= date.substring(0, 10)
                    if (numberTextWidth==0f){
                        // Measures the same leading characters of date that numberWord holds.
                        numberTextWidth = mPaint.measureText(date, 0, numberWord.length)
                    }
                    // Centring at textBaseX minus half the width makes the date end at the screen
                    // centre, and the weekday is centred half a width to the right of it.
                    canvas.drawText(numberWord, textBaseX - numberTextWidth / 2, baseDrawLineY, mPaint)

                    mPaint.textSize=textSizeChSize
                    mPaint.color = mContext.resources.getColor(R.color.play_blue)
                    fontMetrics = mPaint.fontMetrics
                    val chWordBaseDrawLineY = startY + (topOffset - fontMetrics.bottom - fontMetrics.top) / 2
                    canvas.drawText(DateUtil.getWeekOfDate(DateUtil.getLongTimeByFullTime(date).toString()), textBaseX + numberTextWidth / 2, chWordBaseDrawLineY, mPaint)
                } else {//非第一个child 根据顶部ItemView位置决定是否更新顶部文字
                    // Every other visible child draws its own band, but only if it starts a date
                    // group, and that band goes into the gap reserved above it.
                    val headDate = itemData.isDateHead()
                    if (!headDate.isNullOrBlank()) {
                        drawDate(canvas, child, parent, headDate)
                    }
                }

            }
        }
        canvas.restore()
    }

    /**
     * Fills the reserved gap from child.top - topOffset down to child.top with the band, then
     * draws the date and weekday the way the sticky header does.
     */
    private fun drawDate(canvas: Canvas, child: View, parent: RecyclerView, text: String) {
        mPaint.color = mContext.resources.getColor(R.color.default_gray_bg)
        canvas.drawRect(0f, (child.top - topOffset).toFloat(), parent.right.toFloat(),
                child.top.toFloat(), mPaint)
        mPaint.textSize = textSizeNumberSize
        mPaint.color = mContext.resources.getColor(R.color.text555555)
        fontMetrics = mPaint.fontMetrics
        // Same centring as the sticky header, with the band starting at child.top - topOffset.
        val baseDrawLineY = (child.top + child.top - topOffset- fontMetrics.bottom - fontMetrics.top) / 2
        val mTextBaseX = ScreenUtils.getScreenWidth() / 2
        val numberWord= text.substring(0, 10)
        //英文字体与中文的y轴是不同的，画的时候需要进行位移处理
        val numberWordWidth = mPaint.measureText(text, 0, numberWord.length)
        canvas.drawText(numberWord, mTextBaseX-numberWordWidth/2, baseDrawLineY, mPaint)

        mPaint.textSize=textSizeChSize
        mPaint.color = mContext.resources.getColor(R.color.play_blue)
        fontMetrics = mPaint.fontMetrics
        val chWordBaseDrawLineY = (child.top + child.top - topOffset - fontMetrics.bottom - fontMetrics.top) / 2
        canvas.drawText(DateUtil.getWeekOfDate(DateUtil.getLongTimeByFullTime(text).toString()), mTextBaseX + numberWordWidth / 2, chWordBaseDrawLineY, mPaint)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (mData.isEmpty())return
        val position = parent.getChildAdapterPosition(view)
        // Only group-starting items, where isDateHead() is non-blank, get the band space that
        // drawDate later fills.
        val headDate = mData[position].isDateHead()
        if (!headDate.isNullOrBlank()) {
            outRect.top = topOffset
        } else {//非时间分组的第一个元素不需要偏移
            outRect.top = 0
        }
        // Leaves a 1px gap under every item.
        outRect.bottom = 1
    }

}
