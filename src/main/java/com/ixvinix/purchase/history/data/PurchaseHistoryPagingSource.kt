/*
 * Loads a user's purchase records page by page for the Paging library. Each load builds a
 * parameter map on the IO dispatcher from the API version, payment type, paging window, user
 * fields and search extras, then calls findPurchaseVideoRecord. The response status decides
 * whether the result is a Page or an Error. Keys are record start indices that begin at 1 and only
 * move forward, so there is never a previous page.
 */
package com.ixvinix.purchase.history.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.FindPurchaseVideoRecordResponse
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseHistoryPagingSource(
    private val uid: String,
    private val session: String,
    private val startDate: String,
    private val apiService: ApiService,
) : PagingSource<Int, FindPurchaseVideoRecordResponse.ResponsePurchaseRecord>() {

    /**
     * Returning null makes every refresh, including one after invalidation, start again from key 1
     * rather than near the last visible item.
     */
    override fun getRefreshKey(
        state: PagingState<Int, FindPurchaseVideoRecordResponse.ResponsePurchaseRecord>
    ): Int? = null

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, FindPurchaseVideoRecordResponse.ResponsePurchaseRecord> {
        // The first load has no key, so it starts at 1. Later keys come from nextKey below and are
        // record offsets, not page numbers.
        val page = params.key ?: 1
        return try {
            val response = withContext(Dispatchers.IO) {
                // The window is startIndex = page and maxRecord = loadSize. The first load size
                // can differ from later ones, which is why the next key is advanced by the count
                // actually returned.
                val builder = ParameterBuilder()
                    .addApiVersionParameter(
                        apiVersion = LibApplication.getApiVersion()
                    )
                    .addPaymentParameter(
                        payment = IapMgr.getInstance().resolvePayType().orEmpty()
                    )
                    .addPagingParameters(startIndex = page, maxRecord = params.loadSize)
                    .addUserParameters(
                        uid = uid,
                        session = session,
                        kidMode = LibApplication.getKidMode()
                    )
                    .addExtraParameters {
                        putSearchParameters()
                    }.build()
                apiService.findPurchaseVideoRecord(
                    builder,
                    LibApplication.encryptGcm(
                        "",
                        uid
                    )
                )
            }
            // A non-success status becomes an Error that carries the status code and description,
            // so the UI can show a failure without an exception being thrown.
            if (response.status.isSuccess) {
                val records = response.data?.list?.records ?: emptyList()
                // For example, a load at key 1 that returns 10 records gives next key 11. An empty
                // list gives null, which ends paging. A short page still yields a key, so paging
                // stops only after one more request comes back empty.
                val nextKey = if (records.isNotEmpty()) page + records.size else null
                LoadResult.Page(
                    data = records,
                    prevKey = null,
                    nextKey = nextKey,
                )
            } else {
                LoadResult.Error(
                    GenericBusinessLogicException(
                        response.status.code,
                        message = response.status.description
                    )
                )
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network or parsing failure, becomes an Error result
            // instead of escaping the pager.
            LoadResult.Error(e)
        }
    }

    /**
     * Adds the startDate from the constructor and two fixed flags to the extra parameters.
     * showSpsub is sent only here and not in the count query.
     */
    private fun MutableMap<String, String>.putSearchParameters() {
        this["startDate"] = startDate
        this["showSpsub"] = "Y"
        this["useAESGCM"] = "Y"
    }
}
