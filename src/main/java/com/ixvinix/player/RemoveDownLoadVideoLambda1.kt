/*
 * Deletes one downloaded video in the order pause, wait for the pause, then remove, so removal
 * does not race a running download; it can also report status "1" for the id.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

internal suspend fun DownLoadApi2.removeDownLoadVideoLambda1(
    activity: AppCompatActivity,
    videoCid: String,
    updateServer: Boolean,
) {
    if (activity.isFinishing) return

    val cacheKey = Media3Util.buildCacheKey(activity, videoCid)

    // 先暫停下載
    callPauseDownLoadVideo(cacheKey)

    // 等待暫停確認
    callWaitForDownloadVideoToPause(cacheKey)

    // 執行刪除
    callRemoveDownloadVideo(cacheKey)
    if (updateServer) callUpdateDownloaded(videoCid, "1")
}
