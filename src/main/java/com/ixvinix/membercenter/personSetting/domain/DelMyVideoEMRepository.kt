/*
 * Queries by user id and SSO session; the Flow emits a returnStatus.
 */
package com.ixvinix.membercenter.personSetting.domain

import com.solnonia.MLB_lib.domain.returnStatus
import kotlinx.coroutines.flow.Flow

interface DelMyVideoEMRepository {
    fun query(uId: String, ssoSession: String): Flow<returnStatus>
}
