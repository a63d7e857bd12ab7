/*
 * Generic relay: hands the code, message and typed data from onResponse unchanged to the action
 * lambda supplied.
 */
package com.brivelix.wangeqiu.api

open class NetCallBackFunction<T>(private val action: (code: Int,msg: String,  data: T?) -> Unit, clazz: Class<T>) :
    NetCallBack<T>(clazz) {

    override fun onResponse(code: Int, msg: String, t: T?) {
        action(code,  msg, t)
    }

}
