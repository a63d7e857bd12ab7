/*
 * Gson maps the room-card reply onto these classes by their SerializedName keys.
 */
package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * A streamer's room card.
 */
class LiveStreamBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing
     * from the JSON keep these defaults.
     */
    class Result(
        @SerializedName("room_notice")
        val roomNotice: String? = "",
        @SerializedName("room_id")
        val roomId: Int = 0,
        @SerializedName("fans")
        val fans: Int = 0
    )
}
