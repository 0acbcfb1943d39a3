/*
 * Fetches one promotion by its id from the backend as a cold Flow. Each collection builds the
 * request from the API version, the resolved pay type, the user's identity and session, kid mode
 * and the promotion id. It then calls the API and either emits the response data once or throws.
 * The upstream work runs on Dispatchers.Default.
 */
package com.ixvinix.promotion.plan.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.FindPromotionResponse
import com.ixvinix.promotion.plan.domain.PromotionPlanRepository
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PromotionPlanRepositoryImpl(
    private val context: Context,
    private val apiService: ApiService
) : PromotionPlanRepository {
    override fun findPromotion(id: String): Flow<FindPromotionResponse.ResponseData> = flow {
        val parameters = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                VodUtility.getOrgUid(context),
                VodUtility.getSsoSession(context),
                LibApplication.getKidMode()
            )
            .addExtraParameters {
                // The promotion id goes in as an extra parameter under the key promotionId.
                this["promotionId"] = id
            }
            .build()
        val response = apiService.findPromotion(parameters)
        if (response.status.isSuccess) {
            // On a successful status the data is treated as present, and a null value would throw
            // NullPointerException to the collector.
            emit(response.data!!)
        } else {
            // A failed status becomes an exception carrying the status code and description, so
            // the flow ends without emitting.
            throw GenericBusinessLogicException(
                response.status.code,
                message = response.status.description
            )
        }
    }.flowOn(Dispatchers.Default)
}
