/*
 * Gson model of a list of event tags, each with an eventId, a logo and shortNameZh.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class PlayTagBean(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * isSelect has no SerializedName and is a var, so it holds selection state that can change
     * after parsing.
     */
    class ResultItem(
        @SerializedName("event_id")
        val eventId: String = "",
        @SerializedName("event_logo")
        val event_logo: String = "",
        @SerializedName("short_name_zh")
        val shortNameZh: String = "",
        var isSelect:Boolean=false
    )
}
