/*
 * Holds one shared Retrofit setup and creates API proxies from it, and also provides a chunked
 * logcat logger. The init block builds OkHttp with a request interceptor, 60-second timeouts and
 * no proxy. It then builds Retrofit with RxJava2 call adapters and a Gson instance that serializes
 * nulls.
 */
package com.syvavo.core.net

import android.util.Log
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

/**
 * @功能: 网络请求客户端
 */
class ApiClient {
    companion object {

        const val BASE_WEB_URL = "https://h5.example/"

        const val BASE_URL = "https://api.example/"

        val instance: ApiClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ApiClient()
        }
    }


    private var retrofit: Retrofit

    /**
     * 功能: 根据Class 动态代理实现对象
     */
    fun <T> getApi(c: Class<T>): T {
        return retrofit.create(c)

    }

    init {
        val client = OkHttpClient.Builder()
                .addInterceptor(RequestInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
        // A JVM system property, when set, overrides BASE_URL. The string converter is registered
        // before Gson, so Retrofit asks it first.
        val builder = Retrofit.Builder()
                .baseUrl(System.getProperty("bjbus.baseUrl") ?: BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls()
                        .setPrettyPrinting().create()))
                .client(client.build())
        this.retrofit = builder.build()
    }

    /**
     * 功能: 分段打印日志
     */

    fun logger(str: String) {
        // Logs in 3800-character slices. An 8000-char string prints 0–3800, then 3800–7600, then
        // 7600–8000 once tag is clamped to the length. An empty string logs nothing.
        var tag = 3800

        var index = 0
        while (index < str.length) {
            if (str.length < tag) tag = str.length
            Log.i(">>>>>>", str.substring(index, tag))
            index = tag
            tag += 3800
        }


    }
}
