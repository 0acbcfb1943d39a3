/*
 * Fetches the install referrer on viewModelScope each time fetchReferrer is called. When the
 * referrer has a non-empty deep_link entry, it reports the whole referrer to
 * DefaultDeeplinkTracker and publishes the link through one shared flow, which is exposed both as
 * a Flow and as LiveData.
 */
package com.ixvinix.install.referrer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.ixvinix.deeplink.DefaultDeeplinkTracker
import com.ixvinix.install.referrer.domain.InstallReferrerRepository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

internal class InstallReferrerViewModel (
    private val repository: InstallReferrerRepository
) : ViewModel() {

    companion object {
        private val TAG: String = InstallReferrerViewModel::class.java.simpleName
    }

    /**
     * The flow has no replay and no buffer, so emit waits for the current collectors, and a link
     * emitted while no collector is active is dropped.
     */
    private val mutableDeepLinks = MutableSharedFlow<String>()

    val deepLinks = mutableDeepLinks.asSharedFlow()

    val deepLinkLiveData: LiveData<String> = mutableDeepLinks.asLiveData()

    fun fetchReferrer() {
        viewModelScope.launch {
            val installReferrer = repository.fetchInstallReferrer()
            Timber.d("installReferrer = $installReferrer")

            // If there is a deep link, track it and emit it.
            installReferrer?.get("deep_link")?.let { deepLink ->
                if (deepLink.isNotEmpty()) {
                    DefaultDeeplinkTracker.track(installReferrer, TAG)
                    mutableDeepLinks.emit(deepLink)
                }
            }
        }
    }
}
