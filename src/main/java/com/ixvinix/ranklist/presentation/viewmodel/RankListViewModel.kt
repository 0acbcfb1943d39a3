/*
 * Keeps a rank list screen's five request parameters in one state flow and derives two streams
 * from it. One is a summary whose network results become loading, error or success UI states. The
 * other is paged list data cached in the view model's scope. The constructor seeds the state
 * through updateMenuParams, and any later call replaces it whole.
 */
package com.ixvinix.ranklist.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.ranklist.domain.RankListRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class RankListViewModel(
    menuType: String,
    menuId: String,
    dmsId: String,
    uId: String,
    ssoSession: String,
    repository: RankListRepository,
) : ViewModel() {

    /**
     * Holds the request parameters; the empty-string defaults exist only until init replaces them.
     */
    data class RankListUiState(
        val menuType: String = "",
        val menuId: String = "",
        val dmsId: String = "",
        val uId: String = "",
        val ssoSession: String = "",
    )

    private val mutableState = MutableStateFlow(RankListUiState())
    val uiState: StateFlow<RankListUiState> = mutableState.asStateFlow()

    /**
     * This runs before the rankList and pagingData initializers below, so both first see the
     * constructor values.
     */
    init {
        updateMenuParams(menuType, menuId, dmsId, uId, ssoSession)
    }

    fun updateMenuParams(
        menuType: String,
        menuId: String,
        dmsId: String,
        uId: String,
        ssoSession: String,
    ) {
        // The new state is built from the arguments alone. StateFlow compares data class values,
        // so passing the same five values again emits nothing and neither stream restarts. If only
        // menuId changes, say from "1" to "2" with menuType unchanged, paging restarts but the
        // summary does not.
        mutableState.update {
            RankListUiState(
                menuType = menuType,
                menuId = menuId,
                dmsId = dmsId,
                uId = uId,
                ssoSession = ssoSession,
            )
        }
    }

    // Reloads the menu info only when the menu type changes.
    val rankList = uiState
        .distinctUntilChangedBy { it.menuType }
        .flatMapLatest { state ->
            repository.getRankListSummary(
                state.menuType,
                state.menuId,
                state.dmsId,
                state.uId,
                state.ssoSession
            )
                .asNetworkResult()
                .map { result ->
                    when (result) {
                        is NetworkResult.Loading -> UiState.Loading
                        // the load error message
                        is NetworkResult.Failure -> UiState.Error(UiText.StringResource(R.string.rank_list_view_model_error))
                        is NetworkResult.Success -> UiState.Success(result.data)
                    }
                }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, UiState.Loading)

    // The paging request uses the current state; each state emission restarts it.
    val pagingData = uiState.flatMapLatest { state ->
        repository.getRankList(
            state.menuType,
            state.menuId,
            state.dmsId,
            state.uId,
            state.ssoSession
        )
    }.cachedIn(viewModelScope)

    /** The page's refresh finished; the loading state lives in the pager, so nothing is kept here. */
    fun onLoadFinished() {
    }
}
