/*
 * Holds one purchase's order fields and derives two display values from them on every read.
 * invoice gives the invoice number when present and non-empty, otherwise a string resource;
 * purchaseDate reparses purchaseTime with a yyyy-MM-dd formatter and reformats it, falling back to
 * that same resource when anything throws.
 */
package com.ixvinix.purchase.history.domain.model

import android.annotation.SuppressLint

import com.ixvinix.foundation.ui.UiText

import com.ixvinix.myVideo.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class PurchaseRecord(
    val orderId: String,
    val videoTitle: String,
    val statusDesc: String,
    val totalAmount: String,
    val purchaseUseType: String,
    val purchaseTime: String,
    val invoiceNumber: String?,
    val allPayType: String,
    val isAllowRefund: Boolean,
    val isInAppBilling: Boolean,
) : Serializable {

    /**
     * Invoice 資訊
     */
    val invoice: UiText
        get() = invoiceNumber?.takeIf { it.isNotEmpty() }?.let { UiText.DynamicString(it) }
            // fallback string resource when there is no invoice number
            ?: UiText.StringResource(R.string.my_video_balance_formatted_date)

    /**
     * 格式化後的創建時間，格式為 yyyy-MM-dd
     */
    @get:SuppressLint("SimpleDateFormat")
    val purchaseDate: UiText
        get() = try {
            val locale = Locale.getDefault()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", locale)
            val inputDateString = purchaseTime
            // parse(String) reads only the leading text that fits the pattern, so a trailing time
            // part is dropped; text that does not match throws and is caught below.
            val date = dateFormat.parse(inputDateString)
            val formattedDateString = dateFormat.format(date!!)
            UiText.DynamicString(formattedDateString)
        } catch (e: Exception) {
            // fallback string resource when the purchase time cannot be parsed
            UiText.StringResource(R.string.my_video_balance_formatted_date)
        }

}
