/*
 * Gson maps a plan's comment-list JSON onto these classes through their SerializedName keys: an
 * envelope with a status and a message wraps a Result, which carries one page of DataItem comments
 * and paging counters.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlanCommentBean(
        @SerializedName("result")
        val result: Result,
        @SerializedName("message")
        val message: String = "",
        @SerializedName("status")
        val status: Int = 0
) {

    /**
     * One comment, with a parent id and a reply count; it is Serializable, unlike the classes that
     * enclose it.
     */
    class DataItem(
            @SerializedName("user_id")
            val userId: Int = 0,
            @SerializedName("user_picture")
            val userPicture: String = "",
            @SerializedName("parent_id")
            val parentId: Int = 0,
            @SerializedName("zan_count")
            val zanCount: Int = 0,
            @SerializedName("user_nickname")
            val userNickname: String = "",
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("subcomment_count")
            val subcommentCount: Int = 0,
            @SerializedName("plan_id")
            val planId: Int = 0,
            @SerializedName("content")
            val content: String = ""
    ): Serializable

    /**
     * data is nullable, so callers must handle a null list; total, lastPage and currentPage
     * describe the paging.
     */
    class Result(
            @SerializedName("total")
            val total: Int = 0,
            @SerializedName("data")
            val data: List<DataItem>?,
            @SerializedName("last_page")
            val lastPage: Int = 0,
            @SerializedName("current_page")
            val currentPage: Int = 0
    )
}
