/*
 * Runs on a worker thread that fetches sub-account icon and wording data through twmGwDaoImpl and
 * posts one Message to the given Handler. Success uses what 5000 with the data in obj. Failure
 * uses 5001, with obj holding the exception message, or null when the call returned nothing.
 */
package com.ixvinix.utility

import android.os.Handler
import android.os.Message
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording
import com.solnonia.VOD_lib.twmGwDaoImpl

class FindIconAndWordingThread(handler: Handler) : Thread() {
    private val handler: Handler

    init {
        this.handler = handler
    }

    override fun run() {
        super.run()
        val m = Message()
        // 5001 = failure, 5000 = success
        m.what = 5001
        try {
            val icon_wording_list_results: SubAccountIconAndWording? =
                twmGwDaoImpl.getInstance().findIconAndWording()
            // A null result falls through with what still 5001 and obj unset.
            if (icon_wording_list_results != null) {
                m.what = 5000
                m.obj = icon_wording_list_results
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception leaves what at 5001 and puts its message in obj.
            m.obj = e.message
        }
        handler.sendMessage(m)
    }
}
