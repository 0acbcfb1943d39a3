/*
 * Fetches member data from the server as cold flows: each function builds a request map with
 * ParameterBuilder from the API version, the pay type from IapMgr, and the stored session and kid
 * mode, then calls ApiService. Nothing runs until a collector collects, and flowOn moves the map
 * building and the call onto Dispatchers.IO. A success status emits one value; any other status
 * throws GenericBusinessLogicException with the server's code and description, and that exception
 * reaches the collector.
 */
package com.ixvinix.membercenter.personSetting.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.foundation.extension.isYes
import com.ixvinix.membercenter.personSetting.domain.MemberInfoRepository
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.FindMemberInfoResponse
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MemberInfoRepositoryImpl(
    private val context: Context,
    private val apiService: ApiService
) : MemberInfoRepository {

    /**
     * Unlike checkOfficialNumber, this request leaves the uid out of the plain user parameters;
     * the uid travels only inside the encrypted encData value, and the extra flags ask for
     * nickname, member type and AES-GCM handling.
     */
    override fun findMemberInfo(): Flow<FindMemberInfoResponse.ResponseData> = flow {
        val requestParams = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                session = VodUtility.getSsoSession(context),
                kidMode = LibApplication.getKidMode()
            )
            .addExtraParameters {
                addMemberParameters()
            }.build()
        val authorization = LibApplication.encryptGcm("", VodUtility.getOrgUid(context))

        val response = apiService.findMemberInfoByUid(
            parameter = requestParams,
            encData = authorization!!
        )

        if (response.status.isSuccess) {
            // A successful status is expected to carry data; if data is null, this line throws
            // NullPointerException to the collector.
            emit(response.data!!)
        } else {
            throw GenericBusinessLogicException(
                code = response.status.code,
                message = response.status.description,
            )
        }
    }.flowOn(Dispatchers.IO)

    override fun checkOfficialNumber(): Flow<Boolean> = flow {
        val requestParams = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                uid = VodUtility.getOrgUid(context),
                session = VodUtility.getSsoSession(context),
                kidMode = LibApplication.getKidMode()
            ).build()

        val response = apiService.checkOfficialNumber(requestParams)
        if (response.status.isSuccess) {
            // Data is read with a safe call, so a missing body does not throw here; whatever isYes
            // returns for it is emitted.
            emit(response.data?.isOfficial.isYes())
        } else {
            throw GenericBusinessLogicException(
                code = response.status.code,
                message = response.status.description,
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Runs inside the addExtraParameters block, which receives the mutable parameter map; writing
     * these keys again would overwrite their earlier values.
     */
    private fun MutableMap<String, String>.addMemberParameters() {
        this["withNickname"] = "Y"
        this["withMemberType"] = "Y"
        this["useAESGCM"] = "Y"
    }
}
