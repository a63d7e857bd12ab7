/*
 * Passes each request down the OkHttp chain after rebuilding its URL through an unmodified
 * builder, so the URL stays the same.
 */
package com.brivelix.wangeqiu.api

import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url = request.url().newBuilder()
            .build()

        return chain.proceed(request.newBuilder().url(url).build())
    }
}
