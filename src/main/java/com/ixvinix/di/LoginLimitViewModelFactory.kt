/*
 * Koin factory function that returns a new LoginLimitViewModel on each call.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.login.presentation.viewmodel.LoginLimitViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoginLimitViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Neither scope nor parameters is read, because the ViewModel takes no constructor arguments.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = LoginLimitViewModel()
}
