package com.ixvinix.ranklist.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * 排行榜 Repository 介面
 */
public interface RankListRepository {
    /**
     * 獲取排行榜摘要
     */
    Flow getRankListSummary(String categoryId, String period, String rankType, String limit, String accountType);
    
    /**
     * 獲取排行榜詳細影片列表
     */
    Flow getRankList(String categoryId, String period, String rankType, String limit, String accountType);
}
