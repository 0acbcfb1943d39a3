/*
 * Exposes search as a paged flow of videos plus a separate flow carrying the total hit count. Each
 * call to search builds a Pager whose factory creates a fresh SearchPagingSource with the same
 * arguments, because Paging needs a new source after each invalidation. getTotalCount makes its
 * own request with the same parameters, independent of the paged list, and emits only the count.
 */
package com.ixvinix.search.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.R
import com.ixvinix.search.domain.SearchRepository
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.twmGwDaoImpl

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchRepositoryImpl : SearchRepository {

    private fun createPagingSource(
        keyword: String,
        searchField: String,
        dmsId: String,
    ) = SearchPagingSource(keyword, searchField, dmsId)

    override fun search(
        keyword: String,
        searchField: String,
        dmsId: String,
    ): Flow<PagingData<baseVideoDisplayData>> = Pager(
        config = PagingConfig(pageSize = 40),
        pagingSourceFactory = { createPagingSource(keyword, searchField, dmsId) }
    ).flow

    override fun getTotalCount(
        keyword: String,
        searchField: String,
        dmsId: String,
    ): Flow<Int> = flow {
        val encodedKeyword = URLEncoder.encode(keyword, "UTF-8")
        val encodedSearchField = URLEncoder.encode(searchField, "UTF-8")
        val deviceType = if (TwmApplication.getAppResources().getBoolean(R.bool.is2k)) "Tablet" else "Handset"
        val luxury = TwmApplication.propertiesData?.luxuryService ?: "N"
        // The offset and size match a first page so the count comes from the same query the list
        // uses.
        val result = twmGwDaoImpl.getInstance().getSearchResult(
            encodedKeyword,
            "",
            "1",
            "40",
            deviceType,
            encodedSearchField,
            "",
            "Y",
            luxury,
            dmsId,
            true,
        )
        // Emits once and completes; any failure propagates to the collector unwrapped.
        emit(result.totalCount)
    }.flowOn(Dispatchers.IO)
}
