/*
 * Gson deserializes a match outcome tally into this wrapper, with status and message at the top
 * level and a Result holding total, win, draw and lose counts.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class MatchBetRate(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Every counter defaults to zero when the key is absent and is mutable after parsing.
     */
    class Result(
        @SerializedName("total")
        var total: Int = 0,
        @SerializedName("lose")
        var lose: Int = 0,
        @SerializedName("draw")
        var draw: Int = 0,
        @SerializedName("win")
        var win: Int = 0


    )
}
