/*
 * ViewModel behind a one-time-password screen. Requesting a code restarts a countdown and asks the
 * repository to send a code for the account taken from the navigation arguments. Submitting a code
 * maps each network result from the repository into a UI state, emitted on uiEventFlow. Each
 * request emits on requestTrigger, which timerState follows.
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
import com.ixvinix.register.domain.model.TimerState
import com.ixvinix.register.presentation.fragment.OneTimePasswordFragmentArgs
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class OneTimePasswordViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: VerifyRepository,
) : ViewModel() {

    private val args = OneTimePasswordFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Has no replay, so a request only restarts the countdown because timerState subscribes
     * eagerly when the ViewModel is built.
     */
    private val requestTrigger = MutableSharedFlow<Unit>()

    /**
     * With no replay, an event emitted while nothing collects uiEventFlow is dropped rather than
     * kept for a later collector.
     */
    private val uiEvents = MutableSharedFlow<UiState<Any?>>()
    val uiEventFlow = uiEvents.asSharedFlow()

    // Counts down from interval to 0, one step per second
    fun initTimer(interval: Int = 30): Flow<TimerState> {
        // The delay runs before each value passes downstream, so for 30 the first TimerState(30)
        // arrives after one second and TimerState(0) after 31 seconds. Conflate lets a slow
        // collector skip straight to the newest count, and any error ends the countdown with a
        // default TimerState().
        return ((interval - 1) downTo 0)
            .asFlow()
            .onStart { emit(interval) }
            .onEach { delay(1000L) }
            .conflate()
            .transform { emit(TimerState(it)) }
            .catch { emit(TimerState()) }
    }

    /**
     * flatMapLatest cancels a running countdown when a new request arrives. Until the first
     * request, the state holds a default TimerState().
     */
    val timerState = requestTrigger
        .flatMapLatest { initTimer() }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            TimerState()
        )

    fun requestOneTimePassword() {
        viewModelScope.launch {
            // The trigger fires before the network call, so the countdown restarts even if the
            // request is slow or fails. The bare collect() only runs the request and ignores its
            // results.
            requestTrigger.emit(Unit)
            repository.requestVerifyCode(args.account).asNetworkResult().collect()
        }
    }

    fun verifyOneTimePassword(code: String) {
        viewModelScope.launch {
            // Every result, including Loading, goes through handleResult, so observers see a
            // loading state before the outcome.
            repository.checkVerifyCode(
                args.account,
                code
            ).asNetworkResult().collect { result ->
                handleResult(result)
            }
        }
    }

    private suspend fun handleResult(apiResult: NetworkResult<Any>) {
        uiEvents.emit(
            when (apiResult) {
                is NetworkResult.Loading -> {
                    UiState.Loading
                }

                is NetworkResult.Failure -> {
                    // Connection failures share one localized message and are replaced by a
                    // NetworkException. A RegisterException shows its own showMessage, and any
                    // other error falls back to the throwable's raw message.
                    val errorState = when (val exception = apiResult.throwable) {
                        is UnknownHostException,
                        is ConnectException,
                        is SocketTimeoutException -> {
                            UiState.Error(
                                message = UiText.StringResource(R.string.one_time_password_view_model_error),
                                exception = NetworkException()
                            )
                        }

                        is RegisterException -> {
                            UiState.Error(
                                message = UiText.DynamicString(exception.showMessage),
                                exception = exception
                            )
                        }

                        else -> UiState.Error(UiText.DynamicString(apiResult.throwable.message))
                    }

                    errorState
                }

                is NetworkResult.Success<Any> -> {
                    // The response body is dropped; observers only learn that verification
                    // succeeded.
                    UiState.Success<Any>(Unit)
                }
            }
        )
    }
}
