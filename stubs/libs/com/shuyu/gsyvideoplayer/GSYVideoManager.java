// Stand-in for GSYVideoPlayer's manager: leaves a player's full-screen copy if one is showing.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    public static boolean backFromWindowFull(Context context) {
        // A wrapper around an activity returns false here; the library unwraps it first.
        if (!(context instanceof Activity)) return false;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof GSYVideoPlayer && ((GSYVideoPlayer) content.getChildAt(i)).isIfCurrentIsFullscreen()) {
                ((GSYVideoPlayer) content.getChildAt(i)).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }
}
