package com.ixvinix.purchase.history.domain

import kotlinx.coroutines.flow.Flow

interface PurchaseRefundRepository {
    fun refund(orderId: String): Flow<Unit>
}
