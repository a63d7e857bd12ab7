package com.brivelix.wangeqiu.main

import android.view.View
import com.google.gson.Gson
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.SpUtil
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.model.user.UserModel

/**
 * Runs action only when logged in; otherwise it opens login, and the action is not replayed after
 * login.
 */
fun View.LoginClick(action: () -> Unit) {
    click {
        if (UserManager.isLogin()) {
            action()
        } else {
            ArouterUtils.toLoginActivity()
        }
    }
}

/**
 * The logged-in user, saved as JSON in SharedPreferences through SpUtil; logged in while a token is held.
 * Members callers read both ways have a property and a getX() function.
 */
object UserManager {
    private const val KEY_USER = "user_info"
    private const val KEY_SHARE = "share_link"
    private var user: UserModel.Result? = null

    private fun user(): UserModel.Result? = user ?: SpUtil.getString(KEY_USER, "").takeIf { it.isNotEmpty() }
        ?.let { Gson().fromJson(it, UserModel.Result::class.java) }?.also { user = it }

    fun saveUserInfo(model: UserModel?) {
        val result = model?.result ?: return
        user = result
        SpUtil.saveValue(KEY_USER, Gson().toJson(result))
    }

    fun clearUserInfo() {
        user = null
        SpUtil.saveValue(KEY_USER, "")
    }

    fun isLogin() = getToken().isNotEmpty()

    fun getToken(): String = user()?.token ?: ""
    fun getUserId(): String? = user()?.id
    fun getName(): String? = user()?.name
    fun getBean(): String? = user()?.bean
    fun getTodayBean(): String? = user()?.todayBean
    fun getInviteCode(): String? = user()?.inviteCode
    fun getMessageStatus(): Int = user()?.messageStatus ?: 0

    /** Base of the invite link, from the app config "share". */
    fun setShareLink(link: String) = SpUtil.saveValue(KEY_SHARE, link)

    /** The share link with this user's invite code appended. */
    fun getInviteUrl(): String = SpUtil.getString(KEY_SHARE, "") + (getInviteCode() ?: "")

    @get:JvmName("token_") val token get() = getToken()
    @get:JvmName("userId_") val userId get() = getUserId()
    @get:JvmName("name_") val name get() = getName()
    @get:JvmName("bean_") val bean get() = getBean()
    @get:JvmName("inviteCode_") val inviteCode get() = getInviteCode()
    @get:JvmName("inviteUrl_") val inviteUrl get() = getInviteUrl()
    @get:JvmName("messageStatus_") val messageStatus get() = getMessageStatus()
    val picture get() = user()?.picture
    val fans get() = user()?.fans ?: 0
    val focus get() = user()?.focus ?: 0
}
