/*
 * Gson reads a single plan's detail JSON into these classes, matching fields by their
 * SerializedName keys rather than by their Kotlin names, so the host_team key fills hostTeamName.
 * The envelope carries a status and a message beside a Result that holds the match, the odds, the
 * author, the analysis text and counters for comments, views, rewards and likes.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Response envelope: status and message come straight from the JSON, and result holds the plan
 * itself.
 */
class PlanDetails(
        @SerializedName("result")
        val result: Result,
        @SerializedName("message")
        val message: String = "",
        @SerializedName("status")
        val status: Int = 0
) {

    /**
     * Only reward_num and admire_num are var, so those two counters can be changed in place after
     * parsing while every other field stays read-only. rate_desc, user_lv and is_plan_pay are
     * nullable and need null checks. Odds, amounts, matchId and userId arrive as strings, while
     * isTop, isRecommand, isZan, success, openResult and planResult are plain Int values.
     */
    class Result(
            @SerializedName("comment_num")
            val commentNum: Int = 0,
            @SerializedName("draw_odds")
            val drawOdds: String = "",
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("host_team")
            val hostTeamName: String = "",
            @SerializedName("guest_team")
            val guestTeamName: String = "",
            @SerializedName("type")
            val type: String = "",
            @SerializedName("user_nickname")
            val userNickname: String = "",
            @SerializedName("user_label")
            val user_label: String = "",
            @SerializedName("win_odds")
            val winOdds: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("view_num")
            val viewNum: Int = 0,
            @SerializedName("reward_num")
            var reward_num: Int = 0,
            @SerializedName("admire_num")
            var admire_num: Int = 0,

            @SerializedName("plan_analysis")
            val planAnalysis: String = "",
            @SerializedName("rate_desc")
            val rate_desc: String? = "",
            @SerializedName("amount")
            val amount: String = "",
            @SerializedName("match_id")
            val matchId: String = "",
            @SerializedName("odds_value")
            val oddsValue: String = "",
            @SerializedName("match_time")
            val matchTime: String = "",
            @SerializedName("unlock_num")
            val unlock_num: String = "",
            @SerializedName("host_team_logo")
            val hostTeamLogo: String = "",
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
            @SerializedName("user_lv")
            val user_lv: String? = "",
            @SerializedName("success")
            val success: Int = 0,
            @SerializedName("lose_odds")
            val loseOdds: String = "",
            @SerializedName("event_name")
            val eventName: String = "",
            @SerializedName("is_plan_pay")
            val is_plan_pay: Boolean? = false,
            @SerializedName("odds_id")
            val oddsId: Int = 0,
            @SerializedName("open_result")
            val openResult: Int = 0,
            @SerializedName("plan_result")
            val planResult: Int = 0,
            @SerializedName("is_zan")
            val isZan: Int = 0
    )
}
