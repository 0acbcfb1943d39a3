/*
 * Holds the registration form's input and runs the registration request. Each setter copies one
 * field into a single state flow, and canRegister derives from that flow whether every field is
 * filled in and the terms are accepted. register first validates the input, reporting any problem
 * on events, then fetches encryption info, sends the account and password with the server public
 * key and sequence id, and reduces the reply to a RegisterCheck. Loading, success and each kind of
 * failure are reported on uiState, with connection, register and JSON errors mapped to their own
 * messages.
 */
package com.ixvinix.register.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.extension.isYes
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.foundation.utils.ValidationUtils
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.register.R
import com.ixvinix.register.domain.EncryptionRepository
import com.ixvinix.register.domain.RegisterRepository
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.register.domain.model.RegisterCheck
import com.ixvinix.register.domain.model.RegisterDataError
import com.ixvinix.register.domain.model.RegisterException
import com.ixvinix.register.domain.model.RegisterState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONException

class RegisterViewModel(
    private val registerRepository: RegisterRepository,
    private val encryptionRepository: EncryptionRepository,
) : ViewModel() {
    /**
     * Single source of the form input; update applies the copy atomically, so each setter changes
     * only its own field even when calls race.
     */
    private val mutableState: MutableStateFlow<RegisterState> =
        MutableStateFlow(RegisterState())
    private val state: StateFlow<RegisterState> = mutableState.asStateFlow()

    /**
     * No replay and no buffer, so an error emitted while nothing collects is lost, and emit
     * suspends until current collectors take it.
     */
    private val mutableEvents: MutableSharedFlow<RegisterDataError?> = MutableSharedFlow()
    val events: SharedFlow<RegisterDataError?> = mutableEvents.asSharedFlow()

    private val mutableUiState: MutableSharedFlow<UiState<RegisterCheck>> = MutableSharedFlow()
    val uiState: SharedFlow<UiState<RegisterCheck>> = mutableUiState.asSharedFlow()

    // True once every field is filled in and the terms are accepted
    val canRegister: StateFlow<Boolean> = state
        .flatMapLatest {
            // One Boolean per state; for example, account "a", password "p", empty checkPassword
            // and agree true gives false. stateIn starts at false and stops reading state when
            // nobody collects.
            flowOf(
                it.account.isNotEmpty() &&
                        it.password.isNotEmpty() &&
                        it.checkPassword.isNotEmpty() &&
                        it.agree
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            false
        )

    fun setAccount(account: String) {
        mutableState.update {
            it.copy(account = account)
        }
    }

    fun setPassword(pwd: String) {
        mutableState.update {
            it.copy(password = pwd)
        }
    }

    fun setCheckPassword(pwd: String) {
        mutableState.update {
            it.copy(checkPassword = pwd)
        }
    }

    fun setAgree(agree: Boolean) {
        mutableState.update {
            it.copy(agree = agree)
        }
    }

    /**
     * Runs in viewModelScope, so the request is cancelled when the view model is cleared; each
     * call starts a new validation and collection.
     */
    fun register() {
        viewModelScope.launch {
            validateRegisterData {
                // flatMapLatest cancels an in-flight register request if new encryption info
                // arrives, then retries with the newer key and sequence id.
                encryptionRepository.getEncryptionInfo(EncryptionRepository.Action.REGISTER)
                    .flatMapLatest {
                        // Account and password are read when the key arrives, not when register
                        // was called, so later edits are sent.
                        registerRepository.requestRegister(
                            state.value.account,
                            state.value.password,
                            it.serverPublicKey,
                            it.seqId,
                        )
                    }
                    .map {
                        // Only the isCBG flag of the reply is kept.
                        RegisterCheck(
                            isCBG = it.isCBG.isYes()
                        )
                    }
                    .asNetworkResult()
                    .collect {
                        when (it) {
                            is NetworkResult.Success -> mutableUiState.emit(
                                UiState.Success(
                                    it.data
                                )
                            )

                            is NetworkResult.Failure -> {
                                // The three connection exceptions share one message and are
                                // replaced by a new NetworkException; RegisterException shows its
                                // showMessage; any other throwable shows its own message and
                                // carries no exception.
                                val uiState = when (val throwable = it.throwable) {
                                    is UnknownHostException,
                                    is ConnectException,
                                    is SocketTimeoutException -> UiState.Error(
                                        uiText = UiText.StringResource(R.string.connect_timeout),
                                        exception = NetworkException()
                                    )

                                    is RegisterException -> UiState.Error(
                                        uiText = UiText.DynamicString(throwable.showMessage),
                                        exception = throwable,
                                    )

                                    is JSONException -> UiState.Error(
                                        uiText = UiText.StringResource(R.string.json_error_failed),
                                        exception = throwable
                                    )

                                    else -> UiState.Error(uiText = UiText.DynamicString(throwable.message))
                                }
                                mutableUiState.emit(uiState)
                            }

                            // Reported while the request is still running, before any Success or
                            // Failure.
                            NetworkResult.Loading -> mutableUiState.emit(UiState.Loading)
                        }
                    }
            }
        }
    }

    // Emits the first validation error and stops, or emits null and runs onSuccess
    private suspend fun validateRegisterData(
        onSuccess: suspend CoroutineScope.() -> Unit
    ) {
        // return@with leaves only this block when the account is a valid mobile number or email;
        // otherwise IllegalAccount is emitted and the return below ends the whole function, so the
        // password is never checked.
        with(state.value.account) {
            when {
                !ValidationUtils.INSTANCE.isValidMobileNumber(this) && !ValidationUtils.INSTANCE.isValidEmail(this) ->
                    mutableEvents.emit(RegisterDataError.IllegalAccount.INSTANCE)

                else -> return@with
            }
            return
        }

        when {
            // Checks run in order and only the first failure is reported: a bad password hides a
            // mismatch, so a good password with a different confirmation yields
            // MismatchedPassword.
            !ValidationUtils.INSTANCE.isValidPassword(state.value.password) -> {
                mutableEvents.emit(RegisterDataError.IllegalPassword.INSTANCE)
                return
            }

            state.value.password != state.value.checkPassword -> {
                mutableEvents.emit(RegisterDataError.MismatchedPassword.INSTANCE)
                return
            }

            else -> mutableEvents.emit(null)
        }

        // Reached only after the null event; the request block runs with viewModelScope as its
        // receiver.
        viewModelScope.onSuccess()
    }
}
