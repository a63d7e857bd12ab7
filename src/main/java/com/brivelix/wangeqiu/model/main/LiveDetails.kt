package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * result is a list; the room shown is its first item.
 */
class LiveDetails(
    @SerializedName("result")
    val result: List<Result>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * stream is the streamer's user id, anchor the streamer's name.
     */
    class Result(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("stream")
        val stream: String? = "",
        @SerializedName("anchor")
        val anchor: String? = "",
        @SerializedName("match_id")
        val matchId: String = "",
        @SerializedName("uri")
        val uri: PlayUrl?
    )

    class PlayUrl(
        @SerializedName("m3u8")
        val mu: String? = ""
    )
}
