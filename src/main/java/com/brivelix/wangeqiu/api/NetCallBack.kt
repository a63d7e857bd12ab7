/*
 * Observes a raw HTTP response body and reduces every outcome to one abstract onResponse call
 * carrying a code, a message and optional parsed data. When caching is on, onStart reads the
 * stored JSON for cacheKey and delivers it at once. onNext then writes any new, different body
 * back to the cache. onComplete parses the latest body unless the cached copy already answered.
 * resultString is shared across these steps, so the observer relies on the Rx call order onStart,
 * onNext, then onComplete or onError.
 */
package com.brivelix.wangeqiu.api

import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileCacheManager
import com.kotlin.basiclib.utils.NetworkUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.model.event.Logout
import com.brivelix.wangeqiu.utils.DialogUtils
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody

/**
 * Base network callback
 */
abstract class NetCallBack<T>(classT: Class<T>) : DisposableObserver<ResponseBody>() {
    /**
     * CONNECT_ERROR_STR connection failed
     * ANALY_ERROR data exception
     * EMPTY_RESULT_CODE data is empty
     */
    val CONNECT_ERROR_STR = "连接服务器失败"
    val CONNECT_ERROR_CODE = 1000
    val ANALY_ERROR = "数据出错"
    val NET_ERROR_STRING = "网络异常，请检查网络连接"
    val NET_ERROR_CODE = 1001
    val EMPTY_RESULT_CODE = 2000

    /**
     * Replaced by the envelope's "status" field in filterData.
     */
    var code = 200
    var msg: String? = ""
    var cacheKey: String = ""//Cache the key value of the json data
    var resultString: String = ""
    var defaultCacheTime = 60 * 60 * 24 * 30//Cache 30 days
    /**
     * Gson maps the whole JSON envelope into this class, not only its "result" field.
     */
    var entityClass: Class<T> = try {
        classT
    } catch (e: Exception) {
        e.printStackTrace()
        Any::class.java as Class<T>
    }
    var isCache: Boolean = false

    /**
     * When true, the network body is delivered even after a cached copy was delivered, so
     * onResponse can run twice.
     */
    var isDoubleReturn: Boolean = false

    /**
     * Whether the cache is empty
     */
    var cacheIsEmpty: Boolean = false

    var boolreadContent: Boolean = false

    constructor(classT: Class<T>, key: String, isCache: Boolean) : this(classT) {
        this.isCache = isCache
        this.cacheKey = key
    }

    constructor(classT: Class<T>, key: String, isCache: Boolean, doubleCache: Boolean) : this(classT) {
        this.isCache = isCache
        this.isDoubleReturn = doubleCache
        this.cacheKey = key
    }

    /**
     * Cached data is delivered before super.onStart(), so the caller may get onResponse before the
     * request has gone out.
     */
    override fun onStart() {
        if (isCache) {
            resultString=FileCacheManager.readStrFromCache(cacheKey)
            if(resultString.isNullOrEmpty()) {
                cacheIsEmpty=true
            } else {
                filterData()
            }
        }
        super.onStart()
    }

    override fun onNext(response: ResponseBody) {
        val s = response.string()
        if (isCache) {  //Need to cache when caching
            // Empty bodies, and bodies identical to the cached string, are not rewritten.
            if (s.isNotEmpty() && s != resultString) {
                FileCacheManager.writeStrToCache(s, cacheKey, defaultCacheTime)
            }
        }
        resultString=s
    }

    override fun onComplete() {
        // No cache means parse; an empty cache means parse; a cache hit without isDoubleReturn
        // only refreshes storage with no second callback.
        if (!isCache || cacheIsEmpty || isDoubleReturn)
            filterData()
    }

    private fun filterData() {
        // An empty body gives EMPTY_RESULT_CODE (2000) with null data and skips parsing.
        if (resultString.isEmpty()) {
            onResponse(EMPTY_RESULT_CODE, "", null)
            return
        }
        try {
            var element = JsonParser().parse(resultString)

            // A body with no "status" field throws here and ends in the 1004 branch below.
            code = element.asJsonObject["status"].asInt
            val msgE = element.asJsonObject["message"]
            msg = if (msgE == null || msgE is JsonNull) "" else msgE.asString

            // Only 200, 201 and 302 produce parsed data; every other status passes null.
            if (code == 200 || code == 201 || code == 302) {
                val result = element.asJsonObject["result"]
                // An empty result array reports null data instead of being parsed; a missing result
                // parses the envelope alone.
                if (result?.isJsonArray == true) {
                    if (result.asJsonArray.size() == 0) {
                        onResponse(code, msg ?: "", null)
                    } else {
                        var data = Gson().fromJson<T>(element, entityClass)
                        onResponse(code, msg ?: "", data)
                    }
                } else {
                    var data = Gson().fromJson<T>(element, entityClass)
                    onResponse(code, msg ?: "", data)
                }

            }else if(code==403){
                // A 403 posts a Logout event before the callback runs.
                EventBusUtil.post(Logout())
                onResponse(code, msg ?: "", null)
            } else if(code==203){
                // A 203 shows a dialog over the current activity whose confirm action opens the
                // task screen; its cancel action does nothing.
                val activity = AcManage.getAppManager().currentActivity()
                DialogUtils.showSimpleDialog(activity, "球豆不足，前去赚取球豆?", {
                    ArouterUtils.toTaskMain()
                }, {

                })
                onResponse(code, msg ?: "", null)
            }else {
                onResponse(code, msg ?: "", null)
            }
            // For 201 the message is also toasted after onResponse, unless it is empty or "false"
            // or "null".
            if (code == 201) {
                if (msg!!.isNotEmpty() && msg != "false" && msg != "null") {
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: Exception) {
            LogUtil.e("Exe", e.toString())
            // Any parse failure reports 1004, using the server message if one was already read,
            // otherwise ANALY_ERROR.
            onResponse(1004, if (msg.isNullOrEmpty()) ANALY_ERROR else msg!!, null)
        }

    }


    override fun onError(e: Throwable) {
        try {
            LogUtil.e("Exe", e.toString())
            // Stays silent when caching and resultString already holds a body, since the caller
            // has data to show.
            if (!(isCache && resultString.isNotEmpty()))
                // Network type 0 gives NET_ERROR_CODE (1001); any other type gives
                // CONNECT_ERROR_CODE (1000).
                if (NetworkUtil.getNetworkType(getApplication()) == 0) {
                    onResponse(NET_ERROR_CODE, NET_ERROR_STRING, null)
                } else {
                    onResponse(CONNECT_ERROR_CODE, CONNECT_ERROR_STR, null)
                }
        } catch (e1: Exception) {
            LogUtil.e("Exe", e1.toString())
            e1.toString()
        }

    }


    /**
     * Single sink for every path; t is null everywhere except the success branches.
     */
    abstract fun onResponse(code: Int, msg: String, t: T?)
}
