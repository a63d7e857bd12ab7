// Stand-in for NewbieGuide: shows a guide once per label (remembered in the "NewbieGuide" preferences). Each page
// dims the activity except its highlighted views and shows its layout on top; a tap moves to the next page, and
// the guide is removed after the last.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private FrameLayout overlay;
    private int index;

    Controller(Builder builder) { this.builder = builder; }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        // Unlike the library, which counts shows per label and offers alwaysShow and
        // setShowCounts, this stub keeps one boolean per label, so a guide appears at most once
        // and cannot be forced to show again.
        if (builder.pages.isEmpty() || prefs.getBoolean(builder.label, false)) return;
        prefs.edit().putBoolean(builder.label, true).apply();
        overlay = new Overlay(builder.activity);
        overlay.setOnClickListener(v -> showPage(index + 1));
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    private void showPage(int i) {
        if (i >= builder.pages.size()) {
            remove();
            return;
        }
        index = i;
        overlay.removeAllViews();
        if (builder.pages.get(i).layoutRes != 0)
            LayoutInflater.from(builder.activity).inflate(builder.pages.get(i).layoutRes, overlay, true);
        overlay.invalidate();
    }

    public void remove() {
        if (overlay == null || overlay.getParent() == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint();

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xb2000000);
        }

        @Override protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.INVERSE_WINDING);
            int[] own = new int[2], at = new int[2];
            getLocationInWindow(own);
            for (View v : builder.pages.get(index).highLights) {
                if (v == null) continue;
                v.getLocationInWindow(at);
                path.addRect(at[0] - own[0], at[1] - own[1], at[0] - own[0] + v.getWidth(), at[1] - own[1] + v.getHeight(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
