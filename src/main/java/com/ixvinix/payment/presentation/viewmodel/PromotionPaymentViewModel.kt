/*
 * Records a purchase for a promotion plan and a recipient taken from saved navigation state, and
 * reports its progress as UiState values. queryPurchaseSequence calls
 * PaymentRepository.notePurchaseData, maps each Loading, Success or Failure result to a UiState,
 * and emits it on uiState. On success, the chosen PaymentMethod comes back carrying the sequence
 * ID returned by the repository.
 */
package com.ixvinix.payment.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.payment.domain.PaymentRepository
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.promotion.plan.domain.model.PromotionPlan
import com.ixvinix.promotion.plan.domain.model.Recipient
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PromotionPaymentViewModel
    constructor(
        savedStateHandle: SavedStateHandle,
        private val paymentRepository: PaymentRepository,
    ) : ViewModel() {
        // Both entries must be in the SavedStateHandle when the view model is built, because a
        // missing one makes !! throw during construction.
        private val promotionPlan = savedStateHandle.get<PromotionPlan>("promotion_plan")!!
        private val recipient = savedStateHandle.get<Recipient>("recipient_info")!!
        // There is no replay or buffer, so a state emitted while nothing collects uiState is lost;
        // screens must collect before calling queryPurchaseSequence.
        private val mutableUiState = MutableSharedFlow<UiState<PaymentMethod>>()
        val uiState: SharedFlow<UiState<PaymentMethod>> = mutableUiState.asSharedFlow()

        fun queryPurchaseSequence(paymentMethod: PaymentMethod) {
            viewModelScope.launch {
                paymentRepository.notePurchaseData(
                    promotionPlan.id,
                    1,
                    promotionPlan.serviceId,
                    promotionPlan.packageId,
                    recipient.name,
                    recipient.phone,
                    recipient.address,
                ).asNetworkResult().collect { networkResult ->
                    val uiState =
                        when (networkResult) {
                            is NetworkResult.Loading -> UiState.Loading
                            is NetworkResult.Success -> {
                                // Writes seqId into the caller's own PaymentMethod object, and
                                // that same object is then emitted as the success value.
                                paymentMethod.sequenceId = networkResult.data.seqId
                                UiState.Success(paymentMethod)
                            }
                            is NetworkResult.Failure ->
                                UiState.Error(UiText.DynamicString(networkResult.throwable.message))
                        }
                    mutableUiState.emit(uiState)
                }
            }
        }
    }
