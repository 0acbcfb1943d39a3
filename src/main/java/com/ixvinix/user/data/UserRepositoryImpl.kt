/*
 * Builds request parameters and calls the sub-account endpoints of ApiService to create, update,
 * delete, switch and list user profiles, returning each result as a cold Flow. Create, update and
 * delete all go through updateUserWithAction and differ only in the action value and which fields
 * are filled, while changeUser and getUserList build their own parameter sets. Each flow runs its
 * network call on Dispatchers.IO and emits once when the status is successful. Otherwise it throws
 * GenericBusinessLogicException with the server's status code and description. The uid, session
 * and kid mode are read fresh each time a flow is collected.
 */
package com.ixvinix.user.data

import android.content.Context
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.ChangeSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.FindSubAccountResponse
import com.ixvinix.myvideo.core.network.data.model.ResponseSubAccount
import com.ixvinix.myvideo.core.network.data.model.UpdateSubAccountResponse
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Implementation of [UserRepository] for managing user accounts and profiles.
 */
class UserRepositoryImpl(
    private val context: Context,
    private val apiService: ApiService
) : UserRepository {

    /**
     * Executes an update action on a user profile.
     */
    override fun updateUserWithAction(
        action: UserRepository.UpdateAction,
        targetUid: String,
        iconIdx: String,
        nickname: String,
        kidMode: String
    ): Flow<UpdateSubAccountResponse.ResponseData> = flow {
        // Parameters are read inside the flow builder, so they are read when the flow is
        // collected, not when updateUserWithAction is called. Collecting the same flow twice reads
        // the current uid and session again and sends a second request.
        val params = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                uid = VodUtility.getOrgUid(context),
                session = VodUtility.getSsoSession(context),
                kidMode = LibApplication.getKidMode()
            )
            .addExtraParameters {
                // The kidMode argument is sent as targetKidMode for the target profile. It is
                // separate from the app-wide value from LibApplication.getKidMode() passed to
                // addUserParameters above.
                addUpdateParameters(action, targetUid, iconIdx, nickname, kidMode)
            }
            .build()

        val response = apiService.updateSubAccount(params)
        val data = response.data
        
        // A successful status with null data counts as a failure and throws, so collectors never
        // receive a null.
        if (response.status.isSuccess && data != null) {
            emit(data)
        } else {
            throw GenericBusinessLogicException(response.status.code, message = response.status.description)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Creates a new user profile.
     */
    override fun createUser(
        iconIdx: String,
        nickname: String,
        kidMode: String
    ): Flow<UpdateSubAccountResponse.ResponseData> {
        // Create sends an empty targetUid because no profile exists yet, so only the CREATE action
        // value tells the server what to do.
        return updateUserWithAction(UserRepository.UpdateAction.CREATE, "", iconIdx, nickname, kidMode)
    }

    /**
     * Updates an existing user profile.
     */
    override fun updateUser(
        targetUid: String,
        iconIdx: String,
        nickname: String,
        kidMode: String
    ): Flow<UpdateSubAccountResponse.ResponseData> {
        return updateUserWithAction(UserRepository.UpdateAction.UPDATE, targetUid, iconIdx, nickname, kidMode)
    }

    /**
     * Deletes a user profile.
     */
    override fun deleteUser(targetUid: String): Flow<UpdateSubAccountResponse.ResponseData> {
        // Only targetUid counts; the other fields go out empty.
        return updateUserWithAction(UserRepository.UpdateAction.DELETE, targetUid, "", "", "")
    }

    /**
     * Switches the active user account.
     */
    override fun changeUser(targetUid: String): Flow<ChangeSubAccountResponse.ResponseData> = flow {
        // The current uid and session are not passed to addUserParameters here. They go out as
        // prevUid and prevSSOSession in addChangeParameters instead, and deviceType is sent empty.
        val params = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                kidMode = LibApplication.getKidMode()
            )
            .addDeviceParameters(
                deviceType = "",
                deviceId = VodUtility.getDeviceId(context)
            )
            .addExtraParameters { addChangeParameters(targetUid) }
            .build()

        val response = apiService.changeSubAccount(params)
        val data = response.data
        
        if (response.status.isSuccess && data != null) {
            emit(data)
        } else {
            throw GenericBusinessLogicException(response.status.code, message = response.status.description)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Retrieves the list of user profiles for the current session.
     */
    override fun getUserList(): Flow<List<ResponseSubAccount>> = flow {
        val params = ParameterBuilder()
            .addApiVersionParameter(LibApplication.getApiVersion())
            .addPaymentParameter(IapMgr.getInstance().resolvePayType().orEmpty())
            .addUserParameters(
                uid = VodUtility.getOrgUid(context),
                session = VodUtility.getSsoSession(context),
                kidMode = LibApplication.getKidMode()
            )
            .addDeviceParameters(
                deviceType = if (context.isTablet()) "Tablet" else "Handset",
                dmsId = VodUtility.getPrefString(context, "dmsId")
            )
            .addExtraParameters { addOsTypeParameter() }
            .build()

        val response = apiService.findSubAccount(params)
        
        if (response.status.isSuccess) {
            // Unlike the other calls, null data on success is not an error: a missing body or list
            // yields an empty list.
            emit(response.data?.subAccountList?.list ?: emptyList())
        } else {
            throw GenericBusinessLogicException(response.status.code, message = response.status.description)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Writes the five profile fields under fixed keys, and put replaces any value already stored
     * under the same key. actionType carries the action's value converted to a string.
     */
    private fun MutableMap<String, String>.addUpdateParameters(
        action: UserRepository.UpdateAction,
        targetUid: String,
        iconIdx: String,
        nickname: String,
        targetKidMode: String
    ) {
        put("actionType", action.value.toString())
        put("targetUid", targetUid)
        put("iconIdx", iconIdx)
        put("nickname", nickname)
        put("targetKidMode", targetKidMode)
    }

    private fun MutableMap<String, String>.addChangeParameters(newUid: String) {
        // The previous uid and session are read from VodUtility when the map is filled, which
        // happens at collection time.
        put("prevUid", VodUtility.getOrgUid(context))
        put("prevSSOSession", VodUtility.getSsoSession(context))
        put("newUid", newUid)
        put("deviceToken", VodUtility.deviceToken)
        put("osType", "android")
    }

    /**
     * getUserList adds only the OS type as an extra parameter. changeUser writes the same osType
     * key itself in addChangeParameters.
     */
    private fun MutableMap<String, String>.addOsTypeParameter() {
        put("osType", "android")
    }
}
