package com.kotlin.basiclib.utils

import android.content.Context
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.kotlin.basiclib.base.application
import java.io.File

object FileUtils {
    private fun dir(parent: File?, name: String) = File(parent ?: application.filesDir, name).apply { mkdirs() }.absolutePath + File.separator

    /** Folder for compressed images. */
    fun getImageCacheFile(context: Context) = dir(context.externalCacheDir ?: context.cacheDir, "image")

    /** Folder for files the app saves for the user, e.g. pictures. */
    fun getAppFilePath() = dir(application.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "")

    /** Clears the WebView cookies, web storage and cache. */
    fun clearWebViewCache(context: Context) {
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        File(context.cacheDir, "org.chromium.android_webview").deleteRecursively()
        File(context.cacheDir, "webviewCache").deleteRecursively()
    }
}
