/*
 * Room entity for one audio track of a downloaded video source, with converters to and from the
 * library's AudioTrackInfo.
 */
package com.ixvinix.player.data

import androidx.room.Entity
import com.solnonia.VOD_lib.domain.AudioTrackInfo

/**
 * Rows are keyed by user, content, source and track index, so one source can hold several tracks
 * for each user.
 */
@Entity(
    tableName = "AudioTrackTable",
    primaryKeys = ["uid", "ContentId", "sourceId", "index"]
)
data class AudioTrackData(
    val uid: String,
    val contentId: String,
    val sourceId: String,
    val index: Int,
    val dispName: String,
    val languageCode: String,
    val isDolby: String
) {
    companion object {
        /**
         * Copies the track fields from the library object and attaches the owning user, content
         * and source keys.
         */
        fun fromAudioTrackInfo(
            uid: String,
            contentId: String,
            sourceId: String,
            item: AudioTrackInfo
        ): AudioTrackData {
            return AudioTrackData(
                uid = uid,
                contentId = contentId,
                sourceId = sourceId,
                index = item.index,
                dispName = item.dispName,
                languageCode = item.languageCode,
                isDolby = item.dolby
            )
        }
    }

    /**
     * Reverse of fromAudioTrackInfo, but uid, contentId and sourceId are not carried over.
     */
    fun toAudioTrackInfo(): AudioTrackInfo {
        val audioTrackInfo = AudioTrackInfo()
        audioTrackInfo.index = index
        audioTrackInfo.dispName = dispName
        audioTrackInfo.languageCode = languageCode
        audioTrackInfo.dolby = isDolby
        return audioTrackInfo
    }
}
