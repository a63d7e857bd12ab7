package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Subscribed score matches (type 2); no field of result is read yet.
 */
class MatchScoreFocusRecommed(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
