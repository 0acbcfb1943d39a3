/*
 * Runs a two-step login. generateEncryptedLoginData fetches the server's login encryption info,
 * RSA-encrypts the account and password, and stores the seqId with the payload in credentials.
 * verifyMemberInfo then sends that stored pair to the login repository and maps each network
 * result to a UiState on eventFlow. The second call depends on the first having succeeded.
 */
package com.ixvinix.login.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.R
import com.ixvinix.application.TwmApplication
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.login.domain.LoginRepository
import com.ixvinix.login.domain.model.VerifyMemberInfoException
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.register.domain.EncryptionRepository
import com.ixvinix.register.domain.model.NetworkException
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.Utility
import com.solnonia.andromedo.core.application.LibApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class LoginViewModel(
    application: Application,
    private val encryptionRepository: EncryptionRepository,
    private val loginRepository: LoginRepository
) : AndroidViewModel(application) {
    private val app = application
    /**
     * With no replay, states emitted before a collector subscribes are not delivered to it, so the
     * UI must collect eventFlow before calling verifyMemberInfo.
     */
    private val events = MutableSharedFlow<UiState<Unit>>()
    val eventFlow = events.asSharedFlow()

    // Holds the seqId and the RSA-encrypted login payload
    private val credentials = MutableStateFlow(Pair("", ""))

    fun generateEncryptedLoginData(account: String, password: String) {
        viewModelScope.launch {
            encryptionRepository.getEncryptionInfo(
                EncryptionRepository.Action.LOGIN
            ).map {
                // The public key is registered under the LOGIN action key first, so the encrypt
                // call below, which passes the same key, uses this server key.
                val myRsa = (app as LibApplication).rsa
                myRsa.putPublicKey(it.serverPublicKey, it.seqId, EncryptionRepository.Action.LOGIN.key)
                val payload = myRsa.encrypt(
                    Utility.buildChannelMmJsonAlt(
                        account,
                        password
                    ),
                    EncryptionRepository.Action.LOGIN.key
                )
                // The seqId travels with the payload because the login request needs both.
                Pair(it.seqId, payload)
            }.asNetworkResult().collect { result ->
                if (result is NetworkResult.Success) {
                    // Loading and Failure results are ignored here, so a failed encryption leaves
                    // the previous pair, or the initial empty strings, in place.
                    credentials.emit(result.data)
                }
            }
        }
    }

    fun verifyMemberInfo() {
        viewModelScope.launch {
            // The pair is read once when the coroutine starts. If encryption has not yet emitted,
            // the two empty strings are sent.
            loginRepository.login(credentials.value.first, credentials.value.second)
                .asNetworkResult()
                .collect { result ->
                    events.emit(
                        when (result) {
                            is NetworkResult.Loading -> UiState.Loading
                            is NetworkResult.Success -> {
                                (app as TwmApplication).setCalendar(Calendar.getInstance())
                                // Login state and session info are saved before Success is
                                // emitted, so observers reacting to Success can read them. A null
                                // subId or ssoSession is stored as an empty string.
                                VodUtility.setLoggedIn(app, true)
                                VodUtility.setLoginInfo(
                                    app, result.data.uId, result.data.subId.orEmpty(), result.data.ssoSession.orEmpty()
                                )
                                // Success carries no data. The UI only learns that login finished.
                                UiState.Success(Unit)
                            }

                            is NetworkResult.Failure -> when (val throwable = result.throwable) {
                                is UnknownHostException, is ConnectException, is SocketTimeoutException ->
                                    UiState.Error(UiText.StringResource(R.string.network_unavailable), NetworkException())

                                is VerifyMemberInfoException ->
                                    UiState.Error(
                                        UiText.DynamicString(throwable.showMessage),
                                        throwable
                                    )

                                else -> UiState.Error(UiText.DynamicString(throwable.message))
                            }
                        }
                    )
                }
        }
    }
}
