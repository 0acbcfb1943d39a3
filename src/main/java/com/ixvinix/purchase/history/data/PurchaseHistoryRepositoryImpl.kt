/*
 * Repository that exposes purchase history as a paged Flow and, separately, the total record
 * count. getPurchaseHistory wraps a Pager with pages of 10 records. The Pager calls the factory
 * for a new PurchaseHistoryPagingSource whenever it needs one. queryTotalCount calls the same
 * endpoint with an empty window and emits only the status totalCount, running on the Default
 * dispatcher.
 */
package com.ixvinix.purchase.history.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.FindPurchaseVideoRecordResponse
import com.ixvinix.purchase.history.domain.PurchaseHistoryRepository
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PurchaseHistoryRepositoryImpl(
    private val apiService: ApiService,
) : PurchaseHistoryRepository {
    /**
     * A new source is built on every factory call because the Paging library does not let a
     * PagingSource be reused after it is invalidated.
     */
    private fun createPagingSource(
        uid: String,
        session: String,
        startDate: String,
    ) = PurchaseHistoryPagingSource(uid, session, startDate, apiService)

    override fun getPurchaseHistory(
        uId: String,
        session: String,
        startDate: String
    ): Flow<PagingData<FindPurchaseVideoRecordResponse.ResponsePurchaseRecord>> {
        // With pageSize 10, PagingConfig's default initial load size is 30. The first request
        // therefore asks for 30 records starting at index 1, and later requests ask for 10.
        return Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = { createPagingSource(uId, session, startDate) }
        ).flow
    }

    override fun queryTotalCount(
        uId: String,
        ssoSession: String,
        startDate: String
    ): Flow<Int> = flow {

        // The request asks for startIndex 0 and maxRecord 0, so only the count in the status is
        // wanted, not any records.
        val builder = ParameterBuilder()
            .addApiVersionParameter(
                apiVersion = LibApplication.getApiVersion()
            )
            .addPaymentParameter(
                payment = IapMgr.getInstance().resolvePayType().orEmpty()
            )
            .addPagingParameters(startIndex = 0, maxRecord = 0)
            .addUserParameters(
                uid = uId,
                session = ssoSession,
                kidMode = LibApplication.getKidMode()
            )
            .addExtraParameters {
                putStartDateParameter(startDate)
            }
            .build()

        val response = apiService.findPurchaseVideoRecord(
            builder,
            LibApplication.encryptGcm(
                "",
                uId
            )
        )

        // The status is not checked here. A response with no totalCount emits 0, and exceptions
        // from the call reach the collector.
        val totalCount = response.status.totalCount ?: 0
        emit(totalCount)
    }.flowOn(Dispatchers.Default)

    /**
     * Unlike the paging source's parameters, these leave out showSpsub.
     */
    private fun MutableMap<String, String>.putStartDateParameter(startDate: String) {
        this["startDate"] = startDate
        this["useAESGCM"] = "Y"
    }
}
