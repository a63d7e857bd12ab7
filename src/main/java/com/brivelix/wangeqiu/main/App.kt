package com.brivelix.wangeqiu.main

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module`
import com.kotlin.basiclib.base.application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
        // No generated route index is found at run time, so the route groups are registered here:
        // ARouter's own services (its interceptor service is needed to navigate) and the app's pages.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        LogisticsCenter.addRouteGroupDynamic("module", `ARouter$$Group$$module`())
        ARouter.init(this)
    }
}
