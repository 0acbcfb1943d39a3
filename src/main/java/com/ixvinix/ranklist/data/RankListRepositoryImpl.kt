/*
 * Provides rank list data in two forms: a paged flow of videos from RankListPagingSource with a
 * page size of 40, and a one-shot flow of the menu summary. The summary makes the same gateway
 * call with the same device type and luxury service rules, fixed to page "1" and size "40", and
 * emits only the menu part of the response.
 */
package com.ixvinix.ranklist.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ixvinix.application.TwmApplication
import com.ixvinix.myVideo.R
import com.ixvinix.ranklist.domain.RankListRepository
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.domain.menuInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RankListRepositoryImpl : RankListRepository {

    override fun getRankList(
        menuType: String,
        menuId: String,
        dmsId: String,
        uId: String,
        ssoSession: String
    ): Flow<PagingData<baseVideoDisplayData>> {
        return Pager(
            config = PagingConfig(pageSize = 40),
            pagingSourceFactory = { RankListPagingSource(menuType, menuId, dmsId, uId, ssoSession) }
        ).flow
    }

    override fun getRankListSummary(
        menuType: String,
        menuId: String,
        dmsId: String,
        uId: String,
        ssoSession: String
    ): Flow<menuInfo> {
        return flow {
            val strDeviceType: String = if (TwmApplication.getAppResources().getBoolean(R.bool.isTablet)) "Tablet" else "Handset"
            val propertiesData = TwmApplication.propertiesData
            val luxuryService = if (propertiesData != null) propertiesData.luxuryService else "N"
            val responseMenu = twmGwDaoImpl.getInstance().getMenuVideoList(menuType, menuId, "1", "40", strDeviceType, "", luxuryService, dmsId, true, uId, ssoSession)
            emit(responseMenu.menu)
        }.flowOn(Dispatchers.IO)
    }
}
