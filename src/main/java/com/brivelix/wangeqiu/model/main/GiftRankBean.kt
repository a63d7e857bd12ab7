package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Gift contribution ranking of one streamer's room.
 */
class GiftRankBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("last_page")
        val lastPage: Int = 0
    )

    /**
     * beanFrom is the giver's user id; rank is unannotated and numbered by the list.
     */
    class DataItem(
        @SerializedName("bean_from")
        val beanFrom: String = "",
        @SerializedName("fans_name")
        val fansName: String = "",
        @SerializedName("bean_amount")
        val beanAmount: String = "",
        var rank: Int = 0
    )
}
