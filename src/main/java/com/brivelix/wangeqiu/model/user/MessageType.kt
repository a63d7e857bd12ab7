/*
 * Gson maps the list of notice types; result is nullable, so callers check it before showing the
 * types.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Notice types with their unread counts.
 */
class MessageType(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * type is sent back to ask for that type's notices, and unreadCount is how many of them are
     * still unread.
     */
    class ResultItem(
        @SerializedName("type")
        val type: String = "",
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("unread_count")
        val unreadCount: Int = 0
    )
}
