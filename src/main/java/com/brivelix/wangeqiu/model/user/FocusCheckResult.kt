/*
 * Gson maps a focus-check reply here: a nullable result flag, message text and numeric status.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class FocusCheckResult(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
