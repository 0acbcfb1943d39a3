/*
 * Calls the shared gateway DAO's delMyVideoEM with a uid and SSO session on the IO dispatcher, and
 * emits the single returnStatus it returns.
 */
package com.ixvinix.membercenter.personSetting.data

import androidx.compose.runtime.internal.StabilityInferred

import com.solnonia.MLB_lib.domain.returnStatus
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.ixvinix.membercenter.personSetting.domain.DelMyVideoEMRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 1)
class DelMyVideoEMRepositoryImpl () : DelMyVideoEMRepository{
    override fun query(uId: String, ssoSession: String): Flow<returnStatus> {
        return flow {
            val twm=twmGwDaoImpl.getInstance()
            // Nothing runs until collection, and each collection repeats the call. Errors reach
            // the collector unhandled.
            emit(twm.delMyVideoEM(uId,ssoSession))
        }.flowOn(Dispatchers.IO)
    }

}
