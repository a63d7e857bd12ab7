/*
 * Gson fills this from the hot-words reply; result is nullable, so check it before listing words.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Hot search words.
 */
class HotKeys(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * One hot search word; a missing words key keeps its default.
     */
    class ResultItem(
        @SerializedName("words")
        val words: String = ""
    )
}
