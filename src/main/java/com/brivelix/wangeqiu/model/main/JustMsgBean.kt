package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Reply whose result nobody reads; only status and message matter. result takes any JSON.
 */
class JustMsgBean(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
