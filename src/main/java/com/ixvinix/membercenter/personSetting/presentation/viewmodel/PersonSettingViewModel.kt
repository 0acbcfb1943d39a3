/*
 * Shows a member's profile and contact details to the UI as two StateFlows of UiState, both
 * starting in Loading, and also sends a deletion request for the same member. Each operation
 * launches in viewModelScope, turns the repository flow into NetworkResult values with
 * asNetworkResult, and maps Loading, Failure and Success onto UiState. The uid and ssoSession
 * given at construction go into every repository call, so one instance serves one member session.
 * A failed deletion writes into the contact state.
 */
package com.ixvinix.membercenter.personSetting.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.membercenter.personSetting.domain.DelMyVideoEMRepository
import com.ixvinix.membercenter.personSetting.domain.FindContactInfoRepository
import com.ixvinix.membercenter.personSetting.domain.FindMemberInfoByUidRepository
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.solnonia.VOD_lib.domain.ContactInfo
import com.solnonia.VOD_lib.domain.MemberInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PersonSettingViewModel(
    private val findMemberInfoByUidRepository: FindMemberInfoByUidRepository,
    private val findContactInfoRepository: FindContactInfoRepository,
    private val delMyVideoEMRepository: DelMyVideoEMRepository,
    private val uid: String,
    private val ssoSession: String
) : ViewModel() {

    // Member Info State
    private val mutableMemberInfoState = MutableStateFlow<UiState<MemberInfo>>(UiState.Loading)
    /**
     * Read-only view for collectors, so only this class can change the state.
     */
    val memberInfoState = mutableMemberInfoState.asStateFlow()

    // Contact Info State
    private val mutableContactInfoState = MutableStateFlow<UiState<ContactInfo>>(UiState.Loading)
    val contactInfoState = mutableContactInfoState.asStateFlow()


    /** Fetch member info by UID */
    fun fetchMemberInfoByUid() {
        // The coroutine is cancelled when the ViewModel is cleared, which also stops collection of
        // the repository flow.
        viewModelScope.launch {
            findMemberInfoByUidRepository.query(
                uid,
                ssoSession,
                "Y"
            ).asNetworkResult().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        mutableMemberInfoState.update { UiState.Loading }
                    }

                    is NetworkResult.Failure -> {
                        // The throwable's message is passed as it is and can be null for
                        // exceptions that carry no message.
                        mutableMemberInfoState.update { UiState.Error(UiText.DynamicString(result.throwable.message)) }
                    }

                    is NetworkResult.Success -> {
                        // Each emission replaces the whole value, so a later emission from the
                        // same flow overwrites an earlier result.
                        mutableMemberInfoState.update { UiState.Success(result.data) }
                    }
                }
            }
        }
    }

    /** Fetch contact info */
    fun fetchContactInfo() {
        viewModelScope.launch {
            findContactInfoRepository.query(
                uid,
                ssoSession,
                "Y"
            ).asNetworkResult().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        mutableContactInfoState.update { UiState.Loading }
                    }

                    is NetworkResult.Failure -> {
                        mutableContactInfoState.update { UiState.Error(UiText.DynamicString(result.throwable.message)) }
                    }

                    is NetworkResult.Success -> {
                        mutableContactInfoState.update { UiState.Success(result.data) }
                    }
                }
            }
        }
    }


    // A failed deletion is reported through the contact info state, whose errors the page shows.
    fun fetchDelMyVideoEM() {
        viewModelScope.launch {
            delMyVideoEMRepository.query(
                uid,
                ssoSession
            ).asNetworkResult().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                    }

                    is NetworkResult.Failure -> {
                        // Only failures change state, because the Loading and Success branches are
                        // empty. A successful deletion leaves contact info untouched, while an
                        // error replaces any loaded contact details until fetchContactInfo runs
                        // again.
                        mutableContactInfoState.update { UiState.Error(UiText.DynamicString(result.throwable.message)) }
                    }

                    is NetworkResult.Success -> {
                    }
                }
            }
        }
    }

    /** Fetch both member info and contact info */
    fun fetchMemberAndContactInfo() {
        // Both calls return right after launching, so neither load waits for the other and they
        // can finish in either order. Each writes only its own state.
        fetchMemberInfoByUid()
        fetchContactInfo()
    }
}
