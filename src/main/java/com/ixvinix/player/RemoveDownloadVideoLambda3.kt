/*
 * Removes the Media3 download stored under the cache key; an empty key or any error changes
 * nothing.
 */
package com.ixvinix.player

internal suspend fun DownLoadApi2.removeDownloadVideoLambda3(cacheKey: String?) {
    if (cacheKey.isNullOrEmpty()) return

    try {
        downloadManager?.removeDownload(cacheKey)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
