// Stand-in for GSYVideoPlayer's option builder: gathers the url, thumb, button images and callback and applies
// them to a player. Auto-rotation, full-screen lock and animation are not rebuilt.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private View thumb;
    private int shrinkRes, enlargeRes;
    private VideoAllCallBack callBack;

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setThumbImageView(View view) { thumb = view; return this; }
    public GSYVideoOptionBuilder setShrinkImageRes(int res) { shrinkRes = res; return this; }
    public GSYVideoOptionBuilder setEnlargeImageRes(int res) { enlargeRes = res; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotate) { return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean lock) { return this; }
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean auto) { return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) { return this; }

    public void build(StandardGSYVideoPlayer player) {
        if (thumb != null) player.setThumbImageView(thumb);
        if (shrinkRes != 0) player.setShrinkImageRes(shrinkRes);
        if (enlargeRes != 0) player.setEnlargeImageRes(enlargeRes);
        player.setVideoAllCallBack(callBack);
        // Caching is always off and the title empty; the library passes the values of its
        // setCacheWithPlay and setVideoTitle, which this stub lacks.
        player.setUp(url, false, "");
    }
}
