/*
 * Loads search results for the Paging library, with keys that are 1-based item offsets rather than
 * page numbers. Each load URL-encodes the keyword and search field and reads the device type and
 * luxury flag from app state. It then calls the gateway search on the IO dispatcher and turns the
 * returned videos into a page. Paging only moves forward, and any exception becomes an error
 * result.
 */
package com.ixvinix.search.data

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.R
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.twmGwDaoImpl

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchPagingSource(
    private val keyword: String,
    private val searchField: String,
    private val dmsId: String,
) : PagingSource<Int, baseVideoDisplayData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, baseVideoDisplayData> {
        // The first load has a null key, so it starts at item 1.
        val offset = params.key ?: 1
        return try {
            withContext(Dispatchers.IO) {
                val encodedKeyword = URLEncoder.encode(keyword, "UTF-8")
                val encodedSearchField = URLEncoder.encode(searchField, "UTF-8")
                val deviceType = if (TwmApplication.getAppResources().getBoolean(R.bool.is2k)) "Tablet" else "Handset"
                // When the properties are not loaded yet, the request is sent as non-luxury "N".
                val luxury = TwmApplication.propertiesData?.luxuryService ?: "N"
                val result = twmGwDaoImpl.getInstance().getSearchResult(
                    encodedKeyword,
                    "",
                    offset.toString(),
                    params.loadSize.toString(),
                    deviceType,
                    encodedSearchField,
                    "",
                    "Y",
                    luxury,
                    dmsId,
                    true,
                )
                LoadResult.Page(
                    data = result.videos.toList(),
                    prevKey = null,
                    nextKey = if (result.videos.isEmpty()) null else offset + result.videos.size,
                )
            }
        } catch (e: Exception) {
            // Returning an error lets Paging show a failed state and retry instead of crashing the
            // collector.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, baseVideoDisplayData>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        // prevKey is always null here, so a refresh restarts from item 1 to keep every item reachable.
        return page.prevKey?.plus(1)
    }
}
