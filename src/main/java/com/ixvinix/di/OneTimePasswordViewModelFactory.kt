/*
 * Builds a OneTimePasswordViewModel for Koin from a SavedStateHandle and a VerifyRepository, both
 * resolved from the scope in that order.
 */
package com.ixvinix.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ixvinix.register.domain.VerifyRepository
import com.ixvinix.register.presentation.viewmodel.OneTimePasswordViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OneTimePasswordViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Scope.get throws if the scope cannot supply a SavedStateHandle, so this factory only
        // works where one is provided.
        val savedStateHandle: SavedStateHandle = scope.get()
        val verifyRepository: VerifyRepository = scope.get()
        return OneTimePasswordViewModel(savedStateHandle, verifyRepository)
    }
}
