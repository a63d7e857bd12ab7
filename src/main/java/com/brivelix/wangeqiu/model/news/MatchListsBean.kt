package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * A page of matches; paging stops once total items are shown.
 */
class MatchListsBean(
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

    /**
     * matchTime starts "yyyy-MM-dd". isGroupHead and isGroupLast are unannotated date-group
     * flags set by the list: the first and the last match of one day.
     */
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
        @SerializedName("host_logo")
        val hostLogo: String = "",
        @SerializedName("guest_logo")
        val guestLogo: String = "",
        var isGroupHead: Boolean = false,
        var isGroupLast: Boolean = false
    ) {
        /** The date to draw above this match, or null when it does not head a group. */
        fun isDateHead(): String? = if (isGroupHead) matchTime else null
    }
}
