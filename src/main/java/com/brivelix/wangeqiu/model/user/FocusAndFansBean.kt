/*
 * Gson model of one page of a user's follow or fan list: Result carries total, current page and
 * last page for paging, and data lists the users.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

//用户粉丝和关注 数据
class FocusAndFansBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("lastPage")
        val lastPage: Int = 0,
        @SerializedName("current_page")
        val currentPage: Int = 0
    )

    /**
     * nickname is read from the name key; is_follow is a var, so the follow state can be flipped
     * locally.
     */
    class DataItem(
        @SerializedName("name")
        val nickname: String = "",
        @SerializedName("id")
        val id: String?="",
        @SerializedName("is_follow")
        var is_follow: Boolean = false,
        @SerializedName("picture")
        val picture: String = ""
    )
}
