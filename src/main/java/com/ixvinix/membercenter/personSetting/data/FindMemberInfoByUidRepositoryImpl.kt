/*
 * Fetches member info for a uid and SSO session from the gateway DAO singleton on the IO
 * dispatcher. It emits exactly one MemberInfo each time the flow is collected.
 */
package com.ixvinix.membercenter.personSetting.data

import androidx.compose.runtime.internal.StabilityInferred

import com.solnonia.VOD_lib.domain.MemberInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.ixvinix.membercenter.personSetting.domain.FindMemberInfoByUidRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 1)
class FindMemberInfoByUidRepositoryImpl: FindMemberInfoByUidRepository {
    override fun query(
        uId: String,
        ssoSession: String,
        useAESGCM: String,
    ): Flow<MemberInfo> {
        return flow {
            val twm= twmGwDaoImpl.getInstance()
            // All three caller arguments pass straight through with no fixed flag, and thrown
            // errors are not caught here.
            emit(twm.findMemberInfoByUid(uId, ssoSession, useAESGCM))
        }.flowOn(Dispatchers.IO)
    }
}
