package com.kotlin.basiclib.utils

import android.content.Context
import android.media.MediaScannerConnection

/** Asks the media scanner to index the file at [path] so the gallery shows it; [listener] hears when it is done. */
class SingleMediaScanner(context: Context, path: String, listener: ScanListener) {
    fun interface ScanListener {
        fun onScanFinish()
    }

    init {
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, _ -> listener.onScanFinish() }
    }
}
