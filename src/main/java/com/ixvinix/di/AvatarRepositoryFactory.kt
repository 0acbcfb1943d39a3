package com.ixvinix.di

import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.user.data.AvatarRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Avatar Repository Factory
 *
 * 依賴: ApiService → AvatarRepositoryImpl
 */
val AvatarRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    AvatarRepositoryImpl(
        scope.get<ApiService>()
    )
}
