/*
 * Holds the purchase-record query response as Gson maps it: name, status and a nullable data block
 * that wraps a nested, nullable list of records. Each record formats its payment split and decides
 * whether a refund is allowed.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindPurchaseVideoRecordResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?,
) {
    /**
     * Every level below data may be null, so callers must null-check each step down to records.
     */
    data class ResponseData(
        @SerializedName("purchaseRecordList")
        val list: ResponsePurchaseRecordList?,
    )

    data class ResponsePurchaseRecordList(
        @SerializedName("purchaseRecord")
        val records: List<ResponsePurchaseRecord>?,
    )

    /**
     * These fields have no annotation, so Gson matches them by property name.
     */
    data class ResponsePurchaseRecord(
        /** 帳單編號 */
        val orderId: String,
        /** 購買狀態 */
        val status: String,
        val statusDesc: String,
        /** 是否可退訂(Y/N) */
        val allowReturn: String,
        val videoTitle: String,
        /** Pack方式 */
        val packingMode: String,
        val packingModeDesc: String,
        val spPayType1: String,
        val spPayType1Desc: String,
        val spPayAmount1: String,
        val spPayType2: String?,
        val spPayType2Desc: String?,
        val spPayAmount2: String?,
        val spPayType3: String?,
        val spPayType3Desc: String?,
        val spPayAmount3: String?,
        val spPayType4: String?,
        val spPayType4Desc: String?,
        val spPayAmount4: String?,
        val totalAmount: String,
        val invoiceNumber: String,
        /** 購買時間 */
        val purchaseTime: String,
        /** 影片使用方式提醒 */
        val purchaseUseType: String,
    ) {
        /**
         * Payment 1 is always shown. Payments 2 to 4 appear only when their description is
         * non-empty, and all parts are joined with " + ". For example, "Card $100 + Points $20".
         */
        fun getAllPayType(): String {
            val payType1 = "$spPayType1Desc $$spPayAmount1"
            val payType2 = spPayType2Desc?.takeIf { it.isNotEmpty() }?.let {
                "$it $$spPayAmount2"
            }
            val payType3 = spPayType3Desc?.takeIf { it.isNotEmpty() }?.let {
                "$it $$spPayAmount3"
            }
            val payType4 = spPayType4Desc?.takeIf { it.isNotEmpty() }?.let {
                "$it $$spPayAmount4"
            }
            return listOfNotNull(payType1, payType2, payType3, payType4).joinToString(" + ")
        }

        fun isInAppBilling(): Boolean = "20".equals(spPayType1)

        /**
         * A refund is allowed for in-app billing, or when allowReturn is "Y" in either case.
         */
        fun isAllowRefund(): Boolean = isInAppBilling() || allowReturn.equals("Y", true)
    }
}
