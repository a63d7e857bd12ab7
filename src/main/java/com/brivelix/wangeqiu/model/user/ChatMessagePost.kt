/*
 * Gson model of an outgoing chat message wrapping text, an Int type code, the sender userid and a
 * token.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class ChatMessagePost(
    @SerializedName("message")
    val message: Message
) {
    class Message(
        @SerializedName("text")
        val text: String? = "",
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("userid")
        val userid: String = "",
        @SerializedName("token")
        val token: String = ""
    )
}
