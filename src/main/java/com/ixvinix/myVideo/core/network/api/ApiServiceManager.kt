package com.ixvinix.myvideo.core.network.api

import com.ixvinix.myvideo.core.network.RetrofitGenerator

import okhttp3.OkHttpClient

/**
 * Each factory binds one interface to a base URL and to the caller's OkHttpClient, so timeouts and
 * interceptors come from the client passed in.
 */
class ApiServiceManager {
  companion object {
    /**
     * Get standard JSON API service
     */
    fun getApiService(client: OkHttpClient): ApiService {
      return RetrofitGenerator.create(ApiUrl.BASE_URL, ApiService::class.java, client)
    }

    /**
     * Get Live Stream API service
     */
    fun getLiveStreamApiService(client: OkHttpClient): LiveStreamApiService {
      return RetrofitGenerator.create(ApiUrl.LIVE_STREAM_BASE_URL, LiveStreamApiService::class.java, client)
    }

    /**
     * Get Live Switch API service
     */
    fun getLiveSwitchApiService(client: OkHttpClient): LiveSwitchApiService {
      return RetrofitGenerator.create(ApiUrl.LIVE_SWITCH_BASE_URL, LiveSwitchApiService::class.java, client)
    }

    /**
     * Get XML API service (uses an XML converter)
     */
    fun getXmlApiService(client: OkHttpClient): XmlApiService {
      // Same BASE_URL as getApiService, but responses are parsed as XML, so XmlApiService must not
      // be created through create().
      return RetrofitGenerator.createWithXmlConverter(ApiUrl.BASE_URL, XmlApiService::class.java, client)
    }
  }
}
