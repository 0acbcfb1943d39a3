/*
 * Runs the code check for the account received through navigation and turns its progress into UI
 * states. verifyIdentity starts a coroutine in viewModelScope that collects the repository flow
 * wrapped as NetworkResult, sending Loading, Success or Error to a shared flow. Failures are
 * sorted: unknown host, refused connection and timeout errors all show one network error string, a
 * RegisterException shows its own display message, and anything else shows the exception's
 * message. The shared flow keeps no replay, so states sent while nothing collects are dropped.
 */
package com.ixvinix.register.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.register.domain.VerifyRepository
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.register.domain.model.RegisterException
import com.ixvinix.register.presentation.fragment.IdentityVerificationFragmentArgs
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class IdentityVerificationViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: VerifyRepository
) : ViewModel() {

    /**
     * The account is read from the saved navigation arguments once, when the view model is
     * created.
     */
    private val args = IdentityVerificationFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val mutableUiState = MutableSharedFlow<UiState<Unit>>()
    val uiState: SharedFlow<UiState<Unit>> = mutableUiState.asSharedFlow()

    /**
     * Each call launches its own collection, so repeated calls can emit states at the same time.
     */
    fun verifyIdentity(identity: String) {
        viewModelScope.launch {
            repository.verifyCode(args.account, identity)
                .asNetworkResult()
                .collect { result ->
                    when (result) {
                        is NetworkResult.Loading -> {
                            mutableUiState.emit(UiState.Loading)
                        }

                        is NetworkResult.Success -> {
                            mutableUiState.emit(UiState.Success(Unit))
                        }

                        is NetworkResult.Failure -> {
                            // In the network case the original throwable is swapped for a
                            // NetworkException.
                            val state: UiState<Unit> = when (val exception = result.throwable) {
                                is UnknownHostException,
                                is ConnectException,
                                is SocketTimeoutException -> UiState.Error(
                                    message = UiText.StringResource(R.string.pure_android_ui_test_network_error),
                                    throwable = NetworkException()
                                )

                                is RegisterException -> {
                                    UiState.Error(
                                        message = UiText.DynamicString(exception.showMessage),
                                        throwable = exception
                                    )
                                }

                                else -> UiState.Error(message = UiText.DynamicString(exception.message))
                            }

                            mutableUiState.emit(state)
                        }
                    }
                }
        }
    }
}
