// Stand-in for PictureSelector 2.x camera LogUtil: error log lines.
package com.luck.picture.lib.camare.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
