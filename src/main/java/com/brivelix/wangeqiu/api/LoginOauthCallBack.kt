/*
 * Passes the code, message and data that onResponse gets straight to the lambda supplied at
 * construction.
 */
package com.brivelix.wangeqiu.api

class LoginOauthCallBack(private val action: (code: Int, msg: String, data: Any?) -> Unit,clazz: Class<Any>) :
    NetCallBack<Any>(clazz) {

    override fun onResponse(code: Int, msg: String, t: Any?) {
        action(code, msg, t)
    }

}
