/*
 * Pauses an active Media3 download by re-adding its request, rebuilt under the same cache key,
 * with STATE_STOPPED passed as the stop reason; other states and lookup errors are ignored.
 */
package com.ixvinix.player

import androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING
import androidx.media3.exoplayer.offline.Download.STATE_STOPPED
import androidx.media3.exoplayer.offline.DownloadRequest

internal suspend fun DownLoadApi2.pauseDownLoadVideoLambda3(cacheKey: String?) {
    if (cacheKey.isNullOrEmpty()) return

    try {
        val download = downloadManager?.downloadIndex?.getDownload(cacheKey) ?: return
        // Only an entry that is downloading is touched, so queued or finished entries stay as they
        // are.
        if (download.state == STATE_DOWNLOADING) {
            val request = DownloadRequest
                .Builder(cacheKey, download.request.uri)
                .setData(download.request.data)
                .setCustomCacheKey(download.request.customCacheKey)
                .setMimeType(download.request.mimeType)
                .setStreamKeys(download.request.streamKeys)
                .build()
            downloadManager?.addDownload(request, STATE_STOPPED)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
