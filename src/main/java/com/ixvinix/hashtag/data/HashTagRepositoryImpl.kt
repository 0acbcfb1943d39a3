/*
 * Gives the domain layer hashtag video data as flows: a paged video list backed by
 * HashTagPagingSource, and a one-shot fetch of the whole response for filter options. Both calls
 * send the same filter values to filterHashtagVideoList, so the filter options and the paged list
 * come from the same query.
 */
package com.ixvinix.hashtag.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ixvinix.foundation.domain.model.GenericBusinessLogicException
import com.ixvinix.foundation.extension.toYesNo
import com.ixvinix.hashtag.domain.HashTagRepository
import com.ixvinix.myvideo.core.network.api.ApiService
import com.ixvinix.myvideo.core.network.api.ParameterBuilder
import com.ixvinix.myvideo.core.network.data.model.HashtagVideoData
import com.ixvinix.myvideo.core.network.data.model.ResponseVideo
import com.solnonia.andromedo.core.application.LibApplication
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@StabilityInferred(parameters = 0)
class HashTagRepositoryImpl(
    private val apiService: ApiService
) : HashTagRepository {

    override fun fetchHashTags(
        tagName: String,
        mainCategoryId: String,
        orderById: String,
        devType: String,
        dmsId: String
    ): Flow<PagingData<ResponseVideo>> {
        // The factory builds a new paging source each time the Pager needs one, such as after
        // invalidation, and reuses the same filter values. pageSize 40 sets the size of later
        // loads, and the first load defaults to three pages, which is 120 items.
        return Pager(
            config = PagingConfig(pageSize = 40),
            pagingSourceFactory = {
                HashTagPagingSource(
                    tagName = tagName,
                    mainCategoryId = mainCategoryId,
                    orderById = orderById,
                    devType = devType,
                    dmsId = dmsId,
                    apiService = apiService
                )
            }
        ).flow
    }

    /**
     * This is a cold flow, so the request runs again for each collector.
     */
    override fun getFilterOptions(
        tagName: String,
        mainCategoryId: String,
        orderById: String,
        devType: String,
        dmsId: String
    ): Flow<HashtagVideoData> = flow {
        // Because of the flowOn below, this whole block runs on the IO dispatcher, including these
        // static lookups and the request.
        val apiVersion = LibApplication.getApiVersion()
        val map = ParameterBuilder()
            .addApiVersionParameter(apiVersion)
            .addPaymentParameter(IapMgr.getInstance().resolvePayType() ?: "")
            .addContentParameters(true.toYesNo())
            .addDeviceParameters(devType, dmsId = dmsId)
            .addPagingParameters(0, 0)
            .addUserParameters(kidMode = LibApplication.getKidMode())
            .addExtraParameters {
                put("tagName", tagName)
                put("mainCategoryId", mainCategoryId)
                put("orderById", orderById)
            }.build()

        val response = apiService.filterHashtagVideoList(map)

        // A failed status is thrown, so collectors receive it as an exception from the flow
        // instead of as an emitted value.
        if (!response.status.isSuccess) {
            throw GenericBusinessLogicException(
                code = response.status.code,
                message = response.status.description
            )
        }
        // The whole response data is emitted, not just the video list.
        emit(response.data)
    }.flowOn(Dispatchers.IO)
}
