/*
 * Loads the user's sub accounts from UserRepository and exposes them to the UI as a read-only
 * StateFlow. Creating the view model starts the first fetch, so state begins as Loading.
 * fetchUserList converts each ResponseSubAccount into a SubAccountInfo wrapped in
 * ItemSelector.Item, and may append a Footer. asNetworkResult then wraps the list, and each
 * Loading, Failure or Success result is written into mutableState. Calling fetchUserList again
 * starts another collection in viewModelScope, and it writes into the same mutableState.
 */
package com.ixvinix.user.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.myvideo.core.network.data.model.ResponseSubAccount
import com.ixvinix.user.domain.UserRepository
import com.solnonia.VOD_lib.domain.SubAccountList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserListViewModel(
    private val repository: UserRepository
) : ViewModel() {
    /**
     * Only this class writes this flow; state on the next line is the read-only view of it.
     */
    private val mutableState: MutableStateFlow<UiState<List<ItemSelector<SubAccountList.SubAccountInfo>>>> = MutableStateFlow(UiState.Loading)
    val state: StateFlow<UiState<List<ItemSelector<SubAccountList.SubAccountInfo>>>> = mutableState.asStateFlow()

    init {
        fetchUserList()
    }

    fun fetchUserList() {
        viewModelScope.launch {
            repository.getUserList()
                .map { userList: List<ResponseSubAccount> ->
                    val mutableItemList: MutableList<ItemSelector<SubAccountList.SubAccountInfo>> = mutableListOf()

                    // The output keeps the repository's order, with one Item for each sub account.
                    userList.forEach { subAccount: ResponseSubAccount ->
                        val m = SubAccountList.SubAccountInfo().apply {
                            this.subAccountUid = subAccount.subAccountUid
                            // A null nickname becomes an empty string; the other fields are copied
                            // as they are.
                            this.nickname = subAccount.nickname ?: ""
                            this.kidMode = subAccount.kidMode
                            this.iconIdx = subAccount.iconIdx
                            this.iconUrl = subAccount.iconUrl
                            this.iconDesc = subAccount.iconDesc
                        }

                        mutableItemList.add(ItemSelector.Item(m))
                    }

                    // Append the footer item while more sub accounts can still be added
                    if (userList.size < defaultSize) {
                        // With defaultSize 5, a list of 3 accounts yields 3 Items plus a Footer,
                        // while a list of 5 yields exactly 5 Items and no Footer.
                        mutableItemList += ItemSelector.Footer(null)
                    }
                    mutableItemList
                }
                .asNetworkResult()
                .collect { userList: NetworkResult<List<ItemSelector<SubAccountList.SubAccountInfo>>> ->
                    when (userList) {
                        is NetworkResult.Loading -> {
                            mutableState.update { UiState.Loading }
                        }

                        is NetworkResult.Failure -> {
                            // Failures are shown using the throwable's message wrapped as a
                            // dynamic string.
                            mutableState.update { UiState.Error(UiText.DynamicString(userList.throwable.message)) }
                        }

                        is NetworkResult.Success -> {
                            mutableState.update { UiState.Success(userList.data) }
                        }
                    }
                }
        }
    }

    companion object {
        val TAG = UserListViewModel::class.simpleName
        /**
         * The number of sub accounts at which the footer stops being appended.
         */
        private const val defaultSize = 5
    }
}
