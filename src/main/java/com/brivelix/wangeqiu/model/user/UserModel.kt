package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * A user's profile; after login or a refresh of "me" it is the session kept by UserManager.
 * A 302 login reply carries only oauth_id and access_token (no account for that WeChat user yet).
 */
class UserModel(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * token is a var: a refresh keeps the stored token. bean and todayBean are bean counts as text;
     * messageStatus 1 means muted in chat.
     */
    class Result(
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("token")
        var token: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("picture")
        val picture: String = "",
        @SerializedName("desc")
        val desc: String? = "",
        @SerializedName("label")
        val label: String = "",
        @SerializedName("fans")
        val fans: Int = 0,
        @SerializedName("focus")
        val focus: Int = 0,
        @SerializedName("bean")
        val bean: String? = "",
        @SerializedName("today_bean")
        val todayBean: String? = "",
        @SerializedName("invite_code")
        val inviteCode: String? = "",
        @SerializedName("message_status")
        val messageStatus: Int = 0,
        @SerializedName("oauth_id")
        val oauth_id: String = "",
        @SerializedName("access_token")
        val access_token: String = ""
    )
}
