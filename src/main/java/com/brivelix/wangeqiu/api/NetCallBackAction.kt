package com.brivelix.wangeqiu.api

/**
 * msg is dropped here, so action only ever sees the code and the possibly null data.
 */
class NetCallBackAction(private val action: (code: Int,  data: Any?) -> Unit, clazz: Class<Any>) :
    NetCallBack<Any>(clazz) {

    override fun onResponse(code: Int, msg: String, t: Any?) {
        action(code, t)
    }

}
