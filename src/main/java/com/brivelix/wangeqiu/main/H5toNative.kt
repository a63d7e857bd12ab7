/*
 * Page scripts call these methods off the main thread, so each one posts to the activity's UI
 * thread before passing the given id or url to ArouterUtils to open a native screen.
 */
package com.brivelix.wangeqiu.main

import android.app.Activity
import android.webkit.JavascriptInterface
import com.dalvovo.uilib.main.arouter.ArouterUtils

/** Registered as "native" on the app's WebViews: lets a page open native screens. */
class H5toNative(private val activity: Activity) {
    @JavascriptInterface
    fun showPhoto(url: String) = activity.runOnUiThread { ArouterUtils.showPhoto(url) }

    @JavascriptInterface
    fun toPlanDetails(id: String) = activity.runOnUiThread { ArouterUtils.toPlanDetails(id) }

    @JavascriptInterface
    fun toMatchDetails(id: String) = activity.runOnUiThread { ArouterUtils.toMatchDetails(id) }

    @JavascriptInterface
    fun toLiveDetails(id: String) = activity.runOnUiThread { ArouterUtils.toLiveDetails(id) }
}
