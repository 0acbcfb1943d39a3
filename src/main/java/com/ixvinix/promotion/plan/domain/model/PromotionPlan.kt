package com.ixvinix.promotion.plan.domain.model

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ixvinix.foundation.extension.toYesNo
import com.ixvinix.foundation.ui.ItemSelector
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A promotion plan as the plan screen shows it and the payment screens buy it. Parcelable, since
 * it travels in the payment fragment's arguments.
 */
@Parcelize
data class PromotionPlan(
    val id: String,
    val name: String,
    val imageUrl: String,
    val startDate: String,
    val endDate: String,
    val startDateDetail: String,
    val endDateDetail: String,
    val description: String,
    val serviceName: String,
    val serviceId: String,
    val packageId: String,
    val promotionType: Int,
    val promotionPeriod1: Int,
    val promotionPrice1: Int,
    val contractContent: String,
    val promotionNotes: String,
    val pricingStrategy: PricingStrategy?,
    val hasPenalty: Boolean,
    val gifts: @RawValue List<ItemSelector.Item<Gift>>,
    val needGiftTel: Boolean,
    val needGiftAddress: Boolean,
    val needGiftRecipient: Boolean,
    val hasPromotionEligibility: Boolean,
    val promotionMessage: String,
    val isLongDays: Boolean,
    val isSecondTel: Boolean
) : Parcelable

/**
 * The keys the purchase flow reads (NewPayProcessModel, PurchaseBillingActivity2), the same ones
 * PromotionDetailDialogFragment puts for a promotion subscription.
 */
fun PromotionPlan.asBundle(): Bundle = bundleOf(
    "promotionName" to name,
    "promotionType" to promotionType.toString(),
    "promotionId" to id,
    "packageId" to packageId,
    "name" to serviceName,
    "twmServiceId" to serviceId,
    "isTeleChargeNoBind" to isSecondTel.toYesNo(),
    "isSubscribe" to true
)
