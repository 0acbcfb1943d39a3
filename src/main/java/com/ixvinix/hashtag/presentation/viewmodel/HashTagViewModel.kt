/*
 * Keeps the hashtag screen's filter choices in one state flow and derives three streams from it:
 * the other hashtags, the filter options for the current hashtag, and a paged video list. The
 * setters either replace that state or copy it with new fields. The hashtag list and the filter
 * options recompute only when the hashtag changes. The video list reloads on any change of
 * hashtag, category or order. The init block applies the starting hashtag.
 */
package com.ixvinix.hashtag.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.ixvinix.base.video.extension.toDownVideoTag
import com.ixvinix.base.video.extension.toUpVideoTag
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.general.domain.model.Video
import com.ixvinix.hashtag.domain.HashTagRepository
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.myvideo.core.network.data.model.HashtagVideoData
import kotlinx.coroutines.ExperimentalCoroutinesApi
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

class HashTagViewModel(
    selectedHashTag: String,
    hashTagList: ArrayList<String>,
    repository: HashTagRepository,
    deviceType: String,
    dmsId: String
) : ViewModel() {

    data class HashTagUiState(
        val hashTag: String = "",
        val category: String = "",
        val categoryName: String = "",
        val order: String = "1",
        val orderName: UiText = UiText.StringResource(R.string.videoseriesplay_filter_order_latest)
    ) {

        fun displayLabel(context: Context): String {
            // An empty category, or "ALL" in any letter case, shows only the order name; any other
            // category gives "<order name> / <categoryName>".
            return if ("ALL".equals(category, ignoreCase = true) || category.isEmpty()) {
                orderName.resolve(context)
            } else {
                orderName.resolve(context) + " / " + categoryName
            }
        }
    }

    private val _state = MutableStateFlow(HashTagUiState())
    val state: StateFlow<HashTagUiState> = _state.asStateFlow()

    /**
     * Comparing only the hashtag means a category or order change never refilters. Until the first
     * collection, subscribers see the unfiltered list. With Lazily, sharing starts at the first
     * subscriber and then runs for the scope's lifetime.
     */
    val hashTags: StateFlow<List<String>> = state.distinctUntilChangedBy { it.hashTag }
        .map { s -> hashTagList.filterNot { it == s.hashTag } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = hashTagList,
        )

    /**
     * The request always passes empty strings for its second and third arguments. flatMapLatest
     * cancels a running request when a new hashtag arrives.
     */
    val filterOptions: StateFlow<UiState<HashtagVideoData>> = state.distinctUntilChangedBy { it.hashTag }
        .flatMapLatest { s ->
            repository
                .getFilterOptions(s.hashTag, "", "", deviceType, dmsId)
                .asNetworkResult()
                .map {
                    when (it) {
                        is NetworkResult.Loading -> UiState.Loading
                        is NetworkResult.Failure -> UiState.Error(UiText.StringResource(R.string.analytics_general_network_option_error_hint))
                        is NetworkResult.Success -> UiState.Success(it.data)
                    }
                }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = UiState.Loading,
        )

    /**
     * Every new state, including an order or category change on the same hashtag, drops the
     * previous paging stream and starts a new fetch. cachedIn comes after the mapping, so
     * collectors share the mapped pages.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val videos: Flow<PagingData<Video>> =
        state.flatMapLatest { s ->
            repository.fetchHashTags(s.hashTag, s.category, s.order, deviceType, dmsId)
        }.map { pagingData ->
            pagingData.map {
                // The thumbnail comes from videoPic02.
                Video(
                    id = it.id,
                    seriesType = it.seriesType,
                    thumbnail = it.videoPic02,
                    title = it.videoTitle,
                    topTag = it.toUpVideoTag(),
                    bottomTag = it.toDownVideoTag()
                )
            }
        }.cachedIn(viewModelScope)

    init {
        setHashTag(selectedHashTag)
    }

    /**
     * Copies the state, so the hashtag and the order stay as they are.
     */
    fun updateCategory(category: String, name: String) {
        _state.update {
            it.copy(
                category = category,
                categoryName = name
            )
        }
    }

    fun setHashTag(hashTag: String) {
        _state.update {
            // A fresh state resets category, categoryName, order ("1") and orderName to their
            // defaults for the new hashtag.
            HashTagUiState(
                hashTag = hashTag
            )
        }
    }

    fun updateOrder(order: String, name: String) {
        _state.update {
            it.copy(
                order = order,
                orderName = UiText.DynamicString(name)
            )
        }
    }
}
