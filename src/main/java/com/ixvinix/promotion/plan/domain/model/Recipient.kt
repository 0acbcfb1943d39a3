package com.ixvinix.promotion.plan.domain.model

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

/**
 * Who receives a promotion's gift.
 */
@Parcelize
data class Recipient(
    val name: String,
    val phone: String,
    val address: String
) : Parcelable

/**
 * The keys PromotionDetailDialogFragment uses for the same values.
 */
fun Recipient.asBundle(): Bundle = bundleOf(
    "userName" to name,
    "userPhone" to phone,
    "userAddr" to address
)
