package com.ixvinix.purchase.history.domain;

import androidx.paging.PagingData;
import com.ixvinix.myvideo.core.network.data.model.FindPurchaseVideoRecordResponse;
import kotlinx.coroutines.flow.Flow;

/**
 * 購買紀錄 Repository 介面
 */
public interface PurchaseHistoryRepository {
    /**
     * 獲取購買紀錄摘要
     */
    Flow<Integer> queryTotalCount(String accountId, String ssoSession, String startDate);

    /**
     * 獲取購買紀錄
     */
    Flow<PagingData<FindPurchaseVideoRecordResponse.ResponsePurchaseRecord>> getPurchaseHistory(String accountId, String session, String startDate);
}
