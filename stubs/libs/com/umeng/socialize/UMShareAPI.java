// Stand-in for UMeng U-Share's sign-in (a sign-in service, not rebuilt): a sign-in starts and completes with one
// stand-in platform profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "standin-" + platform.name().toLowerCase());
        profile.put("name", "stand-in " + platform.name().toLowerCase() + " user");
        profile.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }
}
