/*
 * Calls the given lambda with only the code and typed data from onResponse; the message is
 * dropped.
 */
package com.brivelix.wangeqiu.api

open class NetCallBackAction<T>(private val action: (code: Int,  data: T?) -> Unit, clazz: Class<T>) :
    NetCallBack<T>(clazz) {

    override fun onResponse(code: Int, msg: String, t: T?) {
        action(code, t)
    }

}
