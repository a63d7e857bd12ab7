/*
 * Returns the lateinit application; throws if called before the Application sets it.
 */
package com.kotlin.basiclib.base

import android.app.Application

fun getApplication(): Application = application
