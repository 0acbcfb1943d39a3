/*
 * Koin factory function that builds an InternetStatusViewModel. It takes the
 * InternetAvailabilityRepository from the scope and leaves the ParametersHolder unused.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.foundation.internet.InternetAvailabilityRepository
import com.ixvinix.foundation.internet.InternetStatusViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InternetStatusViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * A missing repository definition makes scope.get throw, so the ViewModel is never partly
     * built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = InternetStatusViewModel(
        scope.get(InternetAvailabilityRepository::class, null, null),
    )
}
