package com.ixvinix.di

import android.content.Context
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.promotion.plan.data.PromotionPlanRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Promotion Plan Repository Factory
 *
 * 依賴: Context, ApiService → PromotionPlanRepositoryImpl
 */
val PromotionPlanRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    PromotionPlanRepositoryImpl(
        scope.get<Context>(),
        scope.get<ApiService>()
    )
}
