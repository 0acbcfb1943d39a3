/*
 * Room entity that holds one downloaded video source for each user and content. It combines the
 * library's videoSource fields with download and playback state kept locally. Instances are built
 * through fromVideoSource, which copies the library fields from the source and fills the local
 * fields from its own arguments or defaults.
 */
package com.ixvinix.player.data

import androidx.room.Entity
import com.solnonia.VOD_lib.domain.videoSource

/**
 * A content can have several rows for each user, one per source id.
 */
@Entity(
    tableName = "LocalVideoTable",
    primaryKeys = ["uid", "ContentId", "sourceId"]
)
/**
 * Flags such as is4K, isWVDash and needWatermark are stored as strings exactly as the library
 * supplies them, not as booleans.
 */
class LocalVideoData(

    val uid: String,
    val contentId: String,
    val videoTitle: String,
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
    val inSubDash: String,
    val thumbnailLocalPath: String,
    val blobCb: String,
    val startTimeDownload: String,
    val finishTimeDownload: String,
    val remainingPlayTimeSec: Long,
    val firstPlayTime: String,
    val lastPlayPosition: String,
    val nextContentId: String,
    val preContentId: String
) {

    companion object {
        /**
         * The defaults let a caller pass only identity and library data. Times, position and
         * neighbour ids default to empty strings, and remaining play time defaults to -1.
         */
        fun fromVideoSource(
            uid: String,
            contentId: String,
            videoTitle: String,
            item: videoSource,
            startTimeDownload: String = "",
            finishTimeDownload: String = "",
            remainingPlayTimeSec: Long = -1L,
            firstPlayTime: String = "",
            lastPlayPosition: String = "",
            nextContentId: String = "",
            preContentId: String = ""
        ): LocalVideoData {
            // widevineLicenseUrl comes from the library's drmUrl and watermarkJWT from
            // watermarkJwt. thumbnailLocalPath and blobCb always start empty because the caller
            // cannot set them.
            return LocalVideoData(
                uid = uid,
                contentId = contentId,
                videoTitle = videoTitle,
                sourceId = item.sourceId,
                qualityLevel = item.qualityLevel,
                downloadStatus = item.downloadStatus,
                videoUrl = item.videoUrl,
                thumbnailUrl = item.thumbnailUrl,
                orderId = item.orderId,
                isMultiLanguage = item.isMultiLanguage,
                subtitleType = item.subtitleType,
                embeddedSubtitle = item.embeddedSubtitle,
                is4K = item.is4K,
                widevineToken = item.widevineToken,
                needWatermark = item.needWatermark,
                watermarkJWT = item.watermarkJwt,
                widevineLicenseUrl = item.drmUrl,
                isWVDash = item.isWvDash,
                inSubDash = item.inSubDash,
                thumbnailLocalPath = "",
                blobCb = "",
                startTimeDownload = startTimeDownload,
                finishTimeDownload = finishTimeDownload,
                remainingPlayTimeSec = remainingPlayTimeSec,
                firstPlayTime = firstPlayTime,
                lastPlayPosition = lastPlayPosition,
                nextContentId = nextContentId,
                preContentId = preContentId
            )
        }
    }
}
