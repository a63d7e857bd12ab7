/*
 * Gson model of an incoming chat message that also extends BaseGiftBean, exposing gift fields
 * through its getters. The user id and gift id are read from the nested message, and the send
 * count is the only value held in the bean.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class ChatMessageBean(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: Message
) : BaseGiftBean() {

    class Message(
        @SerializedName("gift")
        val gift: Gift?,
        @SerializedName("text")
        val text: String? = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("user")
        val user: User
    )

    class User(
        @SerializedName("nickname")
        val nickname: String? = "",
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("avatar")
        val avatar: String? = ""
    )

    class Gift(
        @SerializedName("toUserName")
        val toUserName: String = "",
        @SerializedName("giftImg")
        val giftImg: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("toUserId")
        val toUserId: Int = 0
    )

    /**
     * Starts at 1 and changes only through setTheSendGiftSize.
     */
    private var giftSendSize: Int = 1
    /**
     * Parses the string id: a null id gives 0, and a non-numeric id throws NumberFormatException.
     */
    override fun getTheUserId(): Int {
       return message.user.id?.toInt() ?: 0
    }

    override fun setTheUserId(uid: Int) {

    }

    override fun setTheSendGiftSize(size: Int) {
       giftSendSize=size
    }

    override fun getTheSendGiftSize(): Int {
        return giftSendSize
    }

    /**
     * A message without a gift returns 0.
     */
    override fun getTheGiftId(): Int {
        return message.gift?.id?:0
    }

    override fun setTheGiftId(gid: Int) {

    }

    /**
     * Fixed 2000 whatever the message holds.
     */
    override fun getTheGiftStay(): Long {
        return 2000
    }

    override fun setTheGiftStay(stay: Long) {

    }
}
