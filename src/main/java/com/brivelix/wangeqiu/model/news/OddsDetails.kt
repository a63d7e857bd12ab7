/*
 * Models a response whose result is a nullable list of rows, each pairing a company with first and
 * second odds values.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class OddsDetails(

        @SerializedName("result")
        val result: List<ResultItem>?,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    /**
     * Gson maps first_odds_value onto oddsValue; both odds fields are var, so they can be
     * reassigned after parsing while company stays fixed.
     */
    class ResultItem(

            @SerializedName("first_odds_value")
            var oddsValue: String = "",

            @SerializedName("company")
            val company: String = "",

            @SerializedName("second_odds_value")
            var second_odds_value: String = "")

}
