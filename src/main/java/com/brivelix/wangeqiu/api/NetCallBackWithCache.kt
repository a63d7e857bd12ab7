package com.brivelix.wangeqiu.api

/**
 * key and flag go to the three-argument NetCallBack constructor; action receives code, msg and
 * data as given.
 */
class NetCallBackWithCache(private val action:(code: Int,msg: String,  data: Any?) -> Unit,private val cach : String, clazz: Class<Any>,key:String,flag:Boolean) : NetCallBack<Any>(clazz,key, flag) {

    override fun onResponse(code: Int, msg: String, t: Any?) {
        action(code,msg, t)
    }
}
