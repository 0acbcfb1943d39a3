/*
 * Looks up contact info for a uid and SSO session through the shared gateway DAO singleton. The
 * blocking call runs on the IO dispatcher and emits one ContactInfo per collection.
 */
package com.ixvinix.membercenter.personSetting.data

import androidx.compose.runtime.internal.StabilityInferred

import com.solnonia.VOD_lib.domain.ContactInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.ixvinix.membercenter.personSetting.domain.FindContactInfoRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 1)
class FindContactInfoRepositoryImpl :FindContactInfoRepository {
    override fun query(
        uId: String,
        ssoSession: String,
        useAESGCM: String,
    ): Flow<ContactInfo> {
        return flow {
            val twm= twmGwDaoImpl.getInstance()
            // The third argument is always the fixed "N". useAESGCM is passed through unchanged,
            // and any exception propagates to the collector.
            emit(twm.findContactInfo(uId, ssoSession, "N", useAESGCM))
        }.flowOn(Dispatchers.IO)
    }

}
