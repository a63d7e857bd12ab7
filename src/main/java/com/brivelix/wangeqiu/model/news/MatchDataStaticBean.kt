/*
 * Models a match statistics response. Result holds a list of home and away counts for each type,
 * and a list of timed incidents, each with a player and an Int type code.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class MatchDataStaticBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {

    class StatsItem(
        @SerializedName("away")
        val away: Int = 0,
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("home")
        val home: Int = 0
    )

    /**
     * The substitution names are nullable vars, so they can be replaced after parsing. An explicit
     * JSON null stays null, because Gson sets fields directly.
     */
    class IncidentsItem(
        @SerializedName("player_id")
        val playerId: Int = 0,
        @SerializedName("position")
        val position: Int = 0,
        @SerializedName("time")
        val time: Int = 0,
        @SerializedName("player_name")
        val playerName: String = "",
        @SerializedName("in_player_name")
        var in_player_name: String? = "",
        @SerializedName("out_player_name")
        var out_player_name: String? = "",
        @SerializedName("type")
        val type: Int = 0
    )

    class Result(
        @SerializedName("stats")
        val stats: List<StatsItem>?,
        @SerializedName("incidents")
        val incidents: List<IncidentsItem>?
    )

}
