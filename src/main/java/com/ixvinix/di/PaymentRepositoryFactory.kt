package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.XmlApiService
import com.ixvinix.payment.data.PaymentRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Payment Repository Factory
 *
 * 依賴: Context, XmlApiService → PaymentRepositoryImpl
 */
val PaymentRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    PaymentRepositoryImpl(
        scope.get<Context>(),
        scope.get<XmlApiService>()
    )
}
