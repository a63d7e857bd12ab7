package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * The streamer verification of the current user.
 */
class VerifyStatus(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * status: 0 under review, 1 passed, 2 failed.
     */
    class Result(
        @SerializedName("status")
        val status: Int = 0
    )
}
