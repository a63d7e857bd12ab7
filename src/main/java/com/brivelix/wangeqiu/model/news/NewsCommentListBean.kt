/*
 * Holds a parsed comment-list response: an outer wrapper with status and message around a Result,
 * whose data list holds one DataItem per comment. Gson maps each JSON key named in @SerializedName
 * onto the matching constructor property.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewsCommentListBean(

        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    /**
     * data is nullable, so callers must handle a null list as well as an empty one.
     */
    class Result(

            @SerializedName("total")
            val total: Int = 0,

            @SerializedName("data")
            val data: List<DataItem>?,

            @SerializedName("current_page")
            val currentPage: Int = 0)


    /**
     * Only DataItem implements Serializable here, and all its fields are Int or String; the JSON
     * key sub_comment is read into comment_num.
     */
    class DataItem(

            @SerializedName("comment_zan")
            val commentZan: Int = 0,

            @SerializedName("medium_content")
            val mediumContent: String = "",

            @SerializedName("user_id")
            val userId: String = "",

            @SerializedName("user_picture")
            val userPicture: String = "",

            @SerializedName("user_nickname")
            val userNickname: String = "",

            @SerializedName("created_at")
            val createdAt: String = "",

            @SerializedName("sub_comment")
            val comment_num:Int = 0,

            @SerializedName("id")
            val id: Int = 0,

            @SerializedName("medium_id")
            val mediumId: Int = 0,

            @SerializedName("medium_type")
            val mediumType: Int = 0) : Serializable

}
