/*
 * Queries the member info by user id and SSO session, taking useAESGCM as a string.
 */
package com.ixvinix.membercenter.personSetting.domain

import com.solnonia.VOD_lib.domain.MemberInfo
import kotlinx.coroutines.flow.Flow

interface FindMemberInfoByUidRepository {
    fun query(uId: String, ssoSession: String, useAESGCM: String): Flow<MemberInfo>
}
