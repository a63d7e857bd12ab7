package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Reply of the update check; no field of result is read yet.
 */
class AppUpdateModel(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
