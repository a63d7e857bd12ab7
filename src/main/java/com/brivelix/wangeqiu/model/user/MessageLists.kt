/*
 * Gson maps one page of notices; result is non-nullable in Kotlin, but its data list may be null
 * or empty.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * A page of notices of one type.
 */
class MessageLists(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * lastPage is the number of the last page, so a loader can stop asking once the page it has
     * reached equals it.
     */
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("last_page")
        val lastPage: Int = 0
    )

    /**
     * isRead tells read notices from unread ones; id is what a details request for that notice
     * uses.
     */
    class DataItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("is_read")
        val isRead: Boolean = false
    )
}
