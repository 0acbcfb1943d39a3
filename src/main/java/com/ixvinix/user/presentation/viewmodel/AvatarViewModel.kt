/*
 * Turns the repository's avatar groups into a flat header-and-item list and exposes it as a
 * StateFlow of UiState, mapping loading, success and failure results.
 */
package com.ixvinix.user.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.user.domain.AvatarRepository
import com.ixvinix.user.domain.model.Avatar
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AvatarViewModel(
    repository: AvatarRepository
) : ViewModel() {
    val uiState = repository.getAvatarList().map {
        // A null response or group list gives an empty list, so the result is Success with no
        // rows.
        it?.iconGroupList?.iconGroups ?: emptyList()
    }.map {
        val list = mutableListOf<ItemSelector<Avatar>>()
        it.forEach {
            val header = ItemSelector.Header<Avatar>(it.iconGroupDesc)
            val selectorList = it.iconList.icons.map { avatar ->
                ItemSelector.Item(
                    Avatar(
                        avatar.iconIdx,
                        avatar.iconUrl,
                    )
                )
            }
            // Groups A with 2 icons and B with 1 give [Header A, Item, Item, Header B, Item].
            list.addAll(listOf(header) + selectorList)
        }
        list
    }.asNetworkResult().map {
        when (it) {
            is NetworkResult.Loading -> UiState.Loading
            is NetworkResult.Success -> UiState.Success(it.data)
            is NetworkResult.Failure -> UiState.Error(
                UiText.DynamicString(it.throwable.message)
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = UiState.Loading
    )
}
