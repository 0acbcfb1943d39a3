/*
 * Holds the editing state of one sub-account profile and sends create, update and delete requests
 * through the repository. The screen arguments seed an immutable UserEditorState in a StateFlow,
 * and the setters replace it with copies; each request reads those fields when it is launched.
 * Every request flow is mapped from NetworkResult to UiState, and a success first replaces the
 * shared list in SubAccountUtility and then emits a code. Creation results go to saveEvents, while
 * update and delete results go to uiEvents.
 */
package com.ixvinix.user.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.myvideo.core.network.data.model.ResponseSubAccount
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.user.extension.isMainAccount
import com.ixvinix.user.extension.startsWithUid
import com.ixvinix.user.presentation.fragment.UserEditorFragmentArgs
import com.ixvinix.utility.SubAccountUtility
import com.solnonia.VOD_lib.domain.SubAccountList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserEditorViewModel(
    private val repository: UserRepository,
    private val uid: String,
    val args: UserEditorFragmentArgs,
) : ViewModel() {

    /**
     * Fields that are left out take the values of originalUser, so a new profile (null user)
     * starts with avatar index "0", no URL, no nickname and kid mode off. originalUser is carried
     * through copy() so that hasChanges can compare against it.
     */
    data class UserEditorState(
        private val originalUser: SubAccountList.SubAccountInfo?,
        val isDeleteButtonVisible: Boolean,
        val avatarIndex: String = originalUser?.iconIdx ?: "0",
        val avatarUrl: String? = originalUser?.iconUrl,
        val nickName: String? = originalUser?.nickname,
        val isKidMode: Boolean = originalUser?.isMainAccount() ?: false,
    ) {
        val kidModeValue: String get() = if (isKidMode) "1" else "0"

        /**
         * True only when the nickname is not blank and at least one field was edited. For example,
         * original nickname "A" edited to "B" gives true, but edited to "  " gives false. With a
         * null originalUser any non-blank nickname counts, since "0" differs from null.
         */
        val hasChanges: Boolean
            get() = nickName?.isNotBlank() == true &&
                (originalUser?.iconIdx != avatarIndex || originalUser?.nickname != nickName || (originalUser?.isMainAccount() ?: false) != isKidMode)
    }

    /**
     * The delete button shows only for an account that does not match startsWithUid(uid), and only
     * when args.count is above 2; a count of 2 hides it.
     */
    private val mutableState = MutableStateFlow(
        UserEditorState(
            originalUser = args.user,
            isDeleteButtonVisible = !args.user.startsWithUid(uid) && args.count > 2
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is not delivered later.
     */
    private val mutableUiEvents = MutableSharedFlow<UiState<Int>>()
    val uiEvents = mutableUiEvents.asSharedFlow()

    private val mutableSaveEvents = MutableSharedFlow<UiState<Int>>()
    val saveEvents = mutableSaveEvents.asSharedFlow()

    fun createUser() {
        viewModelScope.launch {
            repository.createUser(
                state.value.avatarIndex,
                state.value.nickName!!,
                state.value.kidModeValue,
            ).asNetworkResult().collect {
                // Each emission of the request flow, Loading included, becomes one event, so
                // collectors see the progress and then the final outcome in order.
                val uiEvent = when (it) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Success -> {
                        // The shared list is replaced before the success code is emitted, so a
                        // collector reacting to the code reads the new list.
                        SubAccountUtility.setSubAccountList(toSubAccountList(it.data.subAccountList.list))
                        UiState.Success(302)
                    }

                    is NetworkResult.Failure -> UiState.Error(UiText.StringResource(R.string.user_editor_view_model_error))
                }
                mutableSaveEvents.emit(uiEvent)
            }
        }
    }

    fun deleteUser() {
        viewModelScope.launch {
            // Needs an existing user in args; only its uid is sent.
            repository.deleteUser(args.user!!.subAccountUid).asNetworkResult().collect {
                val uiEvent = when (it) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Success -> {
                        SubAccountUtility.setSubAccountList(toSubAccountList(it.data.subAccountList.list))
                        UiState.Success(302)
                    }

                    is NetworkResult.Failure -> UiState.Error(UiText.DynamicString(it.throwable.message))
                }
                mutableUiEvents.emit(uiEvent)
            }
        }
    }

    fun updateAvatar(index: String, url: String) {
        mutableState.update { it.copy(avatarIndex = index, avatarUrl = url) }
    }

    fun setKidMode(isKidMode: Boolean) = mutableState.update { it.copy(isKidMode = isKidMode) }

    /**
     * Called with no argument, it sets an empty nickname, which makes hasChanges false.
     */
    fun setNickName(nickName: String = "") = mutableState.update { it.copy(nickName = nickName) }

    /** Saves the profile as the toolbar's save item does: a new one is created, an existing one updated. */
    fun saveNickName() = if (args.user == null) createUser() else updateUser()

    fun updateUser() {
        viewModelScope.launch {
            repository.updateUser(
                args.user!!.subAccountUid,
                state.value.avatarIndex,
                state.value.nickName!!,
                state.value.kidModeValue,
            ).asNetworkResult().collect {
                val uiEvent = when (it) {
                    is NetworkResult.Loading -> UiState.Loading
                    is NetworkResult.Success -> {
                        SubAccountUtility.setSubAccountList(toSubAccountList(it.data.subAccountList.list))
                        // loginData is rewritten when the edited account startsWithUid(uid).
                        // The result is 301 only when the returned kidModeCategoryId also differs;
                        // a null id compares as "". Otherwise the result is 302.
                        if (args.user.startsWithUid(uid)) {
                            // Computed before loginData is overwritten below; after that block it
                            // would compare the new id with itself and always be false. For
                            // example, a stored "5" and a returned null give "5" against "", so
                            // the result is 301.
                            val categoryChanged =
                                SubAccountUtility.loginData.kidModeCategoryId != it.data.kidModeCategoryId.orEmpty()
                            with(SubAccountUtility.loginData) {
                                subAccountIcon = state.value.avatarIndex
                                subAccountNickName = state.value.nickName
                                kidMode = state.value.kidModeValue
                                kidModeCategoryId = it.data.kidModeCategoryId.orEmpty()
                            }
                            if (categoryChanged) UiState.Success(301) else UiState.Success(302)
                        } else {
                            UiState.Success(302)
                        }
                    }

                    is NetworkResult.Failure -> UiState.Error(UiText.DynamicString(it.throwable.message))
                }
                mutableUiEvents.emit(uiEvent)
            }
        }
    }

    companion object {
        private val TAG = UserEditorViewModel::class.java.simpleName

        /**
         * Copies each response entry into a SubAccountInfo in the same order and turns a null
         * nickname into an empty string; an empty input gives an empty list.
         */
        private fun toSubAccountList(list: List<ResponseSubAccount>) =
            SubAccountList().apply {
                this.subAccounts.addAll(list.map { account ->
                    SubAccountList.SubAccountInfo().apply {
                        this.subAccountUid = account.subAccountUid
                        this.kidMode = account.kidMode
                        this.nickname = account.nickname.orEmpty()
                        this.iconIdx = account.iconIdx
                        this.iconUrl = account.iconUrl
                        this.iconDesc = account.iconDesc
                    }
                })
            }
    }
}
