/*
 * Fetches the current user's account balance as a cold flow that builds request parameters, calls
 * the XML balance endpoint on the IO dispatcher and emits the response only when it reports
 * success. A failed response becomes a GenericBusinessLogicException carrying its return code and
 * description, so collectors must catch it.
 */
package com.ixvinix.membercenter.data

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.membercenter.domain.AccountBalanceRepository
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.api.XmlApiService
import com.ixvinix.myvideo.core.network.data.model.xml.GetBalanceSPResponse
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 0)
class AccountBalanceRepositoryImpl(
    private val context: Context,
    private val xmlApiService: XmlApiService
) : AccountBalanceRepository {
    override fun getAccountBalances(): Flow<GetBalanceSPResponse> = flow {
        // Parameters are read fresh on each collection. A null pay type is sent as an empty value
        // rather than omitted.
        val param = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType() ?: "")
            .addUserParameters(session = VodUtility.getSsoSession(context))
            .addExtraParameters { put("uid", VodUtility.getUid(context)) }
            .build()

        val response = xmlApiService.getBalanceSP(param)
        // Throwing here ends the flow without emitting anything.
        if (response.isSuccess) emit(response)
        else throw GenericBusinessLogicException(response.returnCode, message = response.description)
    }.flowOn(Dispatchers.IO)

}
