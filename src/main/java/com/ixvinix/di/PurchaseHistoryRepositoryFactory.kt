/*
 * Builds a PurchaseHistoryRepositoryImpl from the ApiService resolved in the calling Koin scope.
 */
package com.ixvinix.di

import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.purchase.history.data.PurchaseHistoryRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scope.get throws if no ApiService is registered.
 */
val PurchaseHistoryRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    PurchaseHistoryRepositoryImpl(scope.get<ApiService>())
}
