/*
 * Hands a screen the repository's shared connectivity StateFlow, unchanged.
 */
package com.ixvinix.foundation.internet

import androidx.lifecycle.ViewModel

class InternetStatusViewModel(
    repository: InternetAvailabilityRepository
) : ViewModel() {
    val isInternetAvailable = repository.isInternetAvailable
}
