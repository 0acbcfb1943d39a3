/*
 * Maps integer payment codes to a sealed set of payment methods and turns a method into a Bundle,
 * display text or log text. The when expressions cover every subtype, so a new subtype needs
 * branches in both asUiText and asLog.
 */
package com.ixvinix.payment.domain.model

import android.os.Bundle
import androidx.core.os.bundleOf
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.myVideo.R

sealed class PaymentMethod(val code: Int) {
    companion object {
        /**
         * A null or unknown code gives null, and code 5 gives a StoredValue with amount 0.
         */
        fun fromCode(code: Int?) = when(code) {
            0 -> TelecomBilling
            1 -> CreditCard
            5 -> StoredValue()
            20 -> InAppBilling
            21 -> LinePay
            else -> null
        }
    }

    /**
     * Declared outside the constructors, so StoredValue equality ignores it, and each object
     * subtype holds one shared value.
     */
    var sequenceId: String? = null

    data object TelecomBilling : PaymentMethod(0)
    data object CreditCard : PaymentMethod(1)
    data class StoredValue(val amount: Int = 0) : PaymentMethod(5)
    data object InAppBilling : PaymentMethod(20)
    data object LinePay : PaymentMethod(21)
}

/**
 * For example, CreditCard with no sequence id gives payType "1" and seqId "".
 */
fun PaymentMethod.asBundle(): Bundle = bundleOf(
    "payType" to code.toString(),
    "seqId" to (sequenceId ?: "")
)

fun PaymentMethod.asUiText(): UiText = when(this) {
    is PaymentMethod.CreditCard -> UiText.StringResource(R.string.tw_payment_credit_card)
    is PaymentMethod.TelecomBilling -> UiText.StringResource(R.string.tw_payment_telecom_billing)
    is PaymentMethod.StoredValue -> UiText.StringResource(R.string.tw_payment_stored_value, amount)
    is PaymentMethod.InAppBilling -> UiText.StringResource(R.string.tw_payment_app_billing)
    is PaymentMethod.LinePay -> UiText.StringResource(R.string.tw_payment_line_pay)
}

/**
 * Unlike asUiText, the stored-value text here gets no amount argument.
 */
fun PaymentMethod.asLog(): UiText = when(this) {
    is PaymentMethod.CreditCard -> UiText.StringResource(R.string.ted_payment_credit_card)
    is PaymentMethod.TelecomBilling -> UiText.StringResource(R.string.ted_payment_telecom_billing)
    is PaymentMethod.StoredValue -> UiText.StringResource(R.string.ted_payment_stored_value)
    is PaymentMethod.InAppBilling -> UiText.StringResource(R.string.ted_payment_app_billing)
    is PaymentMethod.LinePay -> UiText.StringResource(R.string.ted_payment_line_pay)
}
