package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * My shop orders.
 */
class ShopHistoryLists(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * bean is the price paid; status 0 in progress, 1 done, 2 failed.
     */
    class ResultItem(
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("store_title")
        val storeTitle: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("bean")
        val bean: Int = 0,
        @SerializedName("status")
        val status: Int = 0
    )
}
