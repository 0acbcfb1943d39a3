/*
 * Sends a refund request for an order and publishes each stage as a UI state: loading, success
 * with a fixed string resource, or an error carrying the failure message. The states go out on a
 * shared flow, so only collectors that are already subscribed see them.
 */
package com.ixvinix.purchase.history.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.purchase.history.domain.PurchaseRefundRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PurchaseRefundViewModel(private val repository: PurchaseRefundRepository) : ViewModel() {
    /**
     * With the default replay of 0 and no buffer, a state emitted while nothing is collecting is
     * dropped, and emit suspends until every current subscriber has received it.
     */
    private val mutableUiState = MutableSharedFlow<UiState<UiText.StringResource>>()
    val uiState = mutableUiState.asSharedFlow()

    fun refund(orderId:String) {
        // Each call starts its own coroutine in viewModelScope. Repeated calls therefore run at
        // the same time and their states can interleave, and all of them are cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            repository.refund(orderId).asNetworkResult().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Success -> UiState.Success(UiText.StringResource(R.string.refund_success))
                    is NetworkResult.Failure -> UiState.Error(UiText.DynamicString(result.throwable.message))
                }.also { requestState -> mutableUiState.emit(requestState) }
            }
        }
    }
}
