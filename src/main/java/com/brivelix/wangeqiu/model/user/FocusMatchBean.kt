/*
 * Gson deserializes a subscription-status reply into this wrapper, with status and message
 * alongside a nested Result that holds a single flag.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class FocusMatchBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("is_subscrible")
        val isSubscrible: Boolean = false
    )
}
