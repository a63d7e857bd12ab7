package com.kotlin.basiclib.common

/** Request codes for the image and video pickers. */
object Actions {
    const val REQUEST_IMAGE = 1001
    const val REQUEST_VIDEO = 1002
}
