/*
 * Registers Koin singletons for the network layer: two OkHttpClient instances and four API
 * services that ApiServiceManager builds from them. getNetworkModule exposes a single module that
 * includes both sub-modules, so each service resolves its client from the same graph.
 */
package com.ixvinix.myvideo.core.network.di

import android.app.Application
import com.ixvinix.myvideo.core.network.OkHttpClientGenerator
import com.ixvinix.myvideo.core.network.api.ApiServiceManager
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val apiServiceModule = module {
    single { ApiServiceManager.getApiService(client = get()) }
    single { ApiServiceManager.getLiveStreamApiService(client = get()) }
    // Only this service takes the client qualified WITHOUT_CACHE; the others take the
    // unqualified one.
    single { ApiServiceManager.getLiveSwitchApiService(client = get(named(OkHttpClientGenerator.HttpClientType.WITHOUT_CACHE))) }
    single { ApiServiceManager.getXmlApiService(client = get()) }
}

private val httpClientModule = module {
    // Resolves an Application from Koin, so one must be registered before this client is first
    // requested.
    single<OkHttpClient> { OkHttpClientGenerator.create(androidApplication = get<Application>()) }
    // Built without the Application argument. The WITHOUT_CACHE qualifier keeps it apart from the
    // unqualified client.
    single<OkHttpClient>(named(OkHttpClientGenerator.HttpClientType.WITHOUT_CACHE)) { OkHttpClientGenerator.create() }
}

private val networkModule =
    module {
        includes(
            apiServiceModule,
            httpClientModule
        )
    }

fun getNetworkModule() = networkModule
