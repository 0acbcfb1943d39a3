package com.ixvinix.di

import android.content.Context
import com.ixvinix.install.referrer.data.GooglePlayInstallReferrerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Google Play Install Referrer Repository Factory
 *
 * - 依賴: Context
 */
val GooglePlayInstallReferrerRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { scope, _ ->
    GooglePlayInstallReferrerRepository(
        scope.get<Context>()
    )
}
