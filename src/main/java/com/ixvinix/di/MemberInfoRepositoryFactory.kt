package com.ixvinix.di

import android.content.Context
import com.ixvinix.membercenter.personSetting.data.MemberInfoRepositoryImpl
import com.ixvinix.myvideo.core.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Member Info Repository Factory
 *
 * 依賴: Context, ApiService → MemberInfoRepositoryImpl
 */
val MemberInfoRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    MemberInfoRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
