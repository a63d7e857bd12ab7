/*
 * Gson-mapped holder of three nullable string lists, keyed eu, bs and asia, compared by value.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

data class Result (

	@field: SerializedName("eu") val eu : List<String>?,
	@field: SerializedName("bs") val bs : List<String>?,
	@field: SerializedName("asia") val asia : List<String>?
)
