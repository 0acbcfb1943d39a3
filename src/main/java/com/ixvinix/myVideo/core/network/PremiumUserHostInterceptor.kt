package com.ixvinix.myvideo.core.network

import com.ixvinix.myvideo.core.network.api.ApiUrl
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class PremiumUserHostInterceptor : Interceptor {
    
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The flag is read on every request, so changing it affects the next call without
        // rebuilding the client.
        val originalRequest = chain.request()
        
        // Check if we need to switch to premium user host
        if (NetworkConfig.enablePremiumUserHost) {
            // Parse the premium user base URL to get host
            val premiumUserBaseUrl = ApiUrl.PREMIUM_USER_BASE_URL
            val premiumHttpUrl = premiumUserBaseUrl.toHttpUrlOrNull()
            // If PREMIUM_USER_BASE_URL does not parse as an HTTP(S) URL, the request goes out
            // unchanged.
            if (premiumHttpUrl != null && premiumHttpUrl.host != null) {
                val premiumHost = premiumHttpUrl.host
                
                // Get the original URL and replace the host
                val originalUrl = originalRequest.url
                // Only the host is swapped; scheme, port, path and query stay as the request was
                // built.
                val newUrl = originalUrl.newBuilder()
                    .host(premiumHost)
                    .build()
                
                // Build new request with updated URL
                val newRequest = originalRequest.newBuilder()
                    .url(newUrl)
                    .build()
                
                return chain.proceed(newRequest)
            }
        }
        // Proceed with the original request otherwise
        return chain.proceed(originalRequest)
    }
}
