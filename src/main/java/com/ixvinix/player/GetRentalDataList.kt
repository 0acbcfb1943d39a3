/*
 * Loads the rental list, composes it into RentalData and passes the result to every listener,
 * unless the activity is null or finishing.
 */
package com.ixvinix.player

import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.player.data.RentalData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.rentalVideos

internal suspend fun DownLoadApi2.getRentalDataList(activity: AppCompatActivity?) {
    if (activity == null || activity.isFinishing) return

    val rentalVideoList: rentalVideos?
    val rentalDataList: ArrayList<RentalData>

    // When neither VodUtility.d nor VodUtility.e is true, a fresh list is fetched, saved and used
    // for cleanup. Otherwise the stored list is used, with no save and no cleanup.
    if (!VodUtility.d && !VodUtility.e) {
        rentalVideoList = callFindRentalVideoList()
        callSaveRentalVideos(rentalVideoList)
        rentalDataList = callComposeRentalDataList(rentalVideoList)
        callCleanUselessLocalData(rentalVideoList)
    } else {
        rentalVideoList = callGetRentalVideoListFromDb()
        rentalDataList = callComposeRentalDataList(rentalVideoList)
    }

    try {
        // Listeners are called from last to first, and an exception from one skips all those after
        // it.
        for (index in listeners.indices.reversed()) {
            listeners[index].onDownloadListLoaded(rentalDataList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
