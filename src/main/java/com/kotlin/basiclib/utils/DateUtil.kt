/*
 * Formats with Locale.CHINA in the device's time zone and builds a new SimpleDateFormat on each
 * call. The parsing helpers return 0 when no pattern matches, and stamp parsers treat an
 * unparsable stamp as 0, the epoch.
 */
package com.kotlin.basiclib.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates as the server sends them ("yyyy-MM-dd HH:mm:ss") and timestamps in ms. */
object DateUtil {
    /**
     * parse with a ParsePosition returns null instead of throwing, so a failed pattern falls
     * through to the next; a day-only string fails the first two and matches the third.
     */
    private fun parse(text: String): Long {
        for (p in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            SimpleDateFormat(p, Locale.CHINA).parse(text, ParsePosition(0))?.let { return it.time }
        }
        return 0
    }

    fun getCurrentDay(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    fun getTimestampByDateTime(dateTime: String): Long = parse(dateTime)

    fun getLongTimeByFullTime(fullTime: String): Long = parse(fullTime)

    fun stampToDate(stamp: String, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(stamp.toLongOrNull() ?: 0))

    /** How long ago [time] was: 刚刚, N分钟前, N小时前, N天前, then the date. */
    fun getTime(time: Long): String {
        // Elapsed seconds; a future time is negative and gives 刚刚. For example, 7,200 s gives
        // 7200/3600 = 2小时前, and 30 days or more shows the date.
        val s = (System.currentTimeMillis() - time) / 1000
        return when {
            s < 60 -> "刚刚"
            s < 3600 -> "${s / 60}分钟前"
            s < 86400 -> "${s / 3600}小时前"
            s < 86400 * 30 -> "${s / 86400}天前"
            else -> stampToDate(time.toString(), "yyyy-MM-dd")
        }
    }

    fun getWeekOfDate(stamp: String): String {
        val c = Calendar.getInstance().apply { timeInMillis = stamp.toLongOrNull() ?: 0 }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes the array from 周日.
        return arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[c.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
