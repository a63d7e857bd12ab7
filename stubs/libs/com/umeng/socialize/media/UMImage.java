// Stand-in for UMeng U-Share: a share thumbnail, from a resource or a url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;
    private final Object source;

    public UMImage(Context context, int resId) { source = resId; }
    public UMImage(Context context, String url) { source = url; }
}
