/*
 * Maps a sign response whose result flag is nullable, so a JSON null survives parsing despite the
 * false default.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class SignStatus (
    @field: SerializedName("result") val result : Boolean? = false,
    @field: SerializedName("message") val message : String = "",
    @field: SerializedName("status") val status : Int = 0
)
