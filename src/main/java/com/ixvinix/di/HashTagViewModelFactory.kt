/*
 * Builds a HashTagViewModel when Koin asks for one: invoke takes the resolving Scope, ignores the
 * caller's parameters, and pulls each constructor argument from the scope by its type.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.hashtag.domain.HashTagRepository
import com.ixvinix.hashtag.presentation.viewmodel.HashTagViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HashTagViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The three String arguments use the same type and a null qualifier, so all three resolve
     * through the same String definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = HashTagViewModel(
        scope.get(String::class, null, null),
        scope.get(ArrayList::class, null, null),
        scope.get(HashTagRepository::class, null, null),
        scope.get(String::class, null, null),
        scope.get(String::class, null, null),
    )
}
