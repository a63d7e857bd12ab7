package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * A page of users who unlocked or rewarded a plan.
 */
class PlanPraiseLists(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("list")
        val list: List<ListItem>?,
        @SerializedName("last_page")
        val lastPage: Int = 0
    )

    /**
     * beanAmount is text; "0" means nothing was paid.
     */
    class ListItem(
        @SerializedName("user_picture")
        val userPicture: String = "",
        @SerializedName("user_nickname")
        val userNickname: String = "",
        @SerializedName("bean_amount")
        val beanAmount: String = ""
    )
}
