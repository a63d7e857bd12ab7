package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Reply of signing in for the day; only its presence is checked.
 */
class UserSign(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
