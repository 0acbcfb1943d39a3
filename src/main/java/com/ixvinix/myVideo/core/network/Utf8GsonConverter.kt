/*
 * Wraps Gson's converter factory so every JSON response is decoded as UTF-8. Request converters
 * pass straight through. Each response converter gets a body whose content type is rebuilt with
 * charset=utf-8, while its bytes and length come from the original body.
 */
package com.ixvinix.myvideo.core.network

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.BufferedSource
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Utf8GsonConverter(private val delegateFactory: GsonConverterFactory) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return delegateFactory.requestBodyConverter(
            type, parameterAnnotations, methodAnnotations, retrofit
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // When Gson declines the type, returning null lets Retrofit try the next converter
        // factory.
        val delegateConverter = delegateFactory.responseBodyConverter(type, annotations, retrofit)
            ?: return null

        return Utf8JsonConverter(delegateConverter)
    }

    class Utf8JsonConverter<T>(private val delegate: Converter<ResponseBody, T>) :
        Converter<ResponseBody, T> {
        @Throws(IOException::class)
        override fun convert(body: ResponseBody): T? {
            // A body without a content type is treated as application/json. Only the type and
            // subtype are kept, so other parameters are dropped; for example, text/html;
            // charset=big5 becomes text/html; charset=utf-8.
            val contentType = body.contentType() ?: "application/json".toMediaType()
            val utf8ContentType =
                "${contentType.type}/${contentType.subtype}; charset=utf-8".toMediaType()
            val utf8Body = DelegatingResponseBody(body, utf8ContentType)
            return delegate.convert(utf8Body)
        }
    }

    class DelegatingResponseBody(
        private val responseBody: ResponseBody,
        private val contentType: MediaType
    ) : ResponseBody() {
        override fun contentType(): MediaType = contentType
        override fun contentLength(): Long = responseBody.contentLength()
        /**
         * Reads go to the original source, so the bytes are consumed only once and only the
         * declared charset changes.
         */
        override fun source(): BufferedSource = responseBody.source()
        override fun close() = responseBody.close()
    }
}
