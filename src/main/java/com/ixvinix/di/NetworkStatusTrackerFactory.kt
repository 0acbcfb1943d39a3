/*
 * Creates a NetworkStatusTracker from the scope's Context. This is the same type the
 * InternetAvailabilityRepository factory asks its scope for.
 */
package com.ixvinix.di

import android.content.Context

import com.ixvinix.foundation.internet.NetworkStatusTracker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NetworkStatusTrackerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val context: Context = scope.get()
        return NetworkStatusTracker(context)
    }
}
