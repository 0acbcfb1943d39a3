/*
 * Koin factory function that builds a MediaSourceViewModel around the scope's
 * MediaSourceRepository, ignoring any parameters passed in.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel
import com.ixvinix.mediaselection.domain.MediaSourceRepository
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSourceViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaSourceViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The repository is resolved again on each invoke, so its lifetime follows its own definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = MediaSourceViewModel(
        scope.get(MediaSourceRepository::class, null, null),
    )
}
