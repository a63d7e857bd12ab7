/*
 * Gson model of a plan ranking response: status and message wrap a Result whose data list holds
 * one DataItem per ranked user.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class PlanRankBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Rate, gain and history figures stay as strings, and user_lv may be null; rank has no
     * SerializedName and, like userId, is a var, so it can be set after parsing.
     */
    class DataItem(
        @SerializedName("user_id")
        var userId: String = "",
        @SerializedName("user_picture")
        val userPicture: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("user_label")
        val userLabel: String = "",
        @SerializedName("rate")
        val rate: String = "",
        @SerializedName("user_lv")
        val user_lv: String? = "",
        @SerializedName("history_success")
        val history_success: String = "",
        @SerializedName("gain")
        val gain: String = "",
        var rank: Int = 0

    )

    /**
     * data is nullable, so callers must handle a response with no list.
     */
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?
    )
}
