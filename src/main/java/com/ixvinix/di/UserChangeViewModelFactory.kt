/*
 * Koin factory function that builds a UserChangeViewModel around the scope's UserRepository and
 * leaves the ParametersHolder unused.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.user.presentation.viewmodel.UserChangeViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserChangeViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * If no UserRepository is defined, scope.get throws before the ViewModel exists.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = UserChangeViewModel(
        scope.get(UserRepository::class, null, null),
    )
}
