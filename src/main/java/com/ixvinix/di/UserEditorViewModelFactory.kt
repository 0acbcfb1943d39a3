/*
 * Builds a UserEditorViewModel for Koin from a UserRepository, a String and
 * UserEditorFragmentArgs, all taken from the scope by type.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.user.presentation.fragment.UserEditorFragmentArgs
import com.ixvinix.user.presentation.viewmodel.UserEditorViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserEditorViewModelFactory :
    Lambda<ViewModel>(2),
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The fragment arguments are fetched from the scope, not from parameters, so a definition for
     * UserEditorFragmentArgs must exist there.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = UserEditorViewModel(
        scope.get(UserRepository::class, null, null),
        scope.get(String::class, null, null),
        scope.get(UserEditorFragmentArgs::class, null, null),
    )
}
