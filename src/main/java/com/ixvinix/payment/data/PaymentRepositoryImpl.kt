/*
 * Sends a purchase note to the server as one cold Flow that emits at most one element. When the
 * flow is collected, it builds query parameters (API version, pay type, user and kid-mode flags)
 * and a form holding the user identity, OTP flag, promotion, recipient details and a single order.
 * It then calls XmlApiService and checks the response status. On success it emits the data
 * element; on failure it throws GenericBusinessLogicException with the server's code and
 * description. No work or network call happens until the flow is collected.
 */
package com.ixvinix.payment.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.api.XmlApiService
import com.ixvinix.myvideo.core.network.data.model.request.NotePurchaseDataRequest
import com.ixvinix.myvideo.core.network.data.model.xml.NotePurchaseDataResponse
import com.ixvinix.payment.domain.PaymentRepository
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PaymentRepositoryImpl(private val context: Context, private val apiService: XmlApiService) : PaymentRepository {
    override fun notePurchaseData(
        promotionId: String,
        quantity: Int,
        serviceId: String,
        packageId: String,
        recipient: String,
        phoneNumber: String,
        address: String
    ): Flow<NotePurchaseDataResponse.NotePurchaseDataElement> = flow {
        val queries =
            ParameterBuilder()
                .addApiVersionParameter(LibApplication.getApiVersion())
                .addPaymentParameter(IapMgr.getInstance().resolvePayType() ?: "")
                .addUserParameters(kidMode = LibApplication.getKidMode())
                .build()
        val order = NotePurchaseDataRequest.OrderList.Order(
            type = quantity.toString(),
            storeServiceId = serviceId, packageId = packageId
        )
        val form = NotePurchaseDataRequest(
            uId = VodUtility.getOrgUid(context), ssoSession = VodUtility.getSsoSession(context),
            needOTP = SubAccountUtility.getNeedOtp(),
            promotionId = promotionId,
            userName = recipient, userPhone = phoneNumber, userAddr = address,
            seqId = "",
            orderList = NotePurchaseDataRequest.OrderList(order)
        )
        val response = apiService.notePurchaseData(queries, form)
        if (response.status.isSuccess) {
            // Success with a null data body throws a NullPointerException to the collector.
            emit(response.data!!)
        } else {
            throw GenericBusinessLogicException(code = response.status.code, message = response.status.description)
        }
    }.flowOn(Dispatchers.Default)
}
