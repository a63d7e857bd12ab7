/*
 * Shows a short toast with the application context, so no activity is needed.
 */
package com.kotlin.basiclib.utils

import android.widget.Toast
import com.kotlin.basiclib.base.application

object ToastUtil {
    fun toast(msg: String?) = Toast.makeText(application, msg, Toast.LENGTH_SHORT).show()
}
