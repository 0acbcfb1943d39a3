/*
 * Sends purchase events through one AppEventsLogger built from the application context. It skips
 * the call when the price or currency code is null or empty.
 */
package com.ixvinix.manager

import com.facebook.appevents.AppEventsLogger
import com.ixvinix.application.TwmApplication
import java.math.BigDecimal
import java.util.Currency

object MetaEventManager {
    private val logger = AppEventsLogger.newLogger(TwmApplication.getContext())

    @JvmStatic
    fun logPurchase(price: String?, unit: String?) {
        if (!price.isNullOrEmpty() && !unit.isNullOrEmpty()) {
            // A non-numeric price or an unknown currency code throws here.
            val amount = BigDecimal(price)
            val currency = Currency.getInstance(unit)
            logger.logPurchase(amount, currency)
        }
    }
}
