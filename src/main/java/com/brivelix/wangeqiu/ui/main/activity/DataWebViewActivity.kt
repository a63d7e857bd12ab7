/*
 * Shows one web page in a full-screen activity, with the title taken from each page once it
 * finishes loading.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.webkit.WebView
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.widget.ProgressWebView
import com.brivelix.wangeqiu.R
import kotlinx.android.synthetic.main.act_datawebview.*

/**
 * 数据页面 (match data, team pages): loads the "url" extra and takes the page title as its title.
 */
class DataWebViewActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_datawebview

    override fun initView() {
        fitScreen()
        // The title stays blank until the first page finishes and supplies its own.
        setTitle("")
        webview.setNFWebViewClientListner(object : ProgressWebView.NFWebViewClientListener {
            override fun onOverrideUrlLoad(view: WebView?, url: String?) = false
            override fun onStart(url: String?) {}
            override fun onFinished(title: String?, url: String?) {
                // A page without a title clears the bar instead of keeping the previous page's
                // title.
                setTitle(title ?: "")
            }
        })
    }

    override fun initData() {
        webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        // Back walks through the page history first; only on the first page does it close the
        // activity.
        if (webview.canGoBack()) webview.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        webview.destroy()
        super.onDestroy()
    }
}
