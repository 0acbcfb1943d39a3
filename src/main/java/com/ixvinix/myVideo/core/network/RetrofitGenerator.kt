/*
 * Builds Retrofit service proxies on an OkHttpClient the caller supplies. Responses are decoded
 * either as JSON through Gson, wrapped to force UTF-8, or as XML through TikXml.
 */
package com.ixvinix.myvideo.core.network

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitGenerator {
    companion object {
        fun <S> create(
            baseUrl: String,
            serviceClass: Class<S>,
            client: OkHttpClient
        ): S {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(Utf8GsonConverter(GsonConverterFactory.create()))
                .client(client)
                .build()
                .create(serviceClass)
        }

        fun <S> createWithXmlConverter(
            baseUrl: String,
            serviceClass: Class<S>,
            client: OkHttpClient
        ): S {
            val config = TikXml.Builder()
                .exceptionOnUnreadXml(false)
                .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(TikXmlConverterFactory.create(config))
                .client(client)
                .build()
                .create(serviceClass)
        }

    }
}
