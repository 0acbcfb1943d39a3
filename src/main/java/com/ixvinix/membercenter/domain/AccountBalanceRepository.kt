/*
 * Gives the account's balances as a Flow of the balance response.
 */
package com.ixvinix.membercenter.domain

import com.ixvinix.myvideo.core.network.data.model.xml.GetBalanceSPResponse
import kotlinx.coroutines.flow.Flow

interface AccountBalanceRepository {
    fun getAccountBalances(): Flow<GetBalanceSPResponse>
}
