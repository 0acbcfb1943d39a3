/*
 * Declares the payment data source: notePurchaseData takes promotion, quantity, service, package
 * and recipient contact details and returns a Flow of the resulting purchase data element.
 */
package com.ixvinix.payment.domain;

import com.ixvinix.myvideo.core.network.data.model.xml.NotePurchaseDataResponse;
import kotlinx.coroutines.flow.Flow;

/**
 * 支付存取介面
 */
public interface PaymentRepository {
    Flow<NotePurchaseDataResponse.NotePurchaseDataElement> notePurchaseData(String promotionId,
                       int quantity, String serviceId,
                       String packageId,
                       String recipient,
                       String phoneNumber,
                       String address);
}
