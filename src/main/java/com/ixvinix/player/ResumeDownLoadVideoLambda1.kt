/*
 * Resolves a video id to its cache key and requests a resume, unless the activity is missing or
 * finishing.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

internal suspend fun DownLoadApi2.resumeDownLoadVideoLambda1(
    activity: AppCompatActivity?,
    videoCid: String,
) {
    if (activity == null || activity.isFinishing) return

    val cacheKey = Media3Util.buildCacheKey(activity, videoCid)
    callResumeDownLoadVideo(cacheKey)
}
