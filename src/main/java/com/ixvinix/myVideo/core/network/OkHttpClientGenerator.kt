package com.ixvinix.myvideo.core.network

import android.app.Application
import com.solnonia.andromedo.core.util.BackendStubInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientGenerator {
    enum class HttpClientType {
        WITH_CACHE,
        WITHOUT_CACHE
    }

    companion object {
        /**
         * Applied separately to connect, read and write, so each phase may take up to 10 seconds.
         */
        private const val TIMEOUT_SECONDS = 10L

        /**
         * Disk cache of 10 × 1024 × 1024 = 10,485,760 bytes in the app cache dir, plus premium
         * host rewriting.
         */
        fun create(androidApplication: Application): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .cache(Cache(androidApplication.cacheDir, 10L * 1024 * 1024))

            // Add interceptor for premium user host handling
            builder.addInterceptor(PremiumUserHostInterceptor())

            // 新增 OkHttp logging interceptor
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE // 設為 NONE 可關閉

            // Logging runs after the host interceptor, so at any level above NONE it would show
            // the rewritten URL.
            return builder
                .addInterceptor(BackendStubInterceptor())
                .addInterceptor(logging)
                .build()
        }

        /**
         * Same timeouts, but no cache and no premium host rewriting; only the backend stand-in
         * redirect (off unless backend.stub is set) changes the host.
         */
        fun create(): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)

            // 新增 OkHttp logging interceptor
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE // 設為 NONE 可關閉

            return builder
                .addInterceptor(BackendStubInterceptor())
                .addInterceptor(logging)
                .build()
        }
    }
}
