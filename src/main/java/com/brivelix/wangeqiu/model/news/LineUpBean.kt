/*
 * Models the line-up response as Gson reads it. LineUpBean wraps a Result holding each side's
 * formation string and its list of player entries, next to message and status. Host and guest
 * entries are separate classes with the same fields, so one list cannot stand in for the other
 * without conversion.
 */
package com.brivelix.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result has no default, so Kotlin generates no parameterless constructor here. Gson then builds
 * the object without running the constructor, so a missing message comes back null, not empty.
 */
class LineUpBean(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {

    class Result(
        @SerializedName("home_formation")
        val hostFormation: String = "",
        @SerializedName("away_formation")
        val guestFormation: String = "",
        @SerializedName("away_lineup")
        val guestFormationInfo: List<GuestFormationInfoItem>?,
        @SerializedName("home_lineup")
        val hostFormationInfo: List<HostFormationInfoItem>?
    )

    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor, which Gson calls. Keys
     * absent from the JSON keep their defaults; for example, a missing shirt_number reads as 0.
     */
    class HostFormationInfoItem(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("x")
        val x: Int = 0,
        @SerializedName("rating")
        val rating: String = "",
        @SerializedName("logo")
        val logo: String = "",
        @SerializedName("y")
        val y: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("position")
        val position: String = "",
        @SerializedName("shirt_number")
        val shirtNumber: Int = 0,
        @SerializedName("first")
        val first: Int = 0

    )

    class GuestFormationInfoItem(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("x")
        val x: Int = 0,
        @SerializedName("rating")
        val rating: String = "",
        @SerializedName("logo")
        val logo: String = "",
        @SerializedName("y")
        val y: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("position")
        val position: String = "",
        @SerializedName("shirt_number")
        val shirtNumber: Int = 0,
        @SerializedName("first")
        val first: Int = 0
    )
}
