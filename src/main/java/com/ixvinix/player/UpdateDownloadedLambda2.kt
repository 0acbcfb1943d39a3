/*
 * Reports a video's download status to the gateway, sending the user's uid, the reg_device value
 * saved by saveRentalVideosLambda3 and the login token; an empty id or uid skips the call.
 */
package com.ixvinix.player

import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.twmGwDaoImpl

internal suspend fun DownLoadApi2.updateDownloadedLambda2(
    id: String?,
    status: String,
) {
    if (id.isNullOrEmpty()) return

    try {
        val uid = VodUtility.getUid(context)
        if (uid.isNullOrEmpty()) return

        val regDevice = VodUtility.getPrefString(context, "reg_device")
        val loginToken = VodUtility.getToken(context)

        twmGwDaoImpl.getInstance()
            .updateDownloaded(uid, regDevice, id, loginToken, status, context)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
