package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Banner slides; url is the jump target and may be absent.
 */
class BannerImg(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class ResultItem(
        @SerializedName("img")
        val img: String = "",
        @SerializedName("url")
        val url: String? = ""
    )
}
