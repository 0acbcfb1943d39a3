package com.ixvinix.purchase.history.domain;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * 退租 Repository 介面
 */
public interface PurchaseRefundRepository {
    /**
     * 送出退租申請
     * 
     * @param orderId 訂單ID
     * @return 申請結果
     */
    Flow<Unit> refund(String orderId);
}
