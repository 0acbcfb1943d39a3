/*
 * Sends one member-verification request per collection of the returned Flow and emits its data
 * only for the accepted auth codes. The request carries the API version, a device type, seqId and
 * encData. It runs on Dispatchers.Default. A failed status becomes GenericBusinessLogicException,
 * and a rejected auth code becomes VerifyMemberInfoException. Both are thrown to the collector.
 */
package com.ixvinix.login.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.login.domain.LoginRepository
import com.ixvinix.login.domain.model.VerifyMemberInfoException
import com.ixvinix.login.domain.model.VerifyResult
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.VerifyMemberInfoResponse
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.andromedo.core.util.MyRSA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginRepositoryImpl(
    private val context: Context,
    private val apiService: ApiService,
) : LoginRepository {

    /**
     * The cast requires context to be a LibApplication, otherwise construction throws.
     */
    private val rsa: MyRSA = (context as LibApplication).rsa
    override fun login(seqId: String, encData: String): Flow<VerifyMemberInfoResponse.ResponseData> {
        return flow {
            val getRequestData = ParameterBuilder()
                .addApiVersionParameter(LibApplication.getApiVersion())
                .addDeviceParameters(if (context.isTablet()) "Tablet" else "Handset")
                .build()

            apiService.verifyMemberInfo(getRequestData, seqId, encData).also { response ->
                if (response.status.isSuccess) {
                    // A success status with null data throws a NullPointerException here.
                    response.data!!.let { data ->
                        if (data.memberAuthCode == VerifyResult.SUCCESS.value || data.memberAuthCode == VerifyResult.CODE_8.value || data.memberAuthCode == VerifyResult.CODE_9.value) {
                            emit(response.data!!)
                        } else {
                            // memberAuthMsg fills both showMessage and message.
                            throw VerifyMemberInfoException(
                                data.memberAuthCode, data.memberAuthMsg, data.memberAuthMsg
                            )
                        }
                    }
                } else {
                    throw GenericBusinessLogicException(
                        response.status.code,
                        message = response.status.description
                    )
                }
            }
        }.flowOn(Dispatchers.Default)
    }

}
