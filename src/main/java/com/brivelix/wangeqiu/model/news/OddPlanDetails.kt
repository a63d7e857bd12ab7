/*
 * Models an odds response whose Result holds three separate nullable string lists under the keys
 * eu, bs and asia, so each must be null-checked before use.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class OddPlanDetails(

        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    class Result(

            @SerializedName("eu")
            val eu: List<String>?,

            @SerializedName("bs")
            val bs: List<String>?,

            @SerializedName("asia")
            val asia: List<String>?)

}
