/*
 * Gson maps the bean-rules reply by its keys; result is nullable, so callers check it before
 * reading content.
 */
package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * The bean rules; content may hold HTML.
 */
class SoccerBeanExplain(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * All-default parameters give Gson a no-argument constructor, so a missing content key keeps
     * its default.
     */
    class Result(
        @SerializedName("content")
        val content: String = ""
    )
}
