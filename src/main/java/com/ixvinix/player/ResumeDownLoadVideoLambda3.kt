/*
 * Resumes a download by re-adding its stored request with STOP_REASON_NONE, which clears the stop
 * reason.
 */
package com.ixvinix.player

import androidx.media3.exoplayer.offline.Download.STATE_STOPPED
import androidx.media3.exoplayer.offline.Download.STOP_REASON_NONE

internal suspend fun DownLoadApi2.resumeDownLoadVideoLambda3(cacheKey: String?) {
    if (cacheKey.isNullOrEmpty()) return

    try {
        // 先確認目前的下載狀態
        val download = downloadManager?.downloadIndex?.getDownload(cacheKey)
        // Only stopped entries are resumed; unknown keys and other states change nothing.
        if (download != null && download.state == STATE_STOPPED) {
            downloadManager?.addDownload(download.request, STOP_REASON_NONE)
        }
    }
    catch (e: Exception) {
        e.printStackTrace()
    }
}
