/*
 * Maps a sign-in history response: a status code, a message and a nullable mutable list of
 * per-date entries, each with bonus text and a signed flag.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class SignHistory (

		@field: SerializedName("result") val result : MutableList<ResultItem>?,
		@field: SerializedName("message") val message : String = "",
		@field: SerializedName("status") val status : Int = 0
) {
    class ResultItem (
            @field: SerializedName("sign_bonus") val signBonus : String = "",
            @field: SerializedName("sign_date") val signDate : String = "",
            @field: SerializedName("is_sign") val isSign : Boolean = false
    )
}
