package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * result is "success" when the (un)subscribe took effect.
 */
class StringRetrunBean(
    @SerializedName("result")
    val result: String?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
