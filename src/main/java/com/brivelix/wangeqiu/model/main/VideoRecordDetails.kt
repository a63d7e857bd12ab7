package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * One recorded video; check result for null.
 */
class VideoRecordDetails(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Only type "live" has a streamer; anchorId is that streamer's user id.
     */
    class Result(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("poster")
        val poster: String = "",
        @SerializedName("vod_url")
        val vodUrl: String? = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("anchor_id")
        val anchorId: String = ""
    )
}
