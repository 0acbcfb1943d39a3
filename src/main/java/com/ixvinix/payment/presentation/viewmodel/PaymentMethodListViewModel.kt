/*
 * Builds the list of payment methods offered to the user as a UI state flow. The stored-value
 * balance comes from the account repository, while telecom billing, LINE Pay and in-app billing
 * availability are each computed once when the view model is created. These four sources are
 * combined on every balance change to update a shared item list. That list is then filtered and
 * wrapped as loading, success or error state.
 */
package com.ixvinix.payment.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.extension.isPackageEnabled
import com.ixvinix.foundation.extension.isYes
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.membercenter.domain.AccountBalanceRepository
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.utility.VodUtility
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PaymentMethodListViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: AccountBalanceRepository
) : AndroidViewModel(application) {

    /**
     * A missing saved-state key yields false, which also turns off in-app billing availability
     * below.
     */
    val isIapSupported: Boolean = savedStateHandle["is_iab_supported"] ?: false

    /**
     * Order matters: the combine block replaces index 0 with a fresh stored-value item. The items
     * persist across emissions, so enabled states carry over.
     */
    private val items = mutableListOf<ItemSelector.Item<PaymentMethod>>(
        ItemSelector.Item(PaymentMethod.StoredValue()),
        ItemSelector.Item(PaymentMethod.TelecomBilling),
        ItemSelector.Item(PaymentMethod.CreditCard),
        ItemSelector.Item(PaymentMethod.LinePay),
        ItemSelector.Item(PaymentMethod.InAppBilling)
    )

    /**
     * Repository errors and the initial value both give 0, which leaves the stored-value item
     * unset in the loop below.
     */
    private val storedValueAmount: StateFlow<Int> = repository.getAccountBalances().map {
        it.getStoredValueAmount()
    }.catch {
        emit(0)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * Computed once: it needs a non-empty MSISDN and a telecom block flag that is not yes.
     */
    private val telecomAvailable: Flow<Boolean> = flowOf(
        VodUtility.getMsisdn(application).let {
            it.isNullOrEmpty().not() && VodUtility.getTelecomBlockFlag(application).isYes().not()
        }
    ).catch {
        emit(false)
    }

    /**
     * True only when the LINE app package is enabled on the device.
     */
    private val linePayAvailable: Flow<Boolean> = flowOf(
        application.isPackageEnabled(
            packageName = "jp.naver.line.android"
        )
    ).catch {
        emit(false)
    }

    /**
     * Both the saved-state flag and billing readiness must hold when the view model is built.
     */
    private val inAppBillingAvailable: Flow<Boolean> = flowOf(
        isIapSupported && IapMgr.getInstance().isBillingReady()
    ).catch {
        emit(false)
    }

    /**
     * Combine waits for all four sources. A failure becomes an error state carrying the
     * throwable's message, and the state stays Loading until then.
     */
    val uiState: StateFlow<UiState<List<ItemSelector.Item<PaymentMethod>>>> =
        combine(
            storedValueAmount,
            telecomAvailable,
            linePayAvailable,
            inAppBillingAvailable
        ) { storedValue, telecom, linePay, inAppBilling ->
            items[0] = ItemSelector.Item(PaymentMethod.StoredValue(storedValue))

            // With a balance of 0, continue skips setEnabled for the stored-value item. With a
            // balance of 150, it is set enabled.
            for (item in items) {
                val enabled = when (val method = item.value) {
                    // Without an amount the stored value item is left as created.
                    is PaymentMethod.StoredValue -> if (method.amount > 0) true else continue
                    is PaymentMethod.TelecomBilling -> telecom
                    is PaymentMethod.CreditCard -> true
                    is PaymentMethod.LinePay -> linePay
                    is PaymentMethod.InAppBilling -> inAppBilling
                }

                item.setEnabled(enabled)
            }

            // Returns a new list, keeping only items whose status is not UNSELECTED after
            // setEnabled.
            items.filter { item ->
                item.status != ItemSelector.SelectStatus.UNSELECTED
            }
        }
            .asNetworkResult()
            .map { result ->
                when (result) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Success -> UiState.Success(result.data)
                    is NetworkResult.Failure -> UiState.Error(UiText.DynamicString(result.throwable.message))
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                UiState.Loading
            )

}
