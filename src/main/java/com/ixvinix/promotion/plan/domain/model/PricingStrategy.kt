/*
 * Describes a renewal price as one of three parcelable variants. Each variant builds a localized
 * title and description from string resources, with the price as a format argument. Being sealed,
 * the hierarchy lets a when expression cover all cases exhaustively.
 */
package com.ixvinix.promotion.plan.domain.model

import android.os.Parcelable
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.promotion.R
import kotlinx.parcelize.Parcelize

sealed class PricingStrategy : Parcelable {

    abstract val description: UiText
    abstract val title: UiText

    /**
     * Price is the only field every variant shares and is always the first format argument.
     */
    abstract val price: Int

    @Parcelize
    data class DiscountedRenewal(
        override val price: Int
    ) : PricingStrategy() {
        /**
         * Built on each access from the price rather than stored, so only the price is written to
         * the Parcel.
         */
        override val description: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_discount_desc, price)
        override val title: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_discount)
    }

    @Parcelize
    data class OriginalPriceRenewal(
        override val price: Int
    ) : PricingStrategy() {
        /**
         * Uses the same description resource as DiscountedRenewal, so only the title tells the two
         * apart.
         */
        override val description: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_discount_desc, price)
        override val title: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_original_price)
    }

    @Parcelize
    data class LimitedTimeDiscountedRenewal(
        override val price: Int,
        val period: Int,
    ) : PricingStrategy() {
        /**
         * Arguments go in as price then period, so price 99 and period 3 pass (99, 3).
         */
        override val description: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_discount_desc_period, price, period)
        override val title: UiText
            get() = UiText.StringResource(R.string.promotions_coupon_already_discount_period)
    }
}
