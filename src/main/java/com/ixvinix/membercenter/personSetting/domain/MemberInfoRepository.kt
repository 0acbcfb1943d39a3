/*
 * Both calls take no arguments: one Flow gives the member info response data, the other the
 * Boolean of checkOfficialNumber.
 */
package com.ixvinix.membercenter.personSetting.domain

import com.ixvinix.myvideo.core.network.data.model.FindMemberInfoResponse
import kotlinx.coroutines.flow.Flow

interface MemberInfoRepository {
    fun findMemberInfo(): Flow<FindMemberInfoResponse.ResponseData>
    fun checkOfficialNumber(): Flow<Boolean>
}
