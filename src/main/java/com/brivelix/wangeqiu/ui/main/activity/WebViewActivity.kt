/*
 * Shows the web page named by the "url" intent extra, puts the page title in the header, and lets
 * back navigation step through the page's history. On every navigation it decides whether to add
 * the "native" JavaScript interface. It adds the interface when the page's scheme, host and port
 * match ApiClient.host, and removes it otherwise.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.net.Uri
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.widget.ProgressWebView
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiClient
import com.brivelix.wangeqiu.main.H5toNative
import kotlinx.android.synthetic.main.act_webview.*

class WebViewActivity : CommonBaseActivity() {

    var mUrl:String?= ""
    override fun initView() {
        try {
            // Failures while styling the status bar are swallowed, so the page still loads.
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.transparent_white))
        } catch (ex: Exception) {}
        setTitle("")
        webview.setNFWebViewClientListner(object : ProgressWebView.NFWebViewClientListener {
            override fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean {
                // The bridge is checked again on each overridden navigation, so leaving the
                // backend's origin removes the interface; returning false lets the WebView load
                // the url itself.
                bridge(url)
                return false
            }
            override fun onStart(url: String?) {}
            override fun onFinished(title: String?, url: String?) {
                // A null title clears the header.
                setTitle(title ?: "")
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.act_webview
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        webview.destroy()
        super.onDestroy()
    }
    override fun initData() {
        mUrl = intent.getStringExtra("url")
        // This runs before loadUrl, so the interface is already set for the first page.
        bridge(mUrl)
        webview.loadUrl(mUrl)
    }

    /** The "native" bridge is given only to the app's own pages, on the backend's origin. */
    private fun bridge(url: String?) {
        val page = Uri.parse(url ?: "")
        val own = Uri.parse(ApiClient.host)
        if (page.scheme == own.scheme && page.host == own.host && page.port == own.port) {
            webview.addJavascriptInterface(H5toNative(this), "native")
        } else {
            webview.removeJavascriptInterface("native")
        }
    }

    override fun onBackPressed() {
        // Back goes through the web history first and closes the screen only when there is none
        // left.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
