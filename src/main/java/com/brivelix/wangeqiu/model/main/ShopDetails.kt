package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * One shop item; desc is HTML.
 */
class ShopDetails(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * amount is the price in beans, number the items left.
     */
    class Result(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("picture")
        val picture: String = "",
        @SerializedName("desc")
        val desc: String? = "",
        @SerializedName("amount")
        val amount: Int = 0,
        @SerializedName("number")
        val number: Int = 0
    )
}
