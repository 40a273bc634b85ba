/*
 * Lazily builds and keeps four ApiService instances, each from its own Retrofit aimed at a
 * different ServerConfig base URL, plus one ServiceRepository. Each getter checks its field, locks
 * the ApiClient class, checks again, and then asks a createXRetrofit builder, which repeats that
 * pattern and calls createHttpClient. All of these locks use one monitor, and JVM monitors are
 * reentrant, so the nested synchronized blocks in one thread never wait on themselves. Every
 * OkHttpClient made here shares one disk Cache.
 */
package com.valtetor.dm78.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valtetor.dm78.common.interceptors.BodyLogInterceptor
import com.valtetor.dm78.common.interceptors.HeaderInterceptor
import com.valtetor.dm78.common.interceptors.InterceptorHolder
import com.valtetor.dm78.common.interceptors.MyRepeatHttpLogInterceptor
import com.valtetor.dm78.common.interceptors.NetInterceptor
import com.valtetor.dm78.common.interceptors.OfflineCacheInterceptor
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.utils.Constants
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private var apiService: ApiService? = null
    private var secondaryApiService: ApiService? = null
    private var tertiaryApiService: ApiService? = null
    private var quaternaryApiService: ApiService? = null

    /**
     * The Retrofit fields and builder names do not pair by name: createSecondaryRetrofit fills
     * plainRetrofit, createTertiaryRetrofit fills secondaryRetrofit and createPlainRetrofit fills
     * tertiaryRetrofit.
     */
    private var gsonRetrofit: Retrofit? = null
    private var secondaryRetrofit: Retrofit? = null
    private var tertiaryRetrofit: Retrofit? = null
    private var plainRetrofit: Retrofit? = null

    private var requestManager: ServiceRepository? = null

    /**
     * Shared by every client that createHttpClient builds, since OkHttp expects one Cache instance
     * per directory.
     */
    private var sharedCache: Cache? = null

    /**
     * Builds the Retrofit for ServerConfig.api98Url; the Gson is made on every call but is used
     * only when the Retrofit is first built.
     */
    private fun createGsonRetrofit(): Retrofit? {
        val builder = GsonBuilder()
        val gson = builder.create()

        // Checked without the lock to skip locking once built, then again under it, so two threads
        // that both saw null still build only one Retrofit.
        if (gsonRetrofit == null) {
            synchronized(ApiClient::class.java) {
                if (gsonRetrofit == null) {
                    // Both coroutine and RxJava call adapters are registered, so ApiService
                    // methods can return either Deferred or rx Observable types.
                    gsonRetrofit = Retrofit.Builder()
                            .baseUrl(ServerConfig.api98Url)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(CoroutineCallAdapterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createHttpClient())
                            .build()
                }
            }
        }

        return gsonRetrofit
    }

    /**
     * Same check-lock-check as createGsonRetrofit, for ServerConfig.api78Url, kept in
     * plainRetrofit.
     */
    private fun createSecondaryRetrofit(): Retrofit? {
        val gson = Gson()

        if (null == plainRetrofit) {
            synchronized(ApiClient::class.java) {
                if (null == plainRetrofit) {
                    plainRetrofit = Retrofit.Builder()
                            .baseUrl(ServerConfig.api78Url)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(CoroutineCallAdapterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createHttpClient())
                            .build()
                }
            }
        }

        return plainRetrofit
    }

    /**
     * Same pattern for ServerConfig.acgUrl, kept in secondaryRetrofit.
     */
    private fun createTertiaryRetrofit(): Retrofit? {
        val gson = Gson()

        if (null == secondaryRetrofit) {
            synchronized(ApiClient::class.java) {
                if (null == secondaryRetrofit) {
                    secondaryRetrofit = Retrofit.Builder()
                            .baseUrl(ServerConfig.acgUrl)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(CoroutineCallAdapterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createHttpClient())
                            .build()
                }
            }
        }

        return secondaryRetrofit
    }

    /**
     * Same pattern for ServerConfig.openDevUrl, kept in tertiaryRetrofit; only
     * getQuaternaryApiService calls it.
     */
    private fun createPlainRetrofit(): Retrofit? {
        val gson = Gson()

        if (null == tertiaryRetrofit) {
            synchronized(ApiClient::class.java) {
                if (null == tertiaryRetrofit) {
                    tertiaryRetrofit = Retrofit.Builder()
                            .baseUrl(ServerConfig.openDevUrl)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(CoroutineCallAdapterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createHttpClient())
                            .build()
                }
            }
        }

        return tertiaryRetrofit
    }

    /**
     * Creates the single ServiceRepository on first read; the field is set before the return and
     * never cleared here, so the !! holds.
     */
    @JvmStatic
    val requester: ServiceRepository
        get() {
            if (null == requestManager) {
                synchronized(ApiClient::class.java) {
                    if (null == requestManager) {
                        requestManager = ServiceRepository()
                    }
                }
            }

            return requestManager!!
        }

    /**
     * The names the presenters reach the repository by; both give requester.
     */
    @JvmStatic
    fun getRequestManager(): ServiceRepository = requester

    @JvmStatic
    fun getInstance(): ServiceRepository = requester

    fun getApiService(): ApiService {
        if (null == apiService) {
            synchronized(ApiClient::class.java) {
                if (null == apiService) {
                    apiService = createGsonRetrofit()!!.create(ApiService::class.java)
                }
            }
        }

        return apiService!!
    }

    fun getSecondaryApiService(): ApiService {
        if (null == secondaryApiService) {
            synchronized(ApiClient::class.java) {
                if (null == secondaryApiService) {
                    secondaryApiService = createSecondaryRetrofit()!!.create(ApiService::class.java)
                }
            }
        }

        return secondaryApiService!!
    }

    fun getTertiaryApiService(): ApiService {
        if (null == tertiaryApiService) {
            synchronized(ApiClient::class.java) {
                if (null == tertiaryApiService) {
                    tertiaryApiService = createTertiaryRetrofit()!!.create(ApiService::class.java)
                }
            }
        }

        return tertiaryApiService!!
    }

    fun getQuaternaryApiService(): ApiService {
        if (null == quaternaryApiService) {
            synchronized(ApiClient::class.java) {
                if (null == quaternaryApiService) {
                    quaternaryApiService = createPlainRetrofit()!!.create(ApiService::class.java)
                }
            }
        }

        return quaternaryApiService!!
    }

    /**
     * Each Retrofit calls this, so every one gets its own OkHttpClient; all share one Cache over
     * the same directory.
     */
    fun createHttpClient(): OkHttpClient {
        val loggingInterceptor = MyRepeatHttpLogInterceptor(InterceptorHolder.instance())
        loggingInterceptor.setLevel(MyRepeatHttpLogInterceptor.Level.BODY)

        val httpCacheDir = File(Constants.ZQ_ID, "response")
        // 10 * 1024 * 1024 = 10,485,760 bytes, computed as Int and widened to Long.
        val cacheSize = (10 * 1024 * 1024).toLong()
        // Read and set under one lock, so only the first caller creates the Cache and every later
        // client, from any thread, reuses it.
        val cache = synchronized(ApiClient::class.java) {
            sharedCache ?: Cache(httpCacheDir, cacheSize).also { sharedCache = it }
        }
        val builder = OkHttpClient().newBuilder()

        // Application interceptors run in the order added: HeaderInterceptor, BodyLogInterceptor,
        // OfflineCacheInterceptor, then the logging interceptor, so later ones see the request as
        // earlier ones left it.
        builder.addInterceptor(HeaderInterceptor())

        builder.interceptors().add(BodyLogInterceptor())

        // Network interceptors run after the cache and only for requests that reach the network,
        // so a cache hit skips NetInterceptor and InterceptorHolder.
        builder.addNetworkInterceptor(NetInterceptor())

        builder.addNetworkInterceptor(InterceptorHolder())

        // As an application interceptor it runs before the Cache and sees every call, including
        // those answered from it.
        builder.addInterceptor(OfflineCacheInterceptor())

        // 自定义的日志拦截器
        builder.addInterceptor(loggingInterceptor)
        builder.retryOnConnectionFailure(true)
        // Connect, read and write each allow 15 seconds; a stalled step fails with a timeout
        // exception, which RequestHelper.getErrorMessage maps to its time-out text.
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.cache(cache)

        return builder.build()
    }
}
