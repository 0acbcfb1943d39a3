/*
 * Supplies an InternetAvailabilityRepository to Koin. The scope must already define both a
 * NetworkStatusTracker and a CoroutineScope, since Scope.get throws when a definition is missing.
 */
package com.ixvinix.di

import com.ixvinix.foundation.internet.InternetAvailabilityRepository
import com.ixvinix.foundation.internet.NetworkStatusTracker

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InternetAvailabilityRepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val networkStatusTracker: NetworkStatusTracker = scope.get()
        // The CoroutineScope is looked up by type alone, so whatever CoroutineScope the Koin graph
        // defines becomes the repository's scope.
        val applicationScope: CoroutineScope = scope.get()
        return InternetAvailabilityRepository(networkStatusTracker, applicationScope)
    }
}
