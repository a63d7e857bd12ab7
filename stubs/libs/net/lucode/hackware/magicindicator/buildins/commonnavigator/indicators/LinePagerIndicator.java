// Stand-in for MagicIndicator: a line under the selected title (its full width, or its text's width in
// MODE_WRAP_CONTENT) that slides between titles as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * MagicIndicator's LinePagerIndicator also offers MODE_EXACTLY, a line width, x and y offsets,
     * a corner radius and start and end interpolators, which this stub leaves out.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    private int mode = MODE_MATCH_EDGE, position;
    private float lineHeight, offset;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public float getLineHeight() { return lineHeight; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
    public void setColors(Integer... colors) { this.colors = Arrays.asList(colors); }

    @Override protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) return;
        PositionData a = positions.get(Math.min(position, positions.size() - 1));
        PositionData b = positions.get(Math.min(position + 1, positions.size() - 1));
        boolean wrap = mode == MODE_WRAP_CONTENT;
        float left = (wrap ? a.mContentLeft : a.mLeft) + ((wrap ? b.mContentLeft : b.mLeft) - (wrap ? a.mContentLeft : a.mLeft)) * offset;
        float right = (wrap ? a.mContentRight : a.mRight) + ((wrap ? b.mContentRight : b.mRight) - (wrap ? a.mContentRight : a.mRight)) * offset;
        // The line takes only the current title's colour here, while MagicIndicator blends it
        // toward the next title's colour as the offset grows.
        if (!colors.isEmpty()) paint.setColor(colors.get(position % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override public void onPageSelected(int position) { onPageScrolled(position, 0, 0); }
    @Override public void onPageScrollStateChanged(int state) { }

    @Override public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }
}
