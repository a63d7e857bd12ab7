package com.brivelix.wangeqiu.api

/**
 * Same three values reach action unchanged; data may be null.
 */
class NetCallBackFunction(private val action: (code: Int,msg: String,  data: Any?) -> Unit, clazz: Class<Any>) :
    NetCallBack<Any>(clazz) {

    override fun onResponse(code: Int, msg: String, t: Any?) {
        action(code,  msg, t)
    }

}
