package com.ixvinix.di

import android.content.Context
import com.ixvinix.membercenter.data.AccountBalanceRepositoryImpl
import com.ixvinix.myvideo.core.network.api.XmlApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Account Balance Repository Factory
 *
 * 依賴: Context, XmlApiService → AccountBalanceRepositoryImpl
 */
val AccountBalanceRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    AccountBalanceRepositoryImpl(
        scope.get<Context>(),
        scope.get<XmlApiService>()
    )
}
