/*
 * Gson maps one page of bean history; a list is complete once the rows shown reach total, for
 * example 45 rows when total is 45.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * A page of my bean income and spending; paging stops once total items are shown.
 */
class MySoccerBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * total counts rows over all pages, not just this page; data may be null on an empty page.
     */
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /**
     * beanAmount is text, so it is shown as received; beanSourceDesc is the readable form of
     * beanSource.
     */
    class DataItem(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("bean_source")
        val beanSource: String = "",
        @SerializedName("bean_source_desc")
        val beanSourceDesc: String = "",
        @SerializedName("bean_amount")
        val beanAmount: String = ""
    )
}
