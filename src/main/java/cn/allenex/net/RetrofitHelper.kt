/*
 * Caches one Retrofit instance per base URL and creates service interfaces from it. Each instance
 * gets its own OkHttp client with body-level HttpLogger logging, a 15-second connect timeout, the
 * RxJava2 call adapter and a Gson converter.
 */
package cn.allenex.net

import com.google.gson.GsonBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {
    /**
     * The concurrent map lets several threads share the cached instances.
     */
    val mRetrofitMap: MutableMap<String, Retrofit> by lazy { ConcurrentHashMap<String, Retrofit>() }
    /**
     * Retrofit's baseUrl throws on a string it cannot parse, so default calls need this set first.
     */
    var defaultBaseUrl: String = ""//默认BaseUrl
    /**
     * The builder lambdas run after the defaults and only on a cache miss, so a later call with
     * the same URL keeps the first configuration.
     */
    inline fun <reified T> getServer(baseUrl: String = defaultBaseUrl,
                                     initOkHttpClientBuilder: OkHttpClient.Builder.() -> Unit = {},
                                     initRetrofitBuilder: Retrofit.Builder.() -> Unit = {}): T =
            mRetrofitMap.getOrPut(baseUrl) {
                //创建网络请求的拦截器（日志拦截器）
                val mHttpLoggingInterceptor = HttpLoggingInterceptor(HttpLogger())
                //自定义设置日志拦截器的级别：请求、响应都输出内容
                mHttpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

                //创建网络请求的客户端-okhttp3
                val mOkHttpClient = OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .addInterceptor(mHttpLoggingInterceptor).apply(initOkHttpClientBuilder).build()
                //配置网络请求的参数

                Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(mOkHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 配置 RxJava 的网络请求适配器
                        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

                        .apply(initRetrofitBuilder)
                        .build()
            }.create(T::class.java)
}
