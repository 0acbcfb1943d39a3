/*
 * Marks a downloaded video as played. It reports a download update for the content, then stores
 * the current time as the first play time for the current user.
 */
package com.ixvinix.player

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.utility.VodUtility
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun updateFirstPlayTimeOfLocalVideoData(activity: AppCompatActivity?, contentId: String?, mDownLoadApi2: DownLoadApi2) {
    // Nothing is recorded when there is no activity or the activity is finishing.
    activity ?: return
    if (activity.isFinishing) {
        return
    }

    if (contentId.isNullOrEmpty()) {
        return
    }

    mDownLoadApi2.callUpdateDownloaded(contentId, "4")


    val uid = VodUtility.getUid(mDownLoadApi2.getContext())
    @SuppressLint("SimpleDateFormat") val mSimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // Current device time in the default locale, with a 24-hour clock and seconds, in the
    // yyyy-MM-dd HH:mm:ss form.
    val firstPlayTime = mSimpleDateFormat.format(Date())
    mDownLoadApi2.getLocalVideoDao().updateFirstPlayTime(uid!!, contentId, firstPlayTime!!)
}
