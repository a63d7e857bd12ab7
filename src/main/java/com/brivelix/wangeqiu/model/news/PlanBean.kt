/*
 * Describes a paged list of plan entries: the outer wrapper holds status, message and a Result,
 * which carries paging data and a nullable list of DataItem. Each DataItem flattens one plan into
 * a single object, with its author, match, teams, counters and result flags. Gson fills properties
 * from the keys named in @SerializedName.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result has no default, while message and status default to an empty string and 0 when the
 * constructor is called without them.
 */
class PlanBean( @SerializedName("result")
                val result: Result,

                @SerializedName("message")
                val message: String = "",

                @SerializedName("status")
                val status: Int = 0) {

    /**
     * id, rate_desc and user_lv are the only nullable fields, so code reading those three must
     * handle null; every other property is non-null with an empty string, 0 or 0.0 default.
     * Counters and flags such as isTop and isRecommand are Int, while id, amount, unlock_num and
     * viewAmount are strings and rate is a Double.
     */
    class DataItem(

            @SerializedName("comment_num")
            val commentNum: Int = 0,

            @SerializedName("plan_result")
            val planResult: Int = 0,

            @SerializedName("created_at")
            val createdAt: String = "",

            @SerializedName("zan_num")
            val zanNum: Int = 0,

            @SerializedName("user_nickname")
            val userNickname: String = "",

            @SerializedName("user_label")
            val user_label: String = "",

            @SerializedName("id")
            val id: String? = "",

            @SerializedName("guest_team")
            val guestTeam: String = "",

            @SerializedName("view_num")
            val viewNum: Int = 0,

            @SerializedName("plan_analysis")
            val planAnalysis: String = "",

            @SerializedName("unlock_num")
            val unlock_num: String = "",

            @SerializedName("amount")
            val amount: String = "",

            @SerializedName("match_id")
            val matchId: Int = 0,

            @SerializedName("match_time")
            val matchTime: String = "",

            @SerializedName("desc")
            val desc: String = "",

            @SerializedName("host_team_logo")
            val hostTeamLogo: String = "",

            @SerializedName("host_team")
            val hostTeam: String = "",

            @SerializedName("rate_desc")
            val rate_desc: String? = "",

            @SerializedName("rate")
            val rate: Double = 0.0,

            @SerializedName("view_amount")
            val viewAmount: String = "",

            @SerializedName("is_top")
            val isTop: Int = 0,

            @SerializedName("guest_team_logo")
            val guestTeamLogo: String = "",

            @SerializedName("plan_title")
            val planTitle: String = "",

            @SerializedName("is_recommand")
            val isRecommand: Int = 0,

            @SerializedName("user_id")
            val userId: String = "",

            @SerializedName("user_picture")
            val userPicture: String = "",

            @SerializedName("success")
            val success: Int = 0,

            @SerializedName("event_name")
            val eventName: String = "",

            @SerializedName("type")
            val type: String = "",

            @SerializedName("user_lv")
            val user_lv: String? = "",

            @SerializedName("odds_id")
            val oddsId: Int = 0,

            @SerializedName("open_result")
            val openResult:Int = 0)


    /**
     * Holds the paging data for the list: total, current_page, last_page and to are Ints and path
     * is a string. data is nullable, so a null list must be told apart from an empty one.
     */
    class Result(

            @SerializedName("path")
            val path: String = "",

            @SerializedName("total")
            val total: Int = 0,

            @SerializedName("data")
            val data: List<DataItem>?,

            @SerializedName("to")
            val to: Int = 0,

            @SerializedName("last_page")
            val last_page: Int = 0,

            @SerializedName("current_page")
            val currentPage: Int = 0)

}
