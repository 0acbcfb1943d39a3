/*
 * Queries the contact info by user id and SSO session, taking useAESGCM as a string.
 */
package com.ixvinix.membercenter.personSetting.domain

import com.solnonia.VOD_lib.domain.ContactInfo
import kotlinx.coroutines.flow.Flow

interface FindContactInfoRepository {
    fun query(uId: String, ssoSession: String, useAESGCM: String): Flow<ContactInfo>
}
