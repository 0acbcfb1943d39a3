/*
 * Koin factory function that builds a SubtitleStyleViewModel from the Application instance, which
 * is bound in the Koin context.
 */
package com.ixvinix.di

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixvinix.mediaselection.presentation.viewmodel.SubtitleStyleViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SubtitleStyleViewModelFactory :
    Lambda<ViewModel>(2),
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only Application is needed, and androidContext in KoinUtils supplies it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        SubtitleStyleViewModel(scope.get(Application::class, null, null))
}
