/*
 * Builds an IdentityVerificationViewModel for Koin by fetching both of its dependencies from the
 * resolving scope and ignoring any parameters passed in.
 */
package com.ixvinix.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixvinix.register.domain.VerifyRepository
import com.ixvinix.register.presentation.viewmodel.IdentityVerificationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class IdentityVerificationViewModelFactory :
    Lambda<ViewModel>(2),
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * SavedStateHandle is looked up by type like any other binding, so the scope must be able to
     * supply one, or Koin's get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        IdentityVerificationViewModel(
            scope.get(SavedStateHandle::class, null, null),
            scope.get(VerifyRepository::class, null, null),
        )
}
