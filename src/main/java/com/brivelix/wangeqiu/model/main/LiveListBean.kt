package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * A page of live rooms; an empty or missing data ends paging.
 */
class LiveListBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /**
     * One live room; stream is the streamer's user id, hot the viewer count.
     */
    class DataItem(
        @SerializedName("stream")
        val stream: String? = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("anchor")
        val anchor: String = "",
        @SerializedName("poster")
        val poster: String = "",
        @SerializedName("hot")
        val hot: Int = 0
    )
}
