/*
 * Stores one subtitle track of a video source as a Room row and converts it to and from the
 * library's SubTitleTrackInfo. The key columns uid, ContentId and sourceId are not part of the
 * library object, so fromSubTitleTrackInfo takes them from the caller and toSubTitleTrackInfo
 * drops them.
 */
package com.ixvinix.player.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.solnonia.VOD_lib.domain.SubTitleTrackInfo

/**
 * The four-column key lets one source hold several tracks told apart by index; the same index
 * under another source or user is a separate row.
 */
@Entity(
    tableName = "SubTitleTrackTable",
    primaryKeys = ["uid", "ContentId", "sourceId", "index"]
)
data class SubTitleTrackData(
    val uid: String,

    @ColumnInfo(name = "ContentId")
    val contentId: String,

    val sourceId: String,

    val index: Int,

    val dispName: String,

    val languageCode: String,

    val subtitleUrl: String
) {
    /**
     * Only index, display name, language code and URL are set on the returned object.
     */
    fun toSubTitleTrackInfo(): SubTitleTrackInfo {
        val lSubTitleTrackInfo = SubTitleTrackInfo()
        lSubTitleTrackInfo.setIndex(index)
        lSubTitleTrackInfo.setDispName(dispName)
        lSubTitleTrackInfo.setLanguageCode(languageCode)
        lSubTitleTrackInfo.setSubtitleUrl(subtitleUrl)
        return lSubTitleTrackInfo
    }

    companion object {
        fun fromSubTitleTrackInfo(
            uid: String,
            contentId: String,
            sourceId: String,
            item: SubTitleTrackInfo
        ): SubTitleTrackData {
            return SubTitleTrackData(
                uid = uid,
                contentId = contentId,
                sourceId = sourceId,
                index = item.getIndex(),
                dispName = item.getDispName(),
                languageCode = item.getLanguageCode(),
                subtitleUrl = item.getSubtitleUrl()
            )
        }
    }
}
