/*
 * Loads hashtag-filtered videos page by page for the Paging library. Each load builds a request
 * parameter map from the constructor's filter values and app-wide settings, then calls
 * filterHashtagVideoList on the IO dispatcher. The response status decides whether the result is a
 * page or an error. Paging only moves forward, and an empty result ends it.
 */
package com.ixvinix.hashtag.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.foundation.extension.toYesNo
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.ResponseVideo
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class HashTagPagingSource(
    private val tagName: String,
    private val mainCategoryId: String,
    private val orderById: String,
    private val devType: String,
    private val dmsId: String,
    private val apiService: ApiService
) : PagingSource<Int, ResponseVideo>() {

    /**
     * Returning null makes every refresh restart from the first key instead of the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, ResponseVideo>) = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ResponseVideo> = try {
        withContext(Dispatchers.IO) {
            // A null key means the first load, which starts at 1. For example, if 120 videos are
            // requested and 120 come back, the next key becomes 121.
            val page = params.key ?: 1
            val apiVersion = LibApplication.getApiVersion()

            val map = ParameterBuilder()
                .addApiVersionParameter(apiVersion)
                .addPaymentParameter(IapMgr.getInstance().resolvePayType() ?: "")
                .addContentParameters(true.toYesNo())
                .addDeviceParameters(devType, dmsId = dmsId)
                .addPagingParameters(page, params.loadSize)
                .addUserParameters(kidMode = LibApplication.getKidMode())
                .addExtraParameters {
                    put("tagName", tagName)
                    put("mainCategoryId", mainCategoryId)
                    put("orderById", orderById)
                }.build()

            val response = apiService.filterHashtagVideoList(map)
            // A non-success status is not thrown; it becomes an Error result that carries the
            // server's code and description.
            if (response.status.isSuccess) {
                val data = response.data.videoList.videos
                LoadResult.Page(
                    data = data ?: emptyList(),
                    prevKey = null,
                    // The key is an item offset, so the next page starts after the loaded items
                    nextKey = if (data.isNullOrEmpty()) null else page + data.size
                )
            } else {
                LoadResult.Error(
                    GenericBusinessLogicException(
                        code = response.status.code,
                        message = response.status.description
                    )
                )
            }
        }
    } catch (e: Exception) {
        // Failures from the request or response handling become an Error result, so they do not
        // propagate to the collector.
        LoadResult.Error(e)
    }
}
