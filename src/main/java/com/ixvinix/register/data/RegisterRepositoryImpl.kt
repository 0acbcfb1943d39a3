/*
 * Registers an account by encrypting the credentials with a server-supplied public key. On
 * collection, the key and seqId are handed to MyRSA under the "register" label. The account and
 * password are then built into a body and encrypted under that label, and the ciphertext is sent
 * with seqId as a plain parameter. Success emits the response data, and a failure status throws
 * RegisterException.
 */
package com.ixvinix.register.data

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.RequestRegisterResponse
import com.ixvinix.register.domain.RegisterRepository
import com.ixvinix.register.domain.model.RegisterException
import com.solnonia.MLB_lib.Utility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.andromedo.core.util.MyRSA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 0)
class RegisterRepositoryImpl
    constructor(
        context: Context,
        private val apiService: ApiService,
    ) : RegisterRepository {
        // The context must be a LibApplication, or this cast throws when the repository is
        // constructed.
        private val rsa: MyRSA = (context as LibApplication).rsa

        override fun requestRegister(
            account: String,
            pwd: String,
            spk: String,
            seqId: String,
        ): Flow<RequestRegisterResponse.Data> =
            flow {
                // This call comes before encrypt below, which uses the same "register" label, so
                // the key and seqId are supplied first.
                rsa.putPublicKey(spk, seqId, "register")

                val body = Utility.buildChannelMmJson(account, pwd)
                val ctMm: String = rsa.encrypt(body, "register")

                val parameters =
                    ParameterBuilder()
                        .addApiVersionParameter(LibApplication.getApiVersion())
                        .addExtraParameters { putSeqId(seqId, this) }
                        .build()

                // The encrypted body is passed as its own argument, apart from the parameters,
                // which hold only the API version and seqId.
                val response = apiService.requestRegister(parameters, ctMm)

                if (response.status.isSuccess) {
                    emit(response.data)
                } else {
                    // The part of the description before "@" serves as the title
                    throw RegisterException(
                        code = response.status.code,
                        title = response.status.description.substringBefore("@"),
                        message = response.status.description,
                    )
                }
            }.flowOn(Dispatchers.IO)

        private fun putSeqId(
            seqId: String,
            map: MutableMap<String, String>,
        ) {
            // Any earlier "seqId" entry in the map is overwritten.
            map["seqId"] = seqId
        }
    }
