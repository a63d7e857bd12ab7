package com.brivelix.wangeqiu.common

import com.brivelix.wangeqiu.api.ApiClient

/** Web pages, served by the same backend as the API. */
object H5Url {
    val agreement get() = "${ApiClient.host}/h5/agreement"
    val privacy get() = "${ApiClient.host}/h5/privacy"
    val dataPage get() = "${ApiClient.host}/h5/data"
    val expertDesc get() = "${ApiClient.host}/h5/expert"
    /** Team-detail page. */
    fun getSoccerDetails(teamId: String) = "${ApiClient.host}/h5/team?id=$teamId"
}
