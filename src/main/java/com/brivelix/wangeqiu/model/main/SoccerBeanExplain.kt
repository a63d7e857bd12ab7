package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Explanation of beans; no field of result is read yet.
 */
class SoccerBeanExplain(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
