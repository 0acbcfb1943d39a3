/*
 * Given the current rental list, removes the video, audio-track and subtitle-track rows stored for
 * the current uid whose contentId matches no rental entry, comparing without regard to case. Video
 * rows go first. Each one with a non-empty sourceId has its download handled under the derived
 * cache key before all the collected rows are deleted in one call. Audio and subtitle rows are
 * then checked the same way on their own. Any exception stops every remaining step and is only
 * printed.
 */
package com.ixvinix.player

import com.ixvinix.player.data.AudioTrackData
import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.player.data.SubTitleTrackData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.rentalVideos

// Removes local videos and tracks whose content is no longer in the rental list.
internal suspend fun DownLoadApi2.cleanUselessLocalData(videos: rentalVideos?) {
    val videoArray = videos?.rentalVideoList ?: return
    // An empty list must return here: otherwise no contentId would match and every local row for
    // the uid would be deleted.
    if (videoArray.isEmpty()) return

    val uid = VodUtility.getUid(context)

    try {
        val localVideoDataArray = localVideoDao.findByUid(uid)

        if (!localVideoDataArray.isNullOrEmpty()) {
            val deleteLocalVideoDataArray = mutableListOf<LocalVideoData>()

            for (localVideoData in localVideoDataArray) {
                // This is a linear scan of the rental list for each local row, and case is
                // ignored, so a local "AB12" matches a rental "ab12".
                val isExist = videoArray.any { it.contentId.equals(localVideoData.contentId, ignoreCase = true) }

                if (!isExist) {
                    deleteLocalVideoDataArray.add(localVideoData)
                }
            }

            if (deleteLocalVideoDataArray.isNotEmpty()) {
                // Nothing is removed from the list inside this loop, so walking from last to first
                // only sets the order in which downloads are handled.
                for (index in deleteLocalVideoDataArray.indices.reversed()) {
                    // Entries with an empty sourceId have no cache key, so their downloads are
                    // left alone. The others are paused, then waited on until paused, and only
                    // then removed.
                    if (deleteLocalVideoDataArray[index].sourceId.isNotEmpty()) {
                        val cacheId = Media3Util.buildCacheKey(context, deleteLocalVideoDataArray[index].sourceId)
                        callPauseDownLoadVideo(cacheId)
                        callWaitForDownloadVideoToPause(cacheId)
                        callRemoveDownloadVideo(cacheId)
                        // The update is keyed by the raw sourceId, not by the cache key that the
                        // download calls above use.
                        callUpdateDownloaded(deleteLocalVideoDataArray[index].sourceId, "1")
                    }
                }

                // This also deletes rows with an empty sourceId, whose downloads were skipped
                // above.
                localVideoDao.delete(deleteLocalVideoDataArray)
            }
        }

        // Audio tracks are checked even when no video row was deleted, because their matching is
        // independent of the video rows.
        val audioTrackArray = audioTrackDao.findByUid(uid)

        if (!audioTrackArray.isNullOrEmpty()) {
            val deleteAudioTrackArray = mutableListOf<AudioTrackData>()

            for (audioTrackData in audioTrackArray) {
                val isExist = videoArray.any { it.contentId.equals(audioTrackData.contentId, ignoreCase = true) }

                if (!isExist) {
                    deleteAudioTrackArray.add(audioTrackData)
                }
            }

            if (deleteAudioTrackArray.isNotEmpty()) {
                audioTrackDao.deleteTracks(deleteAudioTrackArray)
            }
        }

        val subTitleTrackArray = subTitleTrackDao.findByUid(uid)

        if (!subTitleTrackArray.isNullOrEmpty()) {
            val deleteSubTitleTrackArray = mutableListOf<SubTitleTrackData>()

            for (subTitleTrackData in subTitleTrackArray) {
                val isExist = videoArray.any { it.contentId.equals(subTitleTrackData.contentId, ignoreCase = true) }

                if (!isExist) {
                    deleteSubTitleTrackArray.add(subTitleTrackData)
                }
            }

            if (deleteSubTitleTrackArray.isNotEmpty()) {
                subTitleTrackDao.deleteTracks(deleteSubTitleTrackArray)
            }
        }
    } catch (e: Exception) {
        // If the video phase throws, the audio and subtitle cleanup never runs.
        e.printStackTrace()
    }
}
