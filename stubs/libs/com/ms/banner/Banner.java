// Stand-in for com.ms.banner (Banner 2.x): a ViewPager of pages made by its holder, with dot indicators
// (style 1), auto play, and taps reported to its click listener.
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> indicatorImages = new ArrayList<>();
    private List datas = new ArrayList();
    private BannerViewHolder holder;
    private OnBannerClickListener clickListener;
    private int bannerStyle = 1, delayTime = 2000, gravity = 6;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override public void run() {
            // From the last page this jumps back to page 0, scrolling across every page, while the
            // library loops on seamlessly; the library also halts auto play while the banner is
            // touched, which this stub does not.
            if (datas.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { selectDot(position); }
        });
    }

    public Banner setBannerStyle(int style) { bannerStyle = style; return this; }
    public Banner setAutoPlay(boolean auto) { autoPlay = auto; return this; }
    public Banner setDelayTime(int delay) { delayTime = delay; return this; }
    public Banner setIndicatorGravity(int type) { gravity = type; return this; }
    public Banner setOnBannerClickListener(OnBannerClickListener listener) { clickListener = listener; return this; }

    public Banner setPages(List<?> pages, BannerViewHolder holder) {
        datas = pages == null ? new ArrayList() : pages;
        this.holder = holder;
        return this;
    }

    public Banner start() {
        indicator.removeAllViews();
        indicatorImages.clear();
        indicator.setGravity((gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL));
        // Only style 1 shows an indicator, and only with two or more pages; any other style shows
        // none here, while the library shows for instance a page number or a title for its other
        // styles.
        indicator.setVisibility(bannerStyle == 1 && datas.size() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
            indicatorImages.add(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return datas.size(); }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = holder.createView(getContext(), position, datas.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) { if (clickListener != null) clickListener.onBannerClick(datas, position); }
                });
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView((View) object); }
        });
        selectDot(0);
        removeCallbacks(next);
        if (autoPlay) postDelayed(next, delayTime);
        return this;
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicatorImages.size(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicatorImages.get(i).setImageDrawable(d);
        }
    }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (autoPlay && pager.getAdapter() != null) postDelayed(next, delayTime);
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
