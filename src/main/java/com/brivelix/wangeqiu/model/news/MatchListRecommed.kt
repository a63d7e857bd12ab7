package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Subscribed matches (type 1); no field of result is read yet.
 */
class MatchListRecommed(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
