/*
 * Maps a paged ranking response: the outer status and message wrap a Result that holds page
 * number, page size, total and a nullable list of per-user rows with picture, nickname, rate and
 * counts.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class SuccessiveRankBean (

		@field: SerializedName("result") val result : Result,
		@field: SerializedName("message") val message : String = "",
		@field: SerializedName("status") val status : Int = 0
) {
    /**
     * This nested Result shadows the package-level Result class, so inside this file the name
     * means the page wrapper.
     */
    class Result (
            @field: SerializedName("per_page") val perPage : Int = 0,
            @field: SerializedName("total") val total : Int = 0,
            @field: SerializedName("data") val data : List<DataItem>?,
            @field: SerializedName("current_page") val currentPage : Int = 0
    )

    class DataItem (
            @field: SerializedName("red") val red : String = "",
            @field: SerializedName("user_id") val userId : String = "",
            @field: SerializedName("user_picture") val userPicture : String = "",
            @field: SerializedName("history_success") val history_success : String = "",
            @field: SerializedName("rate") val rate : Double = 0.0,
            @field: SerializedName("user_nickname") val userNickname : String = "",
            @field: SerializedName("black") val black : Int = 0,
            @field: SerializedName("walk") val walk : Int = 0
    )
}
