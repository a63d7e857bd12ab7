package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * A page of live, future or finished scores; paging stops once total rows are shown.
 */
class MatchSocoreList(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /** matchStatus as in MatchDetails (2 to 8 in play or finished, with a score). */
    class DataItem(
        @SerializedName("match_id")
        val matchId: String = "",
        @SerializedName("match_time")
        val matchTime: String = "",
        @SerializedName("event_name")
        val eventName: String = "",
        @SerializedName("host_team")
        val hostTeam: String = "",
        @SerializedName("guest_team")
        val guestTeam: String = "",
        @SerializedName("score")
        val score: String = "",
        @SerializedName("match_status")
        val matchStatus: Int = 0
    )
}
