package com.ixvinix.payment.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * 支付存取介面
 */
public interface PaymentRepository {
    /**
     * The Flow is raw, so the compiler does not check its element type.
     */
    Flow submitPayment(String paymentPlatformId,
                       int totalPrice, String productId,
                       String erpProdID,
                       String deductId,
                       String bookingId,
                       String couponNumOutput);
}
