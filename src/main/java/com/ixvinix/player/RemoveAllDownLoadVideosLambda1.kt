/*
 * Removes every downloaded video, then reports status "2" with an empty id, but only if the
 * activity is still active.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

internal suspend fun DownLoadApi2.removeAllDownLoadVideosLambda1(activity: AppCompatActivity?) {
    if (activity == null || activity.isFinishing) return

    callRemoveAllDownLoadVideos()
    callUpdateDownloaded("", "2")
}
