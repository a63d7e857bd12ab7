package com.brivelix.wangeqiu.api

/**
 * No caller code runs on the reply, yet clazz is still passed to NetCallBack.
 */
open class NoCallBack(clazz: Class<Any>) :
    NetCallBack<Any>(clazz) {

    override fun onResponse(code: Int, msg: String, t: Any?) {
        // The response is ignored.
    }

}
