// Stand-in for RewardLayout (com.zhangyf.gift): shows each gift put to it in the item layout named by its
// gift_item_layout attribute, at most 3 at once (the oldest is kicked out for a new one). A gift its adapter finds
// to be the same as one on screen adds to that one's count (a combo). Each leaves after its stay time with the
// adapter's out animation.
package com.zhangyf.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import com.brivelix.wangeqiu.R;
import com.zhangyf.gift.bean.GiftIdentify;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RewardLayout extends LinearLayout {
    // This stub fixes the limit at 3, whereas the library reads the most gifts shown at once from
    // the layout's max_gift attribute.
    private static final int MAX_GIFTS = 3;
    private final int itemLayout;
    private final List<Item> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GiftAdapter adapter;
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            long now = SystemClock.uptimeMillis();
            for (Item item : new ArrayList<>(items)) if (!item.leaving && now >= item.expiry) leave(item);
            handler.removeCallbacks(this);
            if (!items.isEmpty()) handler.postDelayed(this, 200);
        }
    };

    public interface GiftAdapter<T extends GiftIdentify> {
        T generateBean(T bean);
        View onInit(View view, T bean);
        void addAnim(View view);
        boolean checkUnique(T o, T t);
        View onUpdate(View view, T o, T t);
        AnimationSet outAnim();
        void onComboEnd(T bean);
        void onKickEnd(T bean);
    }

    private static class Item {
        View view;
        GiftIdentify bean;
        long expiry;
        boolean leaving;
    }

    public RewardLayout(Context context) { this(context, null); }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RewardLayout);
        itemLayout = a.getResourceId(R.styleable.RewardLayout_gift_item_layout, 0);
        a.recycle();
    }

    public <T extends GiftIdentify> void setGiftAdapter(GiftAdapter<T> adapter) { this.adapter = adapter; }

    public void put(GiftIdentify gift) {
        if (adapter == null || gift == null) return;
        GiftIdentify bean = adapter.generateBean(gift);
        if (bean == null) return;
        long stay = bean.getTheGiftStay() > 0 ? bean.getTheGiftStay() : 3000;
        for (Item item : items) {
            if (!item.leaving && adapter.checkUnique(item.bean, bean)) {
                item.bean.setTheSendGiftSize(item.bean.getTheSendGiftSize() + bean.getTheSendGiftSize());
                item.view = adapter.onUpdate(item.view, item.bean, bean);
                item.expiry = SystemClock.uptimeMillis() + stay;
                return;
            }
        }
        if (items.size() >= MAX_GIFTS) {
            Item oldest = items.remove(0);
            oldest.view.clearAnimation();
            removeView(oldest.view);
            adapter.onKickEnd(oldest.bean);
        }
        Item item = new Item();
        item.bean = bean;
        item.expiry = SystemClock.uptimeMillis() + stay;
        item.view = adapter.onInit(LayoutInflater.from(getContext()).inflate(itemLayout, this, false), bean);
        items.add(item);
        addView(item.view);
        adapter.addAnim(item.view);
        onResume();
    }

    private void leave(final Item item) {
        item.leaving = true;
        AnimationSet out = adapter.outAnim();
        if (out == null) { gone(item); return; }
        item.view.startAnimation(out);
        handler.postDelayed(() -> gone(item), out.computeDurationHint());
    }

    private void gone(Item item) {
        if (!items.remove(item)) return;
        removeView(item.view);
        adapter.onComboEnd(item.bean);
    }

    public void onResume() {
        handler.removeCallbacks(tick);
        if (!items.isEmpty()) handler.postDelayed(tick, 200);
    }

    /** Stops the gifts' clock until onResume: the gifts on screen stay. */
    public void onPause() { handler.removeCallbacks(tick); }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        for (Item item : items) item.view.clearAnimation();
        items.clear();
        removeAllViews();
    }
}
