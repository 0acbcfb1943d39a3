/*
 * Loads pages of ranked videos for one menu from the gateway DAO for the Paging library, moving
 * forward only. Each load runs on the IO dispatcher. It picks "Tablet" or "Handset" from a boolean
 * resource and takes the luxury service flag from app properties, using "N" when properties are
 * absent. It then requests loadSize videos starting at the page key.
 */
package com.ixvinix.ranklist.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.R
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.twmGwDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RankListPagingSource(
    private var menuType: String,
    private var menuId: String,
    private val dmsId: String,
    private val uId: String,
    private val ssoSession: String
) : PagingSource<Int, baseVideoDisplayData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, baseVideoDisplayData> {
        return try {
            // The first load has no key and starts at 1.
            val page = params.key ?: 1
            withContext(Dispatchers.IO) {
                var strDeviceType: String =
                    if (TwmApplication.getAppResources().getBoolean(R.bool.isTablet))
                        "Tablet"
                    else
                        "Handset"
                val propertiesData = TwmApplication.propertiesData
                val luxuryService =
                    if (propertiesData != null)
                        propertiesData.luxuryService
                    else "N"
                val responseMenu = twmGwDaoImpl.getInstance().getMenuVideoList(
                    menuType,
                    menuId,
                    page.toString(),
                    params.loadSize.toString(),
                    strDeviceType,
                    "",
                    luxuryService,
                    dmsId,
                    true,
                    uId,
                    ssoSession
                )
                LoadResult.Page(
                    data = responseMenu.videos.toList(),
                    prevKey = null,
                    nextKey = if (responseMenu.videos.isEmpty()) null else page + responseMenu.videos.size
                )
            }

        } catch (e: Exception) {
            // Any exception from the gateway call becomes an error result instead of propagating,
            // so Paging can report it as a load error state.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, baseVideoDisplayData>): Int? {
        // prevKey is always null here, so the refresh key is null and the refresh reloads from
        // the first item.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1)
            }
        }
    }
}
