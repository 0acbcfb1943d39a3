/*
 * Forwards a downloaded video's last play position to the download API, and skips the call when
 * the activity is absent or finishing, or when either string is null or empty.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity

suspend fun updateLastPlayPositionOfLocalVideoData(
    activity: AppCompatActivity?,
    contentId: String?,
    lastPlayPosition: String?,
    mDownLoadApi2: DownLoadApi2
) {
    activity ?: return
    if (activity.isFinishing) {
        return
    }

    if (contentId.isNullOrEmpty()) {
        return
    }

    if (lastPlayPosition.isNullOrEmpty()) {
        return
    }

    mDownLoadApi2.callUpdateLastPlayPositionOfLocalVideoData(contentId, lastPlayPosition)
}
