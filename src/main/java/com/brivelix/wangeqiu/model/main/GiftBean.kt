package com.brivelix.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * All gifts, as one plain list (not paged).
 */
class GiftBean(
    @SerializedName("result")
    val result: List<DataItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * bean is the price in beans; enable is unannotated and marks the selected gift.
     */
    class DataItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("pictrue")
        val pictrue: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("bean")
        val bean: String = "",
        var enable: Boolean = false
    )
}
