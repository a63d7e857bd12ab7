/*
 * Draws a vertical bar that fills from the bottom: a full background rectangle, a finished
 * rectangle up to the progress level, a boundary line and optional text centered just above that
 * line. Colors, max and initial progress come from styled attributes. setMax, setProgress and
 * setText change the state that onDraw reads, and only the two numeric setters request a redraw.
 */
package com.brivelix.wangeqiu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brivelix.wangeqiu.R;

public class VerticalProgressBar extends View {

    /**
     * Used when attributes are absent; the unfinished default also serves as the default line
     * color, and so as the text color.
     */
    private final int default_finished_color = Color.rgb(252, 152, 12);
    private final int default_unfinished_color = Color.rgb(204, 204, 204);
    private float default_max = 170;

    private Paint mFinishPaint;
    private Paint mUnFinishPaint;
    private Paint mTextPaint;
    private int height;
    private int width;

    private int mFinishColor;
    private int mUnFinishColor;
    private int mLineColor;

    private Paint mLinePaint;
    public String mText = "";

    /**
     * Does not request a redraw, so new text appears on the next draw, such as after setProgress.
     */
    public void setText(String mText) {
        this.mText = mText;
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.VerticalProgressBar, defStyleAttr, 0);
        // Attributes are read before initPaint so the paints get the resolved colors; recycle
        // returns the TypedArray.
        initByAttributes(attributes);
        attributes.recycle();
        initPaint();
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public VerticalProgressBar(Context context) {
        this(context, null);
        initPaint();
    }


    private void initByAttributes(TypedArray attributes) {
        mFinishColor = attributes.getColor(R.styleable.VerticalProgressBar_vpb_finished_color,
                default_finished_color);
        mUnFinishColor = attributes.getColor(R.styleable.VerticalProgressBar_vpb_unfinished_color, default_unfinished_color);
        mLineColor = attributes.getColor(R.styleable.VerticalProgressBar_vpb_line_color, default_unfinished_color);
        // Max is set before progress because setProgress compares against getMax; setMax ignores
        // values of 0 or less.
        setMax(attributes.getFloat(R.styleable.VerticalProgressBar_vpb_max,
                default_max));
        setProgress(attributes.getFloat(R.styleable.VerticalProgressBar_vpb_progress, 0));
    }

    /*
    * 初始化画笔
    * */
    private void initPaint() {
        mFinishPaint = new Paint();
        mFinishPaint.setColor(mFinishColor);

        mUnFinishPaint = new Paint();
        mUnFinishPaint.setColor(mUnFinishColor);

        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(5);

        mTextPaint = new Paint();
        // Text shares the line color; its size is set on each draw in onDraw.
        mTextPaint.setColor(mLineColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawing extents are one less than the measured size, e.g. a measured height of 201
        // gives height 200.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, mUnFinishPaint);
        // The top of the finished part is height - progress/max*height: with height 200, max 170
        // and progress 85 this gives 200 - 100 = 100, so the lower half is filled.
        canvas.drawRect(0, height - progress / max * height, width, height, mFinishPaint);
        // Text size scales with width, e.g. width 110 gives 20. It is set before getTextWidth
        // measures with this paint.
        mTextPaint.setTextSize((float) (width / 5.5));
        if (!TextUtils.isEmpty(mText)) {
            // Centers the text horizontally and uses a baseline 20 px above the boundary line's y.
            canvas.drawText(mText, (width - getTextWidth(mText)) / 2, height - progress / max * height - 20, mTextPaint);
        }

        canvas.drawLine(0, height - progress / max * height, width, height - progress / max * height, mLinePaint);
        super.onDraw(canvas);
    }

    /**
     * @return the max
     */
    public float getMax() {
        return max;
    }


    /**
     * Width of the text's bounds at the paint's current size.
     */
    private int getTextWidth(String str) {
        Rect rect = new Rect();
        mTextPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * @param max the max to set
     */
    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
            this.postInvalidate();//在非UI线程刷新，必须调用这个方法
        }
    }

    private float progress;
    private float max;

    /**
     * @param progress the progress to set
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            // Values above max wrap by remainder: with max 170, progress 200 becomes 30, while
            // exactly 170 stays and fills the bar.
            this.progress %= getMax();
        }
        this.postInvalidate();//在非UI线程刷新，必须调用这个方法
    }

    /**
     * The int overload delegates to the float version.
     */
    public void setProgress(int progress) { setProgress((float) progress); }
}
