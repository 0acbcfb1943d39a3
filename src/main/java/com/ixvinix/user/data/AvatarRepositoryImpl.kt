/*
 * Fetches the sub-account avatar icon and wording data as a cold Flow. Each collection builds
 * request parameters from app-wide settings, calls the API, and then either emits the response
 * data, which may be null, or throws on a failed status. The request runs on Dispatchers.Default
 * through flowOn.
 */
package com.ixvinix.user.data

import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.FindSubAccountIconAndWordingResponse
import com.ixvinix.user.domain.AvatarRepository
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 個人頭像與文字設定的資料來源實作。
 */
class AvatarRepositoryImpl(
    private val apiService: ApiService
) : AvatarRepository {
    override fun getAvatarList(): Flow<FindSubAccountIconAndWordingResponse.ResponseData?> = flow {
        // The payment type falls back to an empty string when the IAP manager resolves none.
        val params = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addUserParameters(kidMode = LibApplication.getKidMode())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType() ?: "")
            .build()
        val response = apiService.findSubAccountIconAndWording(params)

        if (response.status.isSuccess) {
            val avatar = response.data
            emit(avatar)
        } else {
            // A non-success status reaches the collector as an exception carrying the server's
            // status code and description.
            throw GenericBusinessLogicException(
                code = response.status.code,
                message = response.status.description
            )
        }
    }.flowOn(Dispatchers.Default)
}
