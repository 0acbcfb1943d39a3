/*
 * Koin factory function that builds an InstallReferrerViewModel from the scope's
 * InstallReferrerRepository and never reads the parameters it receives.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.install.referrer.domain.InstallReferrerRepository
import com.ixvinix.install.referrer.viewmodel.InstallReferrerViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InstallReferrerViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each call runs the constructor again, so whether the repository is shared depends only on
     * how its own definition is declared.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = InstallReferrerViewModel(
        scope.get(InstallReferrerRepository::class, null, null),
    )
}
