/*
 * Models the match details response. MatchDetails wraps a Result carrying teams, logos, score,
 * times, status codes and a nested MatchPlayUrlSd with the stream addresses. Result and
 * MatchPlayUrlSd are both Serializable, so a Result can pass through Java serialization as one
 * object graph.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MatchDetails(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {

    /**
     * playUrl has no default, so no parameterless constructor exists and Gson fills fields without
     * applying defaults. Absent keys leave strings null, and a missing matchPlayUrl_sd leaves
     * playUrl null. is_subscrible has no SerializedName, so Gson matches the key is_subscrible
     * literally. It is a var, so it can be toggled after parsing.
     */
    class Result(
        @SerializedName("sport_id")
        val sportId: Int = 0,
        @SerializedName("guest_logo")
        val guestLogo: String = "",
        @SerializedName("score")
        val score: String = "",
        @SerializedName("match_id")
        val matchId: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("match_time")
        val matchTime: String = "",
        @SerializedName("host_team")
        val hostTeam: String = "",
        @SerializedName("host_id")
        val host_id: String = "",
        @SerializedName("guest_id")
        val guest_id: String = "",
        @SerializedName("vod_url")
        val vodUrl: String = "",
        @SerializedName("match_status")
        val matchStatus: Int = 0,
        @SerializedName("event_name")
        val eventName: String = "",
        @SerializedName("host_logo")
        val hostLogo: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("guest_team")
        val guestTeam: String = "",
        @SerializedName("live_status")
        val liveStatus: Int = 0,
        @SerializedName("matchPlayUrl_sd")
        val playUrl: MatchPlayUrlSd,
        @SerializedName("status")
        val status: Int = 0,
        var is_subscrible : Boolean = false
    ) : Serializable

    /**
     * One stream in two formats: flv, and mu holding the m3u8 address.
     */
    class MatchPlayUrlSd(
        @SerializedName("flv")
        val flv: String = "",
        @SerializedName("m3u8")
        val mu: String = ""
    ) : Serializable


}
