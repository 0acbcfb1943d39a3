package com.ixvinix.purchase.history.domain

import androidx.paging.PagingData
import com.ixvinix.myvideo.core.network.data.model.FindPurchaseVideoRecordResponse
import kotlinx.coroutines.flow.Flow

/**
 * The member's purchase records since startDate: paged, and their total count.
 */
interface PurchaseHistoryRepository {
    fun getPurchaseHistory(
        uId: String,
        session: String,
        startDate: String
    ): Flow<PagingData<FindPurchaseVideoRecordResponse.ResponsePurchaseRecord>>

    fun queryTotalCount(uId: String, ssoSession: String, startDate: String): Flow<Int>
}
