/*
 * Maps a JSON response of AI match predictions: a status code, a message and a list of per-match
 * items. Gson fills each field by its @SerializedName key, so Kotlin names can differ from the
 * keys; race_id keeps its key form while the other fields are camel-cased.
 */
package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Because result has no default, this class has no no-argument constructor, so Gson creates it
 * without running the constructor. A missing message key then leaves message null despite its
 * non-null type, a missing status leaves 0, and a missing result leaves null.
 */
class AILIstBean(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Every parameter has a default, so a no-argument constructor exists and Gson starts from
     * these defaults, leaving absent keys as empty strings and zeros. Odds, indices and scores are
     * Int, while probabilities and results are strings, so a fractional number sent for an Int
     * field makes parsing fail. An explicit JSON null still overwrites a default with null.
     */
    class ResultItem(
        @SerializedName("a_team_status_analysis") //A队形分析
        val aTeamStatusAnalysis: String = "",
        @SerializedName("europe_master") //欧赔胜
        val europeMaster: Int = 0,
        @SerializedName("asia_guest") //亚洲客
        val asiaGuest: Int = 0,
        @SerializedName("type") //比赛类型
        val type: String = "",
        @SerializedName("a_exponent_analysis") //A指数分析
        val aExponentAnalysis: String = "",
        @SerializedName("team_a") //A队
        val teamA: String = "",
        @SerializedName("race_id") //赛事ID
        val race_id: String = "",
        @SerializedName("big_ball") //大球赔率
        val bigBall: Int = 0,
        @SerializedName("id") //比赛ID
        val id: String = "",
        @SerializedName("a_strength_analysis") //A进攻防守分析
        val aStrengthAnalysis: String = "",
        @SerializedName("b_exponent") //B指数
        val bExponent: Int = 0,
        @SerializedName("a_strength_num") //A进攻防守
        val aStrengthNum: Int = 0,
        @SerializedName("b_strength_num") //B进攻防守
        val bStrengthNum: Int = 0,
        @SerializedName("b_exponent_analysis") //B指数分析
        val bExponentAnalysis: String = "",
        @SerializedName("a_team_status_num") //A队形得分
        val aTeamStatusNum: Int = 0,
        @SerializedName("race_name") //赛事名称
        val raceName: String? = "",
        @SerializedName("race_time") //比赛时间
        val raceTime: String = "",
        @SerializedName("europe_draw") //欧赔平
        val europeDraw: Int = 0,
        @SerializedName("a_exponent") //A指数
        val aExponent: Int = 0,
        @SerializedName("b_Probability") //B赢的概率
        val bProbability: String = "",
        @SerializedName("b_result") //B赢的结果
        val bResult: String = "",
        @SerializedName("asia_draw") //亚洲平
        val asiaDraw: Int = 0,
        @SerializedName("team_b") //B队
        val teamB: String = "",
        @SerializedName("intelligence") //情报中心
        val intelligence: String = "",
        @SerializedName("europe_guest") //欧赔负
        val europeGuest: Int = 0,
        @SerializedName("b_team_status_analysis") //B队形分析
        val bTeamStatusAnalysis: String = "",
        @SerializedName("asia_master") //亚洲主
        val asiaMaster: Int = 0,
        @SerializedName("b_strength_analysis") //B进攻防守分析
        val bStrengthAnalysis: String = "",
        @SerializedName("a_result") //A赢的结果
        val aResult: String = "",
        @SerializedName("b_team_status_num") //B队形得分
        val bTeamStatusNum: Int = 0,
        @SerializedName("a_Probability") //A赢的概率
        val aProbability: String = "",
        @SerializedName("b_Information") //B伤停 B赛事
        val bInformation: String = "",
        @SerializedName("small_ball") //小球赔率
        val smallBall: Int = 0,
        @SerializedName("status") //比赛状态
        val status: Int = 0,
        @SerializedName("a_Information") //A伤停 A赛事
        val aInformation: String = ""
    )
}
