/*
 * Shows one shop item's details and lets the user exchange it for the item. initData reads the
 * "id" extra, fetches the details, fills the header views and passes the HTML description to
 * loadUrl. Before loading, resetImgWidth runs the HTML through removeScripts and rewrites every
 * img tag. After each page finishes, loadUrl's WebViewClient gives every image a click handler
 * that calls the "native" bridge registered in initWebsetting. The same client sends every link
 * the page tries to open to an external app instead of the WebView.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.luck.picture.lib.camare.util.LogUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.H5toNative
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.utils.DialogUtils
import com.brivelix.wangeqiu.utils.with

import kotlinx.android.synthetic.main.act_shop_details.*

import org.jsoup.Jsoup

class ShopDetailsActivity : CommonBaseActivity() {
    /**
     * Starts as "0", but initData overwrites it with the "id" extra, which may be null; both API
     * calls then fall back to an empty id.
     */
    var mGoodsId: String? = "0"
    override fun initView() {
        fullScreen()
        try {
            // Any exception from the status bar helpers is swallowed, so the rest of initView
            // still runs.
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }
        setTitle("详情")
        initWebsetting()
        tv_submit.LoginClick {
            this.apply {
                // Only the confirm lambda calls dealShoping; the cancel lambda is empty, so
                // declining just closes the dialog.
                DialogUtils.showSimpleDialog(
                    this@ShopDetailsActivity,
                    "是否确定兑换?",
                    {
                        ApiManager.dealShoping(mGoodsId ?: "") { code, msg, status ->
                            if (code == 200) {
                                // The screen closes only on code 200, but the server message is
                                // toasted whatever the code.
                                finish()
                            }
                            Toast.makeText(
                                this@ShopDetailsActivity,
                                msg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    },
                    {}
                )
            }

        }
    }

    override fun initData() {
        mGoodsId = intent?.getStringExtra("id")
        // The views are filled only when code is 200 and details is non-null; otherwise the screen
        // keeps its layout defaults and the WebView stays empty.
        ApiManager.getShopDetails(mGoodsId ?: "") { code, msg, details ->
            if (code == 200 && details != null) {
                details.result?.run {
                    // number fills tv_amount as the remaining count, while amount fills tv_number;
                    // the empty-string prefix turns the value into text.
                    tv_amount?.text = "剩余" + number + "件"
                    tv_number?.text = "" + amount
                    tv_title?.text = title
                    iv_photo.with(picture)
                    // A null desc loads just the style block from loadUrl with no content.
                    loadUrl(desc ?: "")
                }

            }
        }
    }

    private fun initWebsetting() {
        webview?.isHorizontalScrollBarEnabled = false//水平不显示小方块
        webview?.isVerticalScrollBarEnabled = false; //垂直不显示小方块
        // The script injected in onPageFinished calls native.showPhoto, so the name "native" here
        // must match that script.
        webview.addJavascriptInterface(H5toNative(this), "native")
        val mWebSettings = webview.settings
        mWebSettings.domStorageEnabled = true
        mWebSettings.databaseEnabled = true
        // One private app directory serves as both the geolocation database path and the web
        // database path.
        val appCaceDir = mActivity.getDir("database", Context.MODE_PRIVATE)
        val databasePath = appCaceDir.path
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.setGeolocationDatabasePath(databasePath)
        mWebSettings.databasePath = databasePath
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.blockNetworkImage = false
        //允许http和https混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//5.0
        }
        mWebSettings.loadWithOverviewMode = true
        // 支持js
        mWebSettings.javaScriptEnabled = true
        // 设置默认字体
        mWebSettings.setDefaultFixedFontSize(46)
        mWebSettings.setDefaultFontSize(46)
        mWebSettings.textZoom
        //禁止访问文件
        mWebSettings.allowFileAccess = false
        mWebSettings.useWideViewPort = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.loadsImagesAutomatically = true //加载图片
    }
    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(
        content: String
    ) {
        // With a null base URL, the markup is a style block that sets 150% line height for
        // paragraphs, followed by the sanitized content from resetImgWidth.
        webview.loadDataWithBaseURL(
            null,
            "<style type=\"text/css\"> p {line-height: 150%;}</style> \n" + resetImgWidth(
                content
            ), "text/html", "UTF-8", null
        )

        // Each loadUrl call installs a new client, which replaces the one set before.
        webview?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(webView: WebView, s: String) { // 为图片添加点击事件
                // This runs after removeScripts has already stripped the on* attributes, so these
                // onclick handlers are the only ones left on the images; each passes the image's
                // src to the bridge.
                webview.loadUrl(
                    "javascript:(" +
                            "function()\n { var imgs = document.getElementsByTagName(\"img\");" +
                            "for(var i = 0; i < imgs.length; i++){" +
                            "  imgs[i].onclick = function()\n" +
                            "{native.showPhoto(this.src);}}}" +
                            ")()"
                )
            }

            // Newer platforms call this request-based overload and older ones call the string
            // overload below; both go through handleUri.
            @TargetApi(24)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri: Uri = request.url
                return handleUri(uri)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri: Uri = Uri.parse(url)
                return handleUri(uri)
            }


            // Always returns true, so the WebView never navigates by itself; the link is offered
            // to other apps through an ACTION_VIEW intent.
            private fun handleUri(uri: Uri): Boolean {
                LogUtil.e("override", uri.toString())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // A link that no app can open is ignored.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        })
    }


    fun resetImgWidth(html: String): String {
        val document = Jsoup.parse(html)
        removeScripts(document)
        //获取所有的img元素并重新设置宽度
        val contents = document.getElementsByTag("img")
        if (contents.isNotEmpty()) {
            for (element in contents) {
                val src = element.attr("src")
                var httpSrc = src
                if (!src.startsWith("http")) {
                    httpSrc = "http:" + src; //补全协议头
                }
                element.attr("width", "100%").attr("height", "auto")
                element.attr("src", httpSrc)
            }
        }
        // Jsoup.parse wraps the fragment in html, head and body tags, so a whole document is
        // returned.
        return document.toString()
    }

    private fun removeScripts(document: org.jsoup.nodes.Document) {
        // Script elements go first; the loop then removes any attribute whose name starts with
        // "on", any attribute named srcdoc, and any attribute whose trimmed value starts with
        // "javascript:", all matched without regard to case.
        document.select("script").remove()
        for (element in document.allElements) {
            for (attribute in element.attributes().asList()) {
                val key = attribute.key
                if (key.startsWith("on", ignoreCase = true)
                    || key.equals("srcdoc", ignoreCase = true)
                    || attribute.value.trim().startsWith("javascript:", ignoreCase = true)
                ) {
                    element.removeAttr(key)
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.act_shop_details
}
