/*
 * Runs the verification calls of registration: sending an auth code, authenticating with an
 * identity value, and confirming a received code. On collection, each method reads the seqId under
 * the "register" label from the application's MyRSA. It builds a channel JSON for the account with
 * a Utility helper and encrypts it under that label. It then passes seqId and the ciphertext to
 * one ApiService call, alongside the API version parameter. Success emits Unit once, and a failure
 * status becomes a RegisterException. The "register" label matches the one RegisterRepositoryImpl
 * passes to putPublicKey.
 */
package com.ixvinix.register.data

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.register.domain.VerifyRepository
import com.ixvinix.register.domain.model.RegisterException
import com.solnonia.MLB_lib.Utility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.andromedo.core.util.MyRSA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 0)
class VerifyRepositoryImpl
    constructor(
        context: Context,
        private val apiService: ApiService,
    ) : VerifyRepository {
        // The context must be a LibApplication, or this cast throws at construction.
        private val rsa: MyRSA = (context as LibApplication).rsa

        override fun requestVerifyCode(account: String): Flow<Unit> =
            flow {
                // The seqId is read inside the flow, so it is looked up at collection time, not
                // when requestVerifyCode is called.
                val seqId: String = rsa.getSeqId("register")
                // This payload takes only the account, while the other two methods use different
                // Utility builders.
                val authMap = Utility.buildChannelJsonAlt(account)
                val authHeader: String = rsa.encrypt(authMap, "register")

                val parameters =
                    ParameterBuilder()
                        .addApiVersionParameter(LibApplication.getApiVersion())
                        .build()

                // seqId and the encrypted header travel as separate arguments, not as entries in
                // the parameters map.
                val response = apiService.sendAuthCode(parameters, seqId, authHeader)

                if (response.status.isSuccess) {
                    // Unit only signals success, and the response data is not read.
                    emit(Unit)
                } else {
                    // The part of the description before "@" serves as the title
                    throw RegisterException(
                        code = response.status.code,
                        title = response.status.description.substringBefore("@"),
                        message = response.status.description,
                    )
                }
            }.flowOn(Dispatchers.IO)

        override fun verifyCode(
            account: String,
            identity: String,
        ): Flow<Unit> =
            flow {
                val seqId: String = rsa.getSeqId("register")
                // The identity goes into the encrypted payload with the account, whereas
                // checkVerifyCode sends its code as a plain parameter.
                val authMap = Utility.buildChannelRocJson(account, identity)
                val authHeader: String = rsa.encrypt(authMap, "register")

                val parameters =
                    ParameterBuilder()
                        .addApiVersionParameter(LibApplication.getApiVersion())
                        .build()

                val response = apiService.authByRocId(parameters, seqId, authHeader)

                if (response.status.isSuccess) {
                    emit(Unit)
                } else {
                    // For example, a description of "Wrong ID@12" gives the title "Wrong ID". With
                    // no "@", the title is the whole description.
                    throw RegisterException(
                        code = response.status.code,
                        title = response.status.description.substringBefore("@"),
                        message = response.status.description,
                    )
                }
            }.flowOn(Dispatchers.IO)

        override fun checkVerifyCode(
            account: String,
            code: String,
        ): Flow<Unit> =
            flow {
                val seqId: String = rsa.getSeqId("register")
                val authMap = Utility.buildChannelJson(account)
                val authHeader: String = rsa.encrypt(authMap, "register")
                val parameters =
                    ParameterBuilder().addApiVersionParameter(LibApplication.getApiVersion()).addExtraParameters { putCode(code, this) }.build()
                val response = apiService.confirmAuthCode(parameters, seqId, authHeader)
                if (response.status.isSuccess) {
                    emit(Unit)
                } else {
                    throw RegisterException(
                        code = response.status.code,
                        title = response.status.description.substringBefore("@"),
                        message = response.status.description,
                    )
                }
            }.flowOn(Dispatchers.IO)

        private fun putCode(
            code: String,
            map: MutableMap<String, String>,
        ) {
            // Any earlier "code" entry in the map is overwritten.
            map["code"] = code
        }
    }
