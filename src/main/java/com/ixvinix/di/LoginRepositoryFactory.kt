package com.ixvinix.di

import android.content.Context
import com.ixvinix.login.data.LoginRepositoryImpl
import com.ixvinix.myvideo.core.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Login Module Repository Factory
 *
 * 依賴: Context, ApiService → LoginRepositoryImpl
 */
val LoginRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    LoginRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
