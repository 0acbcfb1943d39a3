package com.ixvinix.di

import com.ixvinix.hashtag.data.HashTagRepositoryImpl
import com.ixvinix.myvideo.core.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * HashTag Repository Factory
 *
 * 依賴: ApiService → HashTagRepositoryImpl
 */
val HashTagRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    HashTagRepositoryImpl(
        scope.get<ApiService>()
    )
}
