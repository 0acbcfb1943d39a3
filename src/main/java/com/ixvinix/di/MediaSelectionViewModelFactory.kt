/*
 * Koin factory function that builds a MediaSelectionViewModel from a Context, a String and a
 * MediaSource, each fetched from the scope by type.
 */
package com.ixvinix.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSelectionViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaSelectionViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Parameters passed by the caller are ignored, so the String and MediaSource must come from
     * scope definitions.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = MediaSelectionViewModel(
        scope.get(Context::class, null, null),
        scope.get(String::class, null, null),
        scope.get(MediaSource::class, null, null),
    )
}
