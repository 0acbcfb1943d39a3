/*
 * Models the JSON reply of a promotion lookup so that Gson can map it into typed objects. The
 * top-level envelope holds a name, a ResponseStatus and an optional data block. That block carries
 * the promotion's identity, banner paths, dates, prices, periods and gift requirements. Gifts sit
 * one level deeper, inside a wrapper object. Each SerializedName ties a property to its JSON key,
 * so a property can be renamed in Kotlin while the key string stays fixed.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * The data block is nullable, so callers must handle a reply that has no promotion block before
 * they read any promotion field.
 */
data class FindPromotionResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?,
) {
    /**
     * Flag-like fields such as needGiftRecipient, isQualified and canPurchase are typed as strings
     * rather than booleans, so callers compare text values. Prices and periods are typed as Int,
     * so a fractional JSON number in those keys fails the whole parse.
     */
    data class ResponseData(
        @SerializedName("promotionId")
        val promotionId: String,
        @SerializedName("promotionName")
        val promotionName: String,
        @SerializedName("mobileBannerPath")
        val mobileBannerPath: String,
        @SerializedName("tabletBannerPath")
        val tabletBannerPath: String,
        @SerializedName("startDate")
        val startDate: String,
        @SerializedName("endDate")
        val endDate: String,
        @SerializedName("startDateDetail")
        val startDateDetail: String,
        @SerializedName("endDateDetail")
        val endDateDetail: String,
        @SerializedName("serviceName")
        val serviceName: String,
        @SerializedName("serviceId")
        val serviceId: String,
        @SerializedName("packageId")
        val packageId: String,
        @SerializedName("promotionType")
        val promotionType: Int,
        @SerializedName("promotionPeriod1")
        val promotionPeriod1: Int,
        @SerializedName("promotionPrice1")
        val promotionPrice1: Int,
        @SerializedName("promotionPrice2Type")
        val promotionPrice2Type: Int,
        @SerializedName("promotionPrice2")
        val promotionPrice2: Int,
        @SerializedName("promotionPeriod2")
        val promotionPeriod2: Int,
        @SerializedName("orgPrice")
        val orgPrice: Int,
        @SerializedName("penaltyType")
        val penaltyType: Int,
        @SerializedName("promotionDesc")
        val promotionDesc: String,
        @SerializedName("contractContent")
        val contractContent: String?,
        @SerializedName("note")
        val note: String?,
        @SerializedName("needGiftRecipient")
        val needGiftRecipient: String,
        @SerializedName("needGiftTel")
        val needGiftTel: String,
        @SerializedName("needGiftAddress")
        val needGiftAddress: String,
        @SerializedName("giftList")
        val giftList: ResponseGiftList?,
        @SerializedName("isQualified")
        val isQualified: String?,
        @SerializedName("canPurchase")
        val canPurchase: String?,
        @SerializedName("promotionMessage")
        val promotionMessage: String?,
        @SerializedName("daysPerPeriod")
        val daysPerPeriod: Int?,
        @SerializedName("isTeleChargeNoBind")
        val isTeleChargeNoBind: String?,
    )

    /**
     * In the JSON the gift array is nested under the key "gift", which the property gifts reads.
     * The wrapper, its list, or both may be null.
     */
    data class ResponseGiftList(
        @SerializedName("gift")
        val gifts: List<ResponseGift>?,
    )

    /**
     * One gift entry. All four of its properties are declared as non-null strings.
     */
    data class ResponseGift(
        @SerializedName("giftId")
        val giftId: String,
        @SerializedName("giftName")
        val giftName: String,
        @SerializedName("giftDesc")
        val giftDesc: String,
        @SerializedName("giftPicPath")
        val giftPicPath: String,
    )
}
