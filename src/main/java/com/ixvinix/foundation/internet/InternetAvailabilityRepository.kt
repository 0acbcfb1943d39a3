package com.ixvinix.foundation.internet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * One connectivity state for the whole app: the tracker's flow shared in the application scope.
 */
class InternetAvailabilityRepository(
    networkStatusTracker: NetworkStatusTracker,
    applicationScope: CoroutineScope
) {
    val isInternetAvailable: StateFlow<Boolean> = networkStatusTracker.networkStatus.stateIn(
        scope = applicationScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = networkStatusTracker.isConnected()
    )
}
