package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * App settings asked for by key ("share", "chatwait", "invitebonus"); the value is in result[0].
 */
class AppConfigData(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class ResultItem(
        @SerializedName("value")
        val value: String = ""
    )
}
