package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * A user's plan win rates of one odds type, as fractions (0.5634 = 56.34%).
 */
class WinRateBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("weekrate")
        val weekrate: Double = 0.0,
        @SerializedName("monthrate")
        val monthrate: Double = 0.0,
        @SerializedName("quarter")
        val quarter: Double = 0.0
    )
}
