package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Liked or viewed topics; no field of result is read yet.
 */
class FriendListBean(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
