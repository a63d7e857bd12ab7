package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * The matches I follow on the score tab (type 2), as score rows.
 */
class MatchScoreFocusRecommed(
    @SerializedName("result")
    val result: List<MatchSocoreList.DataItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
