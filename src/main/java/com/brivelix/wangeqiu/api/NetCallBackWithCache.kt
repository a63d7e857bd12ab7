/*
 * Hands the code, message and data from onResponse to the action lambda, while key and flag go on
 * to NetCallBack's three-argument constructor.
 */
package com.brivelix.wangeqiu.api

open class NetCallBackWithCache<T>(private val action:(code: Int,msg: String,  data: T?) -> Unit,private val cach : String, clazz: Class<T>,key:String,flag:Boolean) : NetCallBack<T>(clazz,key, flag) {

    override fun onResponse(code: Int, msg: String, t: T?) {
        action(code,msg, t)
    }
}
