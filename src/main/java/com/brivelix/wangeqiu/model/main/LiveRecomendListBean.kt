package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Recommended live rooms, or the rooms of one match; rows are LiveListBean.DataItem.
 */
class LiveRecomendListBean(
    @SerializedName("result")
    val result: List<LiveListBean.DataItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
