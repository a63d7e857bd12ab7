package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Shop items, sorted by price.
 */
class ShopGoodsList(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * amount is the price in beans, number the items left.
     */
    class ResultItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("amount")
        val amount: Int = 0,
        @SerializedName("number")
        val number: Int = 0
    )
}
