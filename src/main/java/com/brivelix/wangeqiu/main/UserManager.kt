package com.brivelix.wangeqiu.main

import android.view.View
import com.kotlin.basiclib.click
import com.dalvovo.uilib.main.arouter.ArouterUtils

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
