/*
 * Gson fills this from the recommended-video reply; result is nullable and may be absent or empty.
 */
package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Recommended recorded videos.
 */
class VideoListsRecommend(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Each row carries the video id to open, its poster image and its name; missing keys keep
     * their defaults.
     */
    class ResultItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("poster")
        val poster: String = "",
        @SerializedName("name")
        val name: String = ""
    )
}
