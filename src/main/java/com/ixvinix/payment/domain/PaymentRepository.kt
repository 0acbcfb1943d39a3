package com.ixvinix.payment.domain

import com.ixvinix.myvideo.core.network.data.model.xml.NotePurchaseDataResponse
import kotlinx.coroutines.flow.Flow

/**
 * 支付存取介面: notes a promotion purchase (NotePurchaseDataV2) and gives its sequence id.
 */
interface PaymentRepository {
    fun notePurchaseData(
        adPorId: String,
        buyQty: Int,
        subsId: String,
        subsPlanId: String,
        receiverName: String,
        receiverTel: String,
        receiverAddress: String
    ): Flow<NotePurchaseDataResponse.NotePurchaseDataElement>
}
