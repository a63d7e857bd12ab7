package com.brivelix.wangeqiu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** Page dots: the current page's dot in the circle colour, the others in the inner colour. */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount, circleColor, innerCircleColor, radius, current;

    public CircleNavigator(Context context) { super(context); }

    public int getCircleCount() { return circleCount; }
    public void setCircleCount(int circleCount) { this.circleCount = circleCount; invalidate(); }
    public void setCircleColor(int circleColor) { this.circleColor = circleColor; invalidate(); }
    public void setInnerCircleColor(int innerCircleColor) { this.innerCircleColor = innerCircleColor; invalidate(); }
    public void setRadius(int radius) { this.radius = radius; invalidate(); }

    @Override protected void onDraw(Canvas canvas) {
        float gap = radius * 4f, x = (getWidth() - gap * (circleCount - 1)) / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == current ? circleColor : innerCircleColor);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override public void onAttachToMagicIndicator() { invalidate(); }
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    @Override public void onPageSelected(int position) { current = position; invalidate(); }
    @Override public void onPageScrollStateChanged(int state) { }
}
