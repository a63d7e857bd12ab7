package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Live, future or finished scores; no field of result is read yet.
 */
class MatchSocoreList(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
