/*
 * Registers a WeChat login that has no account yet. The user types a phone number, asks for an SMS
 * code with the purpose "bind", then sends the phone, the code and the three intent extras to
 * registerUser. A 200 or 201 reply becomes the session through UserManager, a LoginEvent is posted
 * and the screen closes; any other reply shows the server's message. Missing extras are sent as
 * empty strings.
 */
package com.brivelix.wangeqiu.ui.user.activity

import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.LoginEvent
import kotlinx.android.synthetic.main.act_thirdlogin.*

/**
 * 绑定手机: a WeChat login with no account yet ("website", "oauth_id", "access_token") registers
 * with a phone and its SMS code, then logs in as that user.
 */
class ThirdLoginActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_thirdlogin

    override fun initView() {
        fitScreen()
        setTitle("绑定手机号")
        tv_getVerifycation.click {
            // Only the length is checked: fewer than 11 characters stops here before any request
            // is made.
            if (et_phone.content().length < 11) {
                ToastUtil.toast(getString(R.string.error_phone))
                return@click
            }
            ApiManager.getPhonevifer(et_phone.content(), "bind") { code, _, _ ->
                if (code == 200 || code == 201) {
                    ToastUtil.toast("发送成功")
                    // The countdown starts only after a 200 or 201 reply, so a failed send does
                    // not start it.
                    YzmCountDown(tv_getVerifycation, 60 downTo 0)
                } else {
                    ToastUtil.toast("发送失败，请检查手机号是否错误。")
                }
            }
        }
        tv_submit.click {
            if (et_phone.content().length < 11) {
                ToastUtil.toast(getString(R.string.error_phone))
                return@click
            }
            // The code must have at least 6 characters; the phone check above runs first, so a
            // short phone shows only the phone message.
            if (et_verification.content().length < 6) {
                ToastUtil.toast(getString(R.string.empty_code))
                return@click
            }
            showLoadingDialog(false)
            val map = mapOf(
                "phone" to et_phone.content(),
                "phonevifer" to et_verification.content(),
                "website" to (intent.getStringExtra("website") ?: ""),
                "oauth_id" to (intent.getStringExtra("oauth_id") ?: ""),
                "access_token" to (intent.getStringExtra("access_token") ?: "")
            )
            ApiManager.registerUser(map) { code, msg, model ->
                dissmissLoading()
                if (code == 200 || code == 201) {
                    // The model from the register reply is saved as the session, so the new
                    // account is logged in without a separate login call.
                    UserManager.saveUserInfo(model)
                    EventBusUtil.post(LoginEvent())
                    finish()
                } else {
                    ToastUtil.toast(msg)
                }
            }
        }
    }

    override fun initData() {}
}
