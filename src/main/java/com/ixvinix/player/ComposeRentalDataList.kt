/*
 * Builds one RentalData per rental entry, in list order, holding the rental info plus, when found,
 * a local video row and its download state. For each entry, video source rows are looked up by
 * contentId. The sourceId3 of each source row is then tried against the local video rows until one
 * returns results. Null or empty input gives an empty list.
 */
package com.ixvinix.player

import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.player.data.RentalData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.rentalVideos

internal suspend fun DownLoadApi2.composeRentalDataList(videos: rentalVideos?): ArrayList<RentalData> {
    val videoArray = videos?.rentalVideoList

    if (videoArray.isNullOrEmpty()) return arrayListOf()

    val rentalDataList = ArrayList<RentalData>()

    try {
        val uid = VodUtility.getUid(context)

        for (video in videoArray) {
            val rentalData = RentalData()
            rentalData.rentalVideoInfo = video

            val videoSourceList = videoSourceDao.findByUidAndSourceId(uid, video.contentId)

            if (!videoSourceList.isNullOrEmpty()) {
                var localVideoDataList: List<LocalVideoData>? = null

                for (videoSourceData in videoSourceList) {
                    // The sourceId3 value of the source row is what links it to local video rows.
                    val findLocalVideoDataList = localVideoDao.findByUidAndSourceId(uid, videoSourceData.sourceId3)

                    if (!findLocalVideoDataList.isNullOrEmpty()) {
                        localVideoDataList = findLocalVideoDataList
                        break
                    }
                }

                if (localVideoDataList != null && localVideoDataList.isNotEmpty()) {
                    // Only the first row of the first non-empty result is kept.
                    rentalData.localVideoData = localVideoDataList[0]
                    val id = Media3Util.buildCacheKey(context, rentalData.localVideoData?.sourceId)

                    if (id != null && id.isNotEmpty()) {
                        // The download stays null when the manager or its index is null, or when
                        // nothing is stored under that key.
                        rentalData.download = downloadManager?.downloadIndex?.getDownload(id)
                    }
                }
            }

            rentalDataList.add(rentalData)
        }
    } catch (e: Exception) {
        // After a failure, the entries built before it are still returned, so the list can be
        // shorter than the rental list.
        e.printStackTrace()
    }

    return rentalDataList
}
