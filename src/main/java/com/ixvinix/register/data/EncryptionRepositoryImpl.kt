/*
 * Fetches encryption info for a given action as a cold Flow. Each collection builds parameters
 * from the API version and the action's value and calls getEncryptionInfo on the IO dispatcher. On
 * success it emits the response data once. On failure it throws GenericBusinessLogicException with
 * the status code and description.
 */
package com.ixvinix.register.data

import androidx.compose.runtime.internal.StabilityInferred
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.GetEncryptionInfoResponse
import com.ixvinix.register.domain.EncryptionRepository
import com.solnonia.andromedo.core.application.LibApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 0)
class EncryptionRepositoryImpl
    constructor(
        private val apiService: ApiService,
    ) : EncryptionRepository {
        override fun getEncryptionInfo(action: EncryptionRepository.Action): Flow<GetEncryptionInfoResponse.Data> =
            flow {
                val parameters =
                    ParameterBuilder()
                        .addApiVersionParameter(LibApplication.getApiVersion())
                        .addExtraParameters {
                            // The action's value is sent under the "action" key, alongside the API
                            // version parameter.
                            this["action"] = action.value
                        }.build()

                val response = apiService.getEncryptionInfo(parameters)

                if (response.status.isSuccess) {
                    emit(response.data)
                } else {
                    // The exception is thrown inside the flow, so the collector receives it and
                    // nothing is emitted.
                    throw GenericBusinessLogicException(
                        code = response.status.code,
                        message = response.status.description,
                    )
                }
            }.flowOn(Dispatchers.IO)
    }
