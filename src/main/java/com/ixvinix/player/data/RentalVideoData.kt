/*
 * Stores one user's rented video as a Room row in RentalVideoTable and converts it to and from the
 * library's rentalVideo object. fromRentalVideo flattens the object: both dates become "yyyy-MM-dd
 * HH:mm:ss" strings, a missing or unformattable date becomes an empty string, and only the fourth
 * entry of the picture array is kept. toRentalVideo reverses this by parsing non-empty date
 * strings and rebuilding a seven-slot picture array. The uid and row id exist only in this entity,
 * so the caller passes uid in when converting from a rentalVideo, and neither value comes back
 * out.
 */
package com.ixvinix.player.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.solnonia.VOD_lib.domain.rentalVideo
import java.text.SimpleDateFormat

/**
 * The unique index allows at most one row per uid and ContentId pair, so the same content is
 * stored once for each user.
 */
@Entity(
    tableName = "RentalVideoTable",
    indices = [Index(value = ["uid", "ContentId"], unique = true)]
)
/**
 * If id is left at its default of 0, Room treats the key as unset and assigns a new one on insert.
 */
data class RentalVideoData(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val uid: String,
    @ColumnInfo(name = "ContentId") val contentId: String,
    val videoTitle: String,
    val seriesType: String,
    val isLastWatch: String,
    val issuer: String,
    val contentStatus: String,
    val availableWatchTime: String,
    val firstWatchTime: String,
    val yValue: Int,
    val isSupportChromeCast: String,
    val isDefaultVideo: String,
    val sportType: String,
    val hasBeenPlayed: String,
    val kidMode: String,
    val videoPic: String
) {
    /**
     * Builds a new rentalVideo from the stored columns; uid and id are not copied onto it.
     */
    fun toRentalVideo(): rentalVideo {
        val lRentalVideoItem = rentalVideo()
        lRentalVideoItem.setContentId(contentId)
        lRentalVideoItem.setVideoTitle(videoTitle)
        lRentalVideoItem.setSeriesType(seriesType)
        lRentalVideoItem.setLastWatch(isLastWatch)
        lRentalVideoItem.setIssuer(issuer)
        lRentalVideoItem.setContentStatus(contentStatus)
        // An empty string, which fromRentalVideo writes for a missing date, leaves the date unset.
        // A string that fails to parse is logged and also leaves it unset. SimpleDateFormat reads
        // the text in the device's default time zone, the same zone used when it was formatted.
        if (availableWatchTime?.isNullOrEmpty() == false) {
            val lSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val lDate = lSimpleDateFormat.parse(availableWatchTime)!!
                lRentalVideoItem.setAvailableWatchTime(lDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Same handling as the available watch time: empty or unparsable text leaves the first
        // watch time unset.
        if (firstWatchTime?.isNullOrEmpty() == false) {
            val lSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val lDate = lSimpleDateFormat.parse(firstWatchTime)!!
                lRentalVideoItem.setFirstWatchTime(lDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        lRentalVideoItem.setYValue(yValue)
        lRentalVideoItem.setSupportChromeCast(isSupportChromeCast)
        lRentalVideoItem.setDefaultVideo(isDefaultVideo)
        lRentalVideoItem.setSportType(sportType)
        lRentalVideoItem.setHasBeenPlayed(hasBeenPlayed)
        lRentalVideoItem.setKidMode(kidMode)
        // Only the picture in slot 3 is stored
        lRentalVideoItem.setVideoPics(arrayOfNulls<String>(7).apply {
            this[3] = videoPic
        })
        return lRentalVideoItem
    }

    companion object {
        /**
         * Flattens a library item into a row for the given uid. Date and picture failures fall
         * back to an empty string instead of aborting the conversion.
         */
        fun fromRentalVideo(uid: String, item: rentalVideo): RentalVideoData {
            val lDate: String
            val lSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            lDate = if (item.getAvailableWatchTime() != null) {
                try {
                    // The pattern ends at seconds, so milliseconds are dropped: a time at 12.345
                    // seconds reads back through toRentalVideo as 12 seconds.
                    lSimpleDateFormat.format(item.getAvailableWatchTime().time)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
            var lDate1: String = if (item.getFirstWatchTime() != null) {
                try {
                    lSimpleDateFormat.format(item.getFirstWatchTime().time)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
            var lVideoPic = ""
            try {
                // Index 3 is read only when the array has at least four entries; an array of three
                // leaves the picture as an empty string.
                if (item.getVideoPics() != null && item.getVideoPics().size >= 4) {
                    lVideoPic = item.getVideoPics()[3]
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return RentalVideoData(
                uid = uid,
                contentId = item.getContentId(),
                videoTitle = item.getVideoTitle(),
                seriesType = item.getSeriesType(),
                isLastWatch = item.getLastWatch(),
                issuer = item.getIssuer(),
                contentStatus = item.getContentStatus(),
                availableWatchTime = lDate,
                firstWatchTime = lDate1,
                yValue = item.getYValue(),
                isSupportChromeCast = item.getSupportChromeCast(),
                isDefaultVideo = item.getDefaultVideo(),
                sportType = item.getSportType(),
                hasBeenPlayed = item.getHasBeenPlayed(),
                kidMode = item.getKidMode(),
                videoPic = lVideoPic
            )
        }
    }
}
