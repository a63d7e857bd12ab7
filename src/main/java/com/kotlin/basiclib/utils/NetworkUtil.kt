package com.kotlin.basiclib.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** 0 when there is no connection, 1 on Wi-Fi, 2 on any other network. */
    fun getNetworkType(context: Context): Int {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            info == null || !info.isConnected -> 0
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            else -> 2
        }
    }
}
