package com.kotlin.basiclib.utils

import com.kotlin.basiclib.base.application
import java.io.File
import java.security.MessageDigest

/** Strings cached on disk by key; each file holds its expiry time (ms) on the first line, then the content. */
object FileCacheManager {
    private fun file(key: String): File {
        val name = MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(File(application.cacheDir, "basiclib_cache").apply { mkdirs() }, name)
    }

    /** The cached content, or "" when there is none or it has expired. */
    fun readStrFromCache(key: String): String {
        val f = file(key)
        if (!f.exists()) return ""
        val s = f.readText()
        val expiry = s.substringBefore('\n').toLongOrNull() ?: 0
        if (expiry < System.currentTimeMillis()) {
            f.delete()
            return ""
        }
        return s.substringAfter('\n')
    }

    fun writeStrToCache(content: String, key: String, cacheSeconds: Int) {
        file(key).writeText("${System.currentTimeMillis() + cacheSeconds * 1000L}\n$content")
    }
}
