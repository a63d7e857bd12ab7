// Stand-in for MagicIndicator's CommonNavigator: a row of titles from its adapter (spread evenly in adjust mode,
// else scrolling to keep the selected one at scrollPivotX) with the adapter's indicator laid over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private float scrollPivotX = 0.5f, lastScroll;
    private boolean adjustMode, followTouch = true;
    private int current;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { init(); }
    };

    public CommonNavigator(Context context) { super(context); }

    public float getScrollPivotX() { return scrollPivotX; }
    public void setScrollPivotX(float scrollPivotX) { this.scrollPivotX = scrollPivotX; }
    public boolean isAdjustMode() { return adjustMode; }
    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; }
    public boolean isFollowTouch() { return followTouch; }
    public void setFollowTouch(boolean followTouch) { this.followTouch = followTouch; }
    public CommonNavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        if (getParent() != null) init();
    }

    @Override public void onAttachToMagicIndicator() { init(); }

    private void init() {
        removeAllViews();
        scrollView = null;
        titleContainer = new LinearLayout(getContext());
        indicator = null;
        if (adapter == null) return;
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (current >= count) current = Math.max(0, count - 1);
        if (count > 0) onPageSelected(current);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            // This stub centres the measured text of a TextView title and uses the whole width of
            // any other title, whereas the library asks an IMeasurablePagerTitleView title for its
            // own content bounds.
            int text = v instanceof TextView ? (int) ((TextView) v).getPaint().measureText(((TextView) v).getText().toString()) : v.getWidth();
            d.mContentLeft = d.mLeft + (v.getWidth() - text) / 2;
            d.mContentRight = d.mContentLeft + text;
            positions.add(d);
        }
        if (indicator != null) indicator.onPositionDataProvide(new ArrayList<>(positions));
        scrollTo(current, 0);
    }

    private void scrollTo(int index, float offset) {
        if (scrollView == null || index >= positions.size()) return;
        PositionData a = positions.get(index), b = positions.get(Math.min(index + 1, positions.size() - 1));
        float center = (a.mLeft + a.mRight) / 2f + ((b.mLeft + b.mRight) / 2f - (a.mLeft + a.mRight) / 2f) * offset;
        scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = titleContainer.getChildCount();
        boolean leftToRight = position + positionOffset >= lastScroll;
        lastScroll = position + positionOffset;
        if (position < count) ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, leftToRight);
        if (position + 1 < count) ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, leftToRight);
        if (followTouch) scrollTo(position, positionOffset);
    }

    @Override public void onPageSelected(int position) {
        current = position;
        lastScroll = position;
        if (adapter == null) return;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) title.onSelected(i, count); else title.onDeselected(i, count);
        }
        if (indicator != null) indicator.onPageSelected(position);
        scrollTo(position, 0);
    }

    @Override public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
