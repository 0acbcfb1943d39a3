/*
 * Switches the active account: each changeUser call runs in its own coroutine in viewModelScope,
 * maps the repository response into a SubAccountUpdate, wraps it as a NetworkResult and
 * republishes it on uiState as Loading, Success or Error.
 */
package com.ixvinix.user.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.extension.isYes
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.user.domain.UserRepository
import com.solnonia.VOD_lib.domain.SubAccountUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UserChangeViewModel(
    private val repository: UserRepository,
) : ViewModel() {

    /**
     * Has no replay or buffer, so states emitted while nothing collects uiState are dropped, and a
     * screen that subscribes late misses the Loading or Success it needed.
     */
    private val mutableUiState = MutableSharedFlow<UiState<SubAccountUpdate>>()
    val uiState: SharedFlow<UiState<SubAccountUpdate>> = mutableUiState.asSharedFlow()

    /**
     * Calls are neither cancelled nor deduplicated, so two quick calls run side by side and their
     * states interleave on uiState.
     */
    fun changeUser(targetUid: String) {
        viewModelScope.launch {
            repository.changeUser(targetUid)
                .map {
                    SubAccountUpdate().apply {
                        newUid = it.newUid
                        newSSOSession = it.newSSOSession
                        kidMode = it.kidMode
                        // A missing category id is stored as an empty string rather than null.
                        kidModeCategoryId = it.kidModeCategoryId.orEmpty()
                        needOTP = it.needOTP.isYes()
                        needRemind = it.needRemind.isYes()
                    }
                }
                .asNetworkResult()
                .collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> mutableUiState.emit(UiState.Loading)
                        is NetworkResult.Success -> mutableUiState.emit(UiState.Success(result.data))
                        is NetworkResult.Failure -> mutableUiState.emit(UiState.Error(UiText.DynamicString(result.throwable.message)))
                    }
                }
        }
    }
}
