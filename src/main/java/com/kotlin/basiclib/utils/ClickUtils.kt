package com.kotlin.basiclib.utils

import android.os.SystemClock

/** Guards against repeated taps; each check that passes starts a new interval. */
object ClickUtils {
    private var lastClick = 0L
    private var lastSend = 0L

    /** true when called again within [interval] ms of the last accepted call. */
    fun isDoubleClick(interval: Int = 500): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return true
        lastClick = now
        return false
    }

    /** Same as isDoubleClick, with its own clock, for chat sends. */
    fun matchTimeDouble(interval: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastSend != 0L && now - lastSend < interval) return true
        lastSend = now
        return false
    }
}
