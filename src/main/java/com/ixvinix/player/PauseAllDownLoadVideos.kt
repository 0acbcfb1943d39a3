/*
 * Pauses all downloads unless the activity is null or already finishing.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

internal suspend fun DownLoadApi2.pauseAllDownLoadVideos(activity: AppCompatActivity?) {
    if (activity == null || activity.isFinishing) return
    callPauseAllDownLoadVideos()
}
