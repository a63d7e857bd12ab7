/*
 * Gson maps the feedback topics; result is nullable and may come back empty.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Question topics offered for feedback.
 */
class QuestionListsBean(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Each topic is a single title to pick from; a missing title keeps its default.
     */
    class ResultItem(
        @SerializedName("title")
        val title: String = ""
    )
}
