package com.ixvinix.ranklist.domain;

import androidx.paging.PagingData;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.menuInfo;
import kotlinx.coroutines.flow.Flow;

/**
 * 排行榜 Repository 介面
 */
public interface RankListRepository {
    /**
     * 獲取排行榜摘要
     */
    Flow<menuInfo> getRankListSummary(String menuType, String menuId, String dmsId, String uId, String ssoSession);
    
    /**
     * 獲取排行榜詳細影片列表
     */
    Flow<PagingData<baseVideoDisplayData>> getRankList(String menuType, String menuId, String dmsId, String uId, String ssoSession);
}
