/*
 * Gson model of a shop address response whose nullable Result holds one saved address record.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class ShopAddressBean(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * A response without an address leaves Result null; userId and id are Ints here, unlike the
     * string ids in the other beans.
     */
    class Result(
        @SerializedName("address")
        val address: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("user_id")
        val userId: Int = 0,
        @SerializedName("phone")
        val phone: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("id")
        val id: Int = 0
    )
}
