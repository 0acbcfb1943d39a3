/*
 * Builds a RegisterViewModel for Koin from a RegisterRepository and an EncryptionRepository, both
 * resolved from the scope. Scope.get throws if either is undefined.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.register.domain.EncryptionRepository
import com.ixvinix.register.domain.RegisterRepository
import com.ixvinix.register.presentation.viewmodel.RegisterViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RegisterViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val registerRepository: RegisterRepository = scope.get()
        val encryptionRepository: EncryptionRepository = scope.get()
        return RegisterViewModel(registerRepository, encryptionRepository)
    }
}
