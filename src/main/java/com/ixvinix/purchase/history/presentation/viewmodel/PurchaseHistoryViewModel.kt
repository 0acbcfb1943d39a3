/*
 * Drives a purchase-history screen from one start date: a total count and a paged list are both
 * queried again whenever that date changes. The date goes to the repository as its ISO text, and
 * flatMapLatest cancels the running query when a new date arrives. Network results become UiState
 * values, and paged records are wrapped as list items with separators between them. After
 * construction, only selectPreset changes the date.
 */
package com.ixvinix.purchase.history.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.purchase.history.domain.PurchaseHistoryRepository
import com.ixvinix.purchase.history.domain.model.PurchaseRecord
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Silences the opt-in warning for the experimental flatMapLatest used by both flows.
 */
@Suppress("OPT_IN_USAGE")
class PurchaseHistoryViewModel(
    repository: PurchaseHistoryRepository,
    uid: String,
    session: String
) : ViewModel() {

    /**
     * Starts three months before today, the same as preset 0. If the same date is set again,
     * StateFlow drops it and nothing reloads.
     */
    private val dateFilter = MutableStateFlow(LocalDate.now().minusMonths(3))

    /**
     * Holds Success(0) until the first collector starts the query. Lazily sharing only begins then
     * and keeps running for the life of viewModelScope.
     */
    val totalCountStateFlow = dateFilter.flatMapLatest { date ->
        repository.queryTotalCount(uid, session, date.toString())
            .asNetworkResult()
            .map { result ->
                when (result) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Failure -> UiState.Error(
                        UiText.StringResource(R.string.api_error)
                    )
                    is NetworkResult.Success -> {
                        UiState.Success(result.data)
                    }
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Lazily, UiState.Success(0))

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them instead of
     * loading them again.
     */
    val pagingDataFlow: Flow<PagingData<PurchaseHistoryModel>> = dateFilter.flatMapLatest { date ->
        repository.getPurchaseHistory(uid, session, date.toString())
            .map { pagingData ->
                pagingData.map {
                    PurchaseHistoryModel.PurchaseItem(
                        PurchaseRecord(
                            it.orderId,
                            it.videoTitle,
                            it.statusDesc,
                            it.totalAmount,
                            it.purchaseUseType,
                            it.purchaseTime,
                            it.invoiceNumber,
                            it.getAllPayType(),
                            it.isAllowRefund(),
                            it.isInAppBilling()
                        )
                    )
                }
            }
            .map { pagingData ->
                // Put a separator between every two adjacent purchase items
                pagingData.insertSeparators { before, after ->
                    if (before != null && after != null) {
                        // There is no separator before the first item or after the last, because
                        // one neighbour is null there.
                        PurchaseHistoryModel.SeparatorItem
                    } else null
                }
            }
    }.cachedIn(viewModelScope)

    fun selectPreset(index: Int) {
        val today = LocalDate.now()
        // Any index other than 0, 1 or 2 leaves the filter as it was.
        when (index) {
            0 -> dateFilter.update { today.minusMonths(3) }
            // Starts on the first of January of the current year, so early in a year this covers
            // less time than preset 0.
            1 -> dateFilter.update { today.with(TemporalAdjusters.firstDayOfYear()) }
            2 -> dateFilter.update { today.minusYears(2) }
        }
    }
}
