/*
 * Gson model of a response whose Result carries a single action string beside status and message.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class ActionResult(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("action")
        val action: String = ""
    )
}
