/*
 * Gson maps a video-content lookup response into these classes: a status plus a nested Data
 * holding the video, purchase options, play rights, series, pricing, user preference, upsell and
 * progress details. Most flags arrive as strings such as "Y"/"N" rather than booleans. Data also
 * derives two values from its parsed parts: whether to mark the viewer as premium, and which
 * purchase caption to show.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMyVideoContentResponse(
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data
) {
    /**
     * The JSON key "video2" fills the video property; every other key matches its property name.
     */
    data class Data(
        @SerializedName("video2")
        val video: ResponseVideo,
        @SerializedName("purchaseInfoList")
        val purchaseInfoList: PurchaseInfoList,
        @SerializedName("dispWording")
        val dispWording: String,
        @SerializedName("dispWording2")
        val dispWording2: String,
        @SerializedName("defaultPurchaseType")
        val defaultPurchaseType: String,
        @SerializedName("seriesInfo")
        val seriesInfo: SeriesInfo,
        @SerializedName("zeroPriceInfo")
        val zeroPriceInfo: ZeroPriceInfo,
        @SerializedName("videoPlayRight")
        val videoPlayRight: VideoPlayRight,
        @SerializedName("userPrefer")
        val userPrefer: UserPrefer,
        @SerializedName("showOutStreamAD")
        val showOutStreamAD: String,
        @SerializedName("upsellInfo")
        val upsellInfo: UpsellInfo,
        @SerializedName("isMultiScene")
        val isMultiScene: String,
        @SerializedName("progressBarInfo")
        val progressBarInfo: ProgressBarInfo,
        @SerializedName("hasBundlePlayRight")
        val hasBundlePlayRight: String,
    ) {
        data class PurchaseInfoList(
            @SerializedName("purchaseInfo")
            val purchaseInfo: List<PurchaseInfo>
        ) {
            /**
             * id is the only nullable field here, so a missing id parses as null.
             */
            data class PurchaseInfo(
                @SerializedName("purchaseType")
                val purchaseType: String,
                @SerializedName("purchaseTitle")
                val purchaseTitle: String,
                @SerializedName("purchaseDesc")
                val purchaseDesc: String,
                @SerializedName("purchaseCaption")
                val purchaseCaption: String,
                @SerializedName("canPurchase")
                val canPurchase: String,
                @SerializedName("purchaseInfoStatus")
                val purchaseInfoStatus: String,
                @SerializedName("purchaseActionTitle")
                val purchaseActionTitle: String,
                @SerializedName("id")
                val id: String?,
            )
        }

        /**
         * True only when all three hold: play right is "Y", the source list is non-null and
         * non-empty, and the video is not free ("N"). A null sources list makes the safe call
         * yield null, and null == true is false.
         */
        fun getMarkAsPremiumUser(): Boolean = this.videoPlayRight.hasPlayRight == "Y" &&
            this.videoPlayRight.sourceList.sources?.isNotEmpty() == true &&
            this.video.isFree == "N"

        // Caption of the preferred purchasable option: DTR, then SVC, then the first DTO or PRE.
        fun getPurchaseCaption(): String? {
            // Null means no caption should be shown at all, which differs from the empty string
            // returned later when nothing purchasable matches.
            if (video.inStoreService == "1") {
                return null
            }
            // Viewers who already hold a play right get no purchase caption.
            if (videoPlayRight.hasPlayRight == "Y") {
                return null
            }
            // Only options with canPurchase "Y" are considered, and list order is kept, so each
            // find returns the earliest match of its type.
            val purchaseInfo = purchaseInfoList.purchaseInfo.filter { it.canPurchase == "Y" }
            // The caption has newlines and [large] tags stripped: "Rent\n[large]30[/large] days"
            // becomes "Rent30 days". If no DTR, SVC, DTO or PRE option is purchasable, or the
            // filtered list is empty, the result is "".
            return (purchaseInfo
                .find { it.purchaseType == "DTR" }
                ?: purchaseInfo
                    .find { it.purchaseType == "SVC" }
                ?: purchaseInfo
                    .find { it.purchaseType == "DTO" || it.purchaseType == "PRE" })
                ?.purchaseCaption?.replace("\n", "")?.replace("[large]", "")?.replace("[/large]", "") ?: ""
        }

        data class SeriesInfo(
            @SerializedName("id")
            val id: String,
            @SerializedName("twmContentId")
            val twmContentId: String,
            @SerializedName("seriesContentName")
            val seriesContentName: String,
            @SerializedName("seasonDispNumber")
            val seasonDispNumber: Int
        )

        data class ZeroPriceInfo(
            @SerializedName("isZeroPrice")
            val isZeroPrice: String,
            @SerializedName("zeroPriceType")
            val zeroPriceType: Int
        )

        data class VideoPlayRight(
            @SerializedName("prePurchaseStatus")
            val prePurchaseStatus: String,
            @SerializedName("hasPlayRight")
            val hasPlayRight: String,
            @SerializedName("sourceList")
            val sourceList: SourceList
        ) {
            /**
             * The JSON key "source" maps to sources; it may be null, which getMarkAsPremiumUser
             * treats as no sources.
             */
            data class SourceList(
                @SerializedName("source")
                val sources: List<ResponseSource>?,
            )
        }

        data class UserPrefer(
            @SerializedName("inToViewList")
            val inToViewList: String,
            @SerializedName("inMyFavorite")
            val inMyFavorite: String,
            @SerializedName("likeType")
            val likeType: String
        )

        data class UpsellInfo(
            @SerializedName("isShow")
            val isShow: String
        )

        /**
         * playPercentage is an Int taken as is from the response; no range is enforced here.
         */
        data class ProgressBarInfo(
            @SerializedName("playPercentage")
            val playPercentage: Int
        )
    }
}
