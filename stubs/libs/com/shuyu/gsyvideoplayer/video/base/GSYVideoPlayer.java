// Stand-in for GSYVideoPlayer: a player view that holds its url and play state (normal / playing / paused) and
// shows its controls (back, title, play button, full-screen button, thumb); no decoding. Subclasses may return
// a layout from getLayoutId(), which is laid over the standard controls. Full screen shows a copy of the same
// class over the activity's content.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import moe.codeest.enviews.ENPlayView;

public class GSYVideoPlayer extends FrameLayout {
    /**
     * Only three of the library's states exist here; it has no preparing, buffering, completed or
     * error state.
     */
    private static final int STATE_NORMAL = 0, STATE_PLAYING = 2, STATE_PAUSE = 5;
    private String url;
    private int state = STATE_NORMAL, shrinkRes, enlargeRes;
    private VideoAllCallBack callBack;
    private FrameLayout thumbBox;
    private ENPlayView start;
    private ImageView back, fullscreen;
    private TextView title;
    private GSYVideoPlayer fullPlayer, owner;

    public GSYVideoPlayer(Context context) { this(context, (AttributeSet) null); }
    public GSYVideoPlayer(Context context, Boolean fullFlag) { this(context, (AttributeSet) null); }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbBox = new FrameLayout(context);
        addView(thumbBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int dp = (int) getResources().getDisplayMetrics().density;
        start = new ENPlayView(context);
        start.setOnClickListener(v -> {
            if (state == STATE_PLAYING) onVideoPause(); else if (state == STATE_PAUSE) onVideoResume(false); else startPlayLogic();
        });
        addView(start, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setOnClickListener(v -> { if (owner != null) clearFullscreenLayout(); });
        top.addView(back, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreen = new ImageView(context);
        fullscreen.setOnClickListener(v -> {
            if (owner != null) clearFullscreenLayout(); else startWindowFullscreen(getContext(), true, true);
        });
        addView(fullscreen, new LayoutParams(40 * dp, 40 * dp, Gravity.BOTTOM | Gravity.END));
        if (getLayoutId() != 0) inflate(context, getLayoutId(), this);
        update();
    }

    public int getLayoutId() { return 0; }

    private void update() {
        if (state == STATE_PLAYING) start.play(); else start.pause();
        thumbBox.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
        int res = owner != null ? shrinkRes : enlargeRes;
        if (res != 0) fullscreen.setImageResource(res); else fullscreen.setImageDrawable(null);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title.setText(title);
        state = STATE_NORMAL;
        update();
        return true;
    }

    public void setThumbImageView(View view) {
        thumbBox.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        thumbBox.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShrinkImageRes(int res) { shrinkRes = res; update(); }
    public void setEnlargeImageRes(int res) { enlargeRes = res; update(); }
    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; }
    public TextView getTitleTextView() { return title; }
    public ImageView getBackButton() { return back; }
    public ImageView getFullscreenButton() { return fullscreen; }
    public GSYVideoPlayer getFullWindowPlayer() { return fullPlayer; }
    public boolean isIfCurrentIsFullscreen() { return owner != null; }

    /**
     * Playing starts at once and onPrepared fires within this call, while the library first
     * prepares the media and reports onPrepared once it is ready.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) return;
        state = STATE_PLAYING;
        update();
        if (callBack != null) callBack.onPrepared(url, title.getText().toString(), this);
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) state = STATE_PAUSE;
        update();
    }

    /**
     * The seek flag is ignored; the library seeks back to the saved position when it is true.
     */
    public void onVideoResume(boolean seek) {
        if (state == STATE_PAUSE) state = STATE_PLAYING;
        update();
    }

    /**
     * Only the state is reset; the library also releases its media player.
     */
    public void release() {
        state = STATE_NORMAL;
        update();
    }

    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null || owner != null) return fullPlayer;
        GSYVideoPlayer full;
        try {
            // Falls back to the (Context) constructor when (Context, Boolean) is missing; the
            // library uses only the latter.
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            try {
                full = getClass().getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException(e2);
            }
        }
        full.owner = this;
        full.url = url;
        full.state = state;
        full.callBack = callBack;
        full.shrinkRes = shrinkRes;
        full.enlargeRes = enlargeRes;
        full.title.setText(title.getText());
        full.update();
        Activity activity = (Activity) context;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // actionBar is ignored here; the library hides the action bar and status bar as the two
        // flags ask.
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullPlayer = full;
        if (callBack != null) callBack.onEnterFullscreen(url, title.getText().toString(), full);
        return full;
    }

    public void clearFullscreenLayout() {
        if (owner != null) { owner.clearFullscreenLayout(); return; }
        if (fullPlayer == null) return;
        GSYVideoPlayer full = fullPlayer;
        fullPlayer = null;
        if (full.getParent() != null) ((ViewGroup) full.getParent()).removeView(full);
        if (full.getContext() instanceof Activity) ((Activity) full.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        state = full.state;
        update();
        if (callBack != null) callBack.onQuitFullscreen(url, title.getText().toString(), this);
    }
}
