/*
 * Keeps the current search keyword and field in a state flow, and turns every change into a fresh
 * total-count request and a fresh paged result stream from the repository. The constructor's
 * keyword and field seed the state, and later calls to updateSearch drive both flows, with the
 * newest query cancelling the older one.
 */
package com.ixvinix.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.search.domain.SearchRepository
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class SearchViewModel(
    keyword: String,
    searchField: String,
    dmsId: String,
    repository: SearchRepository,
) : ViewModel() {

    data class SearchUiState(
        val keyword: String = "",
        val searchField: String = "",
        val dmsId: String = ""
    )

    /**
     * The dmsId in this state keeps its default, because updateSearch never sets it; the
     * constructor's dmsId goes to the repository directly.
     */
    private val mutableState = MutableStateFlow(SearchUiState())
    val searchState: StateFlow<SearchUiState> = mutableState.asStateFlow()

    init {
        updateSearch(keyword, searchField)
    }

    /**
     * The count is keyed only on keyword, so going from ("cat","title") to ("cat","actor") reuses
     * the old count. Eagerly starts collecting at once, and Loading shows until the first result
     * arrives.
     */
    val totalCountFlow: StateFlow<UiState<Int>> = searchState
        .distinctUntilChangedBy(SearchUiState::keyword)
        .flatMapLatest { query ->
            repository.getTotalCount(query.keyword, query.searchField, dmsId)
                .asNetworkResult()
                .map { result ->
                    when (result) {
                        is NetworkResult.Loading -> UiState.Loading
                        // error message string resource
                        is NetworkResult.Failure -> UiState.Error(
                            UiText.StringResource(R.string.search_view_model_error)
                        )

                        is NetworkResult.Success -> UiState.Success(result.data)
                    }
                }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    /**
     * Unlike the count, this re-searches on a field change. Setting equal values emits nothing,
     * since StateFlow drops equal data-class states.
     */
    val pagingData: Flow<PagingData<baseVideoDisplayData>> = searchState
        .flatMapLatest { searchState ->
            repository.search(searchState.keyword, searchState.searchField, dmsId)
        }
        .cachedIn(viewModelScope)

    fun updateSearch(
        keyword: String,
        searchField: String
    ) {
        // The old state is thrown away, not copied.
        mutableState.update { SearchUiState(keyword, searchField) }
    }
}
