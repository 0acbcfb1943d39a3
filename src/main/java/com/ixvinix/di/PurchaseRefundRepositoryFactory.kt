/*
 * Builds a PurchaseRefundRepositoryImpl from the Context and ApiService resolved in the calling
 * Koin scope.
 */
package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.purchase.history.data.PurchaseRefundRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments go in by position, Context first, and Koin throws if either one is unregistered.
 */
val PurchaseRefundRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    PurchaseRefundRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
