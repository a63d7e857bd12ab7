/*
 * Gson maps one notice's details; result is nullable, so a missing notice gives null rather than
 * an empty Result.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One notice.
 */
class MessateDetails(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Every field defaults, so a notice without content or date keeps its defaults.
     */
    class Result(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("created_at")
        val createdAt: String = ""
    )
}
