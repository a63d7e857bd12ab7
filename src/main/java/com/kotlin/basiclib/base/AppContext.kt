package com.kotlin.basiclib.base

import android.app.Application

/** The application context for basiclib's helpers; the app's Application class sets it in onCreate. */
lateinit var application: Application
