package com.ixvinix.di

import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.register.data.EncryptionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Encryption Repository Factory
 *
 * 依賴: ApiService → EncryptionRepositoryImpl
 */
val EncryptionRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    EncryptionRepositoryImpl(
        scope.get<ApiService>()
    )
}
