/*
 * Rewrites each outgoing request URL to append the shared ApiManager uuid and a fixed device value
 * of "0" as query parameters, then continues the chain.
 */
package com.brivelix.wangeqiu.api

import okhttp3.Interceptor
import okhttp3.Response

class UuidParamInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()
                //添加uuid
                .addQueryParameter("uuid", ApiManager.uuid)
                //添加设备号
                .addQueryParameter("device", "0")
                .build()

        return chain.proceed(request.newBuilder().url(url).build())
    }
}
