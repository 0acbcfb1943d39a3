/*
 * Stores one playable source of a content item for a user as a Room row, and maps it field by
 * field to and from the library's videoSource. uid and ContentId are supplied by the caller in
 * fromVideoSource and are not written back by toVideoSource, so the caller must track which user
 * and content a returned source belongs to. Flag-like values such as is4K and isWVDash stay
 * strings in both directions, with no parsing.
 */
package com.ixvinix.player.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.solnonia.VOD_lib.domain.videoSource

/**
 * Rows are keyed by user, content and source id, so one content item can have several sources,
 * each stored once per user.
 */
@Entity(
    tableName = "VideoSourceTable",
    primaryKeys = ["uid", "ContentId", "sourceId"]
)
data class VideoSourceData(
    val uid: String,

    @ColumnInfo(name = "ContentId")
    val contentId: String,
    val sourceId: String,
    val qualityLevel: String,
    val downloadStatus: String,
    val videoUrl: String,
    val thumbnailUrl: String,
    val orderId: String,
    val isMultiLanguage: String,
    val subtitleType: String,
    val embeddedSubtitle: String,
    val is4K: String,
    val widevineToken: String,
    val needWatermark: String,
    val watermarkJWT: String,
    val widevineLicenseUrl: String,
    val isWVDash: String,
    val inSubDash: String
) {
    /**
     * sourceId is the only key column copied back; every other field is the stored text passed
     * through unchanged.
     */
    fun toVideoSource(): videoSource {
        val sourceItem = videoSource()
        sourceItem.setSourceId(sourceId)
        sourceItem.setQualityLevel(qualityLevel)
        sourceItem.setDownloadStatus(downloadStatus)
        sourceItem.setVideoUrl(videoUrl)
        sourceItem.setThumbnailUrl(thumbnailUrl)
        sourceItem.setOrderId(orderId)
        sourceItem.setIsMultiLanguage(isMultiLanguage)
        sourceItem.setSubtitleType(subtitleType)
        sourceItem.setEmbeddedSubtitle(embeddedSubtitle)
        sourceItem.setIs4K(is4K)
        sourceItem.setWidevineToken(widevineToken)
        sourceItem.setNeedWatermark(needWatermark)
        sourceItem.setWatermarkJwt(watermarkJWT)
        // The column is named widevineLicenseUrl but is handed to the library as its DRM URL;
        // fromVideoSource reads the same value back through drmUrl.
        sourceItem.setDrmUrl(widevineLicenseUrl)
        sourceItem.setIsWvDash(isWVDash)
        sourceItem.setInSubDash(inSubDash)
        return sourceItem
    }

    companion object {
        /**
         * Each library getter is copied straight into its column. Nothing here catches failures,
         * unlike the date and picture handling in RentalVideoData.
         */
        fun fromVideoSource(uid: String, contentId: String, item: videoSource): VideoSourceData {
            return VideoSourceData(
                uid = uid,
                contentId = contentId,
                sourceId = item.getSourceId(),
                qualityLevel = item.getQualityLevel(),
                downloadStatus = item.getDownloadStatus(),
                videoUrl = item.getVideoUrl(),
                thumbnailUrl = item.getThumbnailUrl(),
                orderId = item.getOrderId(),
                isMultiLanguage = item.getIsMultiLanguage(),
                subtitleType = item.getSubtitleType(),
                embeddedSubtitle = item.getEmbeddedSubtitle(),
                is4K = item.getIs4K(),
                widevineToken = item.getWidevineToken(),
                needWatermark = item.getNeedWatermark(),
                watermarkJWT = item.getWatermarkJwt(),
                widevineLicenseUrl = item.drmUrl,
                isWVDash = item.getIsWvDash(),
                inSubDash = item.getInSubDash()
            )
        }
    }
}
