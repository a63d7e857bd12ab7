package com.kotlin.basiclib.utils

import java.net.URLDecoder

object UrlUtils {
    /** The query of [url] as a map, e.g. "wangeqiu://plan?id=5" gives {id=5}; empty when there is none. */
    fun getURLparams(url: String): Map<String, String>? =
        url.substringAfter('?', "").substringBefore('#').split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}
