/*
 * Turns a video id into a cache key and requests a pause, unless the activity is missing or
 * finishing.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

internal suspend fun DownLoadApi2.pauseDownLoadVideoLambda1(
    activity: AppCompatActivity?,
    videoCid: String,
) {
    if (activity == null || activity.isFinishing) return

    val cacheKey = Media3Util.buildCacheKey(activity, videoCid)
    callPauseDownLoadVideo(cacheKey)
}
