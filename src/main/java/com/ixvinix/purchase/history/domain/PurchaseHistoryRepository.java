package com.ixvinix.purchase.history.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * 購買紀錄 Repository 介面
 */
public interface PurchaseHistoryRepository {
    /**
     * 獲取購買紀錄摘要
     */
    Flow getPurchaseHistorySummary(String accountId, String startDate, String endDate);

    /**
     * 獲取購買紀錄
     */
    Flow getPurchaseHistory(String accountId, String summaryId, String restrictNumber);
}
