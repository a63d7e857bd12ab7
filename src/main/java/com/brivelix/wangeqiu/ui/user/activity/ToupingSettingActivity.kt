package com.brivelix.wangeqiu.ui.user.activity

import com.kotlin.basiclib.base.CommonBaseActivity
import com.brivelix.wangeqiu.R

/**
 * 投屏设置: how to cast a video to a TV (the cast itself is TouPingActivity, from a player).
 */
class ToupingSettingActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_toupingsetting

    override fun initView() {
        fitScreen()
        setTitle("投屏设置")
    }

    override fun initData() {}
}
