/*
 * Asks the server to return (refund) the purchase for one order ID. The user's uid and session are
 * read from VodUtility with the stored Context, not passed in by the caller. The request goes to
 * purchaseReturn on the IO dispatcher. The flow emits Unit on a success status and otherwise
 * throws GenericBusinessLogicException.
 */
package com.ixvinix.purchase.history.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.purchase.history.domain.PurchaseRefundRepository
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PurchaseRefundRepositoryImpl(
    private val context: Context,
    private val apiService: ApiService,
) : PurchaseRefundRepository {
    /**
     * The flow is cold, so nothing is sent until it is collected. Each new collection sends the
     * refund request again.
     */
    override fun refund(orderId: String): Flow<Unit> = flow {
        val builder = ParameterBuilder()
            .addApiVersionParameter(
                apiVersion = LibApplication.getApiVersion()
            )
            .addPaymentParameter(
                payment = IapMgr.getInstance().resolvePayType().orEmpty()
            )
            .addUserParameters(
                uid = VodUtility.getOrgUid(context),
                session = VodUtility.getSsoSession(context),
                kidMode = LibApplication.getKidMode()
            )
            .addExtraParameters {
                putOrderIdParameter(orderId)
            }
            .build()

        // Unlike the history queries, this request has no paging window and no encrypted uid
        // argument.
        val response = apiService.purchaseReturn(builder)

        if (response.status.isSuccess) {
            emit(Unit)
        } else {
            // The status code and description travel in the exception, so collectors should catch
            // it to show the reason for the failure.
            throw GenericBusinessLogicException(
                response.status.code,
                message = response.status.description
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The order ID is the only extra parameter, and it is added without any check.
     */
    private fun MutableMap<String, String>.putOrderIdParameter(orderId: String) {
        this["orderId"] = orderId
    }
}
