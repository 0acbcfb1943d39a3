/*
 * Builds a LoginViewModel for Koin from three scope lookups, one each for Application,
 * EncryptionRepository and LoginRepository. It ignores the caller's parameters.
 */
package com.ixvinix.di

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixvinix.login.domain.LoginRepository
import com.ixvinix.login.presentation.viewmodel.LoginViewModel
import com.ixvinix.register.domain.EncryptionRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoginViewModelFactory :
    Lambda<ViewModel>(2),
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The Application argument resolves to the instance that KoinUtils.configureKoin registers
     * through androidContext.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        LoginViewModel(
            scope.get(Application::class, null, null),
            scope.get(EncryptionRepository::class, null, null),
            scope.get(LoginRepository::class, null, null),
        )
}
