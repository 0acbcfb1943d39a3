package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.user.data.UserRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * User Profile Repository Factory
 *
 * 依賴: Context, ApiService → UserRepositoryImpl
 */
val UserRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    UserRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
