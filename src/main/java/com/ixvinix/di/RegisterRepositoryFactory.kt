package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.register.data.RegisterRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Register Module Repository Factory
 *
 * 依賴: Context, ApiService → RegisterRepositoryImpl
 */
val RegisterRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    RegisterRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
