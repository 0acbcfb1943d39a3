/*
 * Creates a LocalMediaSourceRepositoryImpl for Koin, passing it the Context resolved from the
 * scope, and returns the instance typed as Any.
 */
package com.ixvinix.di

import android.content.Context

import com.ixvinix.mediaselection.data.LocalMediaSourceRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LocalMediaSourceRepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val context: Context = scope.get()
        return LocalMediaSourceRepositoryImpl(context)
    }
}
