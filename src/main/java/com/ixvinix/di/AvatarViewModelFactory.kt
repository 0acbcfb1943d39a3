/*
 * Builds an AvatarViewModel for Koin. Invoking it with a scope resolves the AvatarRepository from
 * that scope and hands it to the view model's constructor.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.user.domain.AvatarRepository
import com.ixvinix.user.presentation.viewmodel.AvatarViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AvatarViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val avatarRepository: AvatarRepository = scope.get()
        return AvatarViewModel(avatarRepository)
    }
}
