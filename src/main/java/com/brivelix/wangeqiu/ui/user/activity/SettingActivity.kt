package com.brivelix.wangeqiu.ui.user.activity

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.Logout
import com.brivelix.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_setting.*
import org.jetbrains.anko.startActivity

/**
 * 设置: the ways into profile, password and phone (UserInfoActivity "type" 0, 1, 2) and log out.
 */
class SettingActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_setting

    override fun initView() {
        fitScreen()
        setTitle("设置")
        tv_userinfo.LoginClick { startActivity<UserInfoActivity>("type" to 0) }
        tv_password.LoginClick { startActivity<UserInfoActivity>("type" to 1) }
        tv_phone.LoginClick { startActivity<UserInfoActivity>("type" to 2) }
        tv_logout.click {
            DialogUtils.showSimpleDialog(this, "确定退出登录?", {
                // The session ends on the server while the token is still held; then MainActivity
                // clears the user on Logout, as for an expired token.
                ApiManager.userLogout {
                    EventBusUtil.post(Logout())
                    finish()
                }
            })
        }
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()
        tv_logout.setVisible(UserManager.isLogin())
    }
}
