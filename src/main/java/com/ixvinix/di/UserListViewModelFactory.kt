/*
 * Koin factory function that builds a UserListViewModel from the scope's UserRepository and
 * ignores any parameters passed in.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.user.presentation.viewmodel.UserListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserListViewModelFactory :
    Lambda<ViewModel>(2),
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * A new ViewModel is built on every invoke, and it may share a repository depending on that
     * repository's definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        UserListViewModel(
            scope.get(UserRepository::class, null, null),
        )
}
