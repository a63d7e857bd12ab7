package com.kotlin.basiclib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.kotlin.basiclib.base.application

/** Sets a click listener that runs [action]; a later call replaces it. */
fun View.click(action: () -> Unit) = setOnClickListener { action() }

@JvmName("clickView")
fun click(view: View, action: () -> Unit) = view.click(action)

/** true shows the view, false hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleView")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@set:JvmName("setViewVisible")
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

fun color(@ColorRes id: Int): Int = ContextCompat.getColor(application, id)

fun TextView.content(): String = text.toString()

fun TextView.isEmpty(): Boolean = text.isEmpty()

fun Context.inflate(@LayoutRes layoutId: Int, parent: ViewGroup?): View =
    LayoutInflater.from(this).inflate(layoutId, parent, false)

/** A count for display: below 10000 as is, then in 万 or 亿 with one decimal, e.g. "12345" gives "1.2万". */
fun String.toChineseNumber(): String {
    val n = toDoubleOrNull() ?: return this
    fun fmt(v: Double, unit: String) = String.format("%.1f", v).removeSuffix(".0") + unit
    return when {
        n >= 1e8 -> fmt(n / 1e8, "亿")
        n >= 1e4 -> fmt(n / 1e4, "万")
        else -> this
    }
}

@JvmName("toChineseNumberOf")
fun toChineseNumber(number: String) = number.toChineseNumber()

/** Encodes [url] as a black-on-white QR code bitmap. */
fun getQRBitmapFromUrl(url: String?): Bitmap {
    val size = 500
    val matrix = QRCodeWriter().encode(url ?: "", BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

/**
 * The SMS-code countdown on [view]: it is disabled and shows "Ns" for each value of [range] a second apart,
 * and gets its text back and is enabled again at the last value.
 */
fun YzmCountDown(view: TextView, range: IntProgression) {
    val text = view.text
    val values = range.iterator()
    view.isEnabled = false
    object : Runnable {
        override fun run() {
            val n = values.nextInt()
            if (n == range.last || !values.hasNext()) {
                view.text = text
                view.isEnabled = true
            } else {
                view.text = "${n}s"
                view.postDelayed(this, 1000)
            }
        }
    }.run()
}
