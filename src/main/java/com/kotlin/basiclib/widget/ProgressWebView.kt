/*
 * At construction it turns on JavaScript and DOM storage and adds a horizontal ProgressBar as a
 * child view at 0,0. It also installs a WebChromeClient and a WebViewClient. The chrome client
 * follows load progress and hides the bar at 100. The view client shows the bar on page start and
 * hides it on finish. It forwards start, finish and URL-override decisions to the single listener
 * kept in listener, so until one is set, every URL loads in this view.
 */
package com.kotlin.basiclib.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** A WebView with a thin load-progress bar along its top that reports page start and finish to its listener. */
@SuppressLint("SetJavaScriptEnabled")
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface NFWebViewClientListener {
        /** true when the listener handles [url] itself; false loads it here. */
        fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean
        fun onStart(url: String?)
        fun onFinished(title: String?, url: String?)
    }

    private var listener: NFWebViewClientListener? = null
    /**
     * The horizontal style gives a determinate 0–100 bar that matches WebChromeClient's
     * newProgress.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // WebView.LayoutParams takes width, height, x and y. The height is 3 dp truncated, e.g. 8
        // px at density 2.75.
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt(), 0, 0))
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        webViewClient = object : WebViewClient() {
            // With no listener set, the Elvis yields false.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = listener?.onOverrideUrlLoad(view, url) ?: false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                listener?.onStart(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                // view.title is the finished page's title, passed along with its URL.
                listener?.onFinished(view?.title, url)
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setNFWebViewClientListner(listener: NFWebViewClientListener) {
        this.listener = listener
    }
}
