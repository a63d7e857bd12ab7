// Stand-in for SmartRefreshLayout 1.x: pull down on its content to refresh, pull up at the end to load more;
// calls its listeners and shows its header while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData, refreshing, loading;
    private View header, content;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
        if (header == null) setRefreshHeader(new MaterialHeader(getContext()));
    }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }
    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }
    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }

    @Override public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header);
        header = refreshHeader.getView();
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    @Override public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /**
     * Loading more starts only from a pull-up here, while the library by default also starts it on
     * its own when the content is scrolled to its end, and shows a footer, which this stub lacks.
     */
    private void loadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing) return;
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { loading = false; return this; }
    @Override public RefreshLayout finishLoadMoreWithNoMoreData() { loading = false; noMoreData = true; return this; }
    @Override public RefreshLayout resetNoMoreData() { noMoreData = false; return this; }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && enableRefresh && !refreshing && !content.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            // Only the content moves, by half the finger's travel; the header is not dragged with
            // it and appears only once a refresh starts, unlike the library's header, which
            // follows the pull.
            case MotionEvent.ACTION_MOVE: content.setTranslationY(dy / 2); break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0).start();
                if (dy / 2 > touchSlop * 4) autoRefresh();
                else if (dy / 2 < -touchSlop * 2) loadMore();
                break;
        }
        return true;
    }
}
