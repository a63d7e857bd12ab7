package com.brivelix.wangeqiu.api

import com.brivelix.wangeqiu.main.UserManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** Backend API address (scheme, host, port): system property "wangeqiu.host", this machine by default. */
    var host: String = System.getProperty("wangeqiu.host") ?: "http://localhost:8080"
        set(value) {
            field = value
            built = null
        }
    /** Chat websocket address: system property "wangeqiu.chat", this machine by default. */
    var chatHost: String = System.getProperty("wangeqiu.chat") ?: "ws://localhost:8081"
    private var built: ApiService? = null

    val service: ApiService
        get() = built ?: Retrofit.Builder().baseUrl(host)
            .client(OkHttpClient.Builder()
                .addInterceptor(UuidParamInterceptor())
                .addInterceptor { chain ->
                    val token = UserManager.getToken()
                    chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("token", token).build())
                }
                .addNetworkInterceptor(CacheInterceptor())
                .build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java).also { built = it }

    /** Websocket url of a chat room: className is "live" or "ball", id the room id. */
    fun getChanRoomUrl(className: String, id: String) = "$chatHost/$className/$id"
}
