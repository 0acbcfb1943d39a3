package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.register.data.VerifyRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Verify Repository Factory
 *
 * 依賴: Context, ApiService → VerifyRepositoryImpl
 */
val VerifyRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    VerifyRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
