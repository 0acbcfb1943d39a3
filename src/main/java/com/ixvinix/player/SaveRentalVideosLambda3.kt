/*
 * Replaces the signed-in user's local copy of rented videos with a server response. It stores the
 * registered device in preferences and wipes the uid's rental and source rows. It then
 * bulk-inserts one rental row per video and one source row per source.
 */
package com.ixvinix.player

import com.ixvinix.player.data.RentalVideoData
import com.ixvinix.player.data.VideoSourceData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.rentalVideos

internal suspend fun DownLoadApi2.saveRentalVideosLambda3(
    rentalVideos: rentalVideos?,
) {
    try {
        val registeredDevice = rentalVideos?.registeredDevice
        if (!registeredDevice.isNullOrEmpty()) {
            VodUtility.setPrefString(
                context, "reg_device",
                registeredDevice
            )
        } else {
            // A missing device clears the stored value instead of keeping an older one.
            VodUtility.setPrefString(
                context, "reg_device",
                ""
            )
        }

        val uid = VodUtility.getUid(context)

        // The rows are deleted before the list check, so a null or empty list leaves the user with
        // no rows.
        rentalVideoDao.deleteByUid(uid)
        videoSourceDao.deleteByUid(uid)

        val videoList = rentalVideos?.videoList
        if (videoList.isNullOrEmpty()) return

        val rentalVideoEntities = mutableListOf<RentalVideoData>()
        val videoSourceEntities = mutableListOf<VideoSourceData>()

        for (video in videoList) {
            val videoCid = video.contentId
            rentalVideoEntities.add(RentalVideoData.fromRentalVideo(uid, video))

            val sourceList = video.sourceList
            if (!sourceList.isNullOrEmpty()) {
                for (source in sourceList) {
                    videoSourceEntities.add(
                        VideoSourceData.fromVideoSource(
                            uid, videoCid, source
                        )
                    )
                }
            }
        }

        // Example: two videos with three and zero sources give two rental rows and three source
        // rows.
        if (rentalVideoEntities.isNotEmpty()) {
            rentalVideoDao.insertAll(rentalVideoEntities)
        }
        if (videoSourceEntities.isNotEmpty()) {
            videoSourceDao.insertAll(videoSourceEntities)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
