/*
 * Backed by the "basiclib_sp" preferences file, fetched again on each access. saveValue picks the
 * typed put by runtime type, and anything else, such as a Double, is stored as its toString(), so
 * it must be read back with getString.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import com.kotlin.basiclib.base.application

/** Values kept in the app's SharedPreferences. */
object SpUtil {
    private val sp get() = application.getSharedPreferences("basiclib_sp", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun saveValue(key: String, value: Any) {
        val e = sp.edit()
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        // apply writes to disk in the background; readers see the new value at once.
        e.apply()
    }
}
