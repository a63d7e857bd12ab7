package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One notice; no field of result is read yet.
 */
class MessateDetails(
    @SerializedName("result")
    val result: Any?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
