/*
 * Runs on a worker thread that asks the twmGwDaoImpl gateway to switch from the previous sub
 * account to the new one, then reports the outcome to a Handler. run builds one Message that
 * starts marked as failure and switches to success only when changeSubAccount returns a result.
 * The message is sent once at the end, whether the call succeeded, returned null or threw.
 */
package com.ixvinix.utility

import android.os.Handler
import android.os.Message
import com.solnonia.VOD_lib.domain.SubAccountUpdate
import com.solnonia.VOD_lib.twmGwDaoImpl

class ChangeSubAccountThread(
    prevUid: String,
    prevSSOSession: String,
    newUid: String,
    deviceId: String,
    deviceToken: String,
    handler: Handler
) : Thread() {
    private val prevUid: String
    private val prevSSOSession: String
    private val newUid: String
    private val deviceId: String
    private val deviceToken: String
    private val handler: Handler

    init {
        this.prevUid = prevUid
        this.prevSSOSession = prevSSOSession
        this.newUid = newUid
        this.deviceId = deviceId
        this.deviceToken = deviceToken
        this.handler = handler
    }

    override fun run() {
        val m = Message()
        // 5001 = failure, 5000 = success
        m.what = 5001
        try {
            val login_results: SubAccountUpdate? = twmGwDaoImpl.getInstance().changeSubAccount(
                prevUid,
                prevSSOSession, newUid, deviceId, deviceToken, "android"
            )
            // A null result leaves what at 5001 and obj null, so the handler sees a failure with
            // no message.
            if (login_results != null) {
                m.what = 5000
                m.obj = login_results
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On an exception, what stays 5001 and obj carries the exception's message text.
            m.obj = e.message
        }
        // The Handler delivers the message on its own looper's thread.
        handler.sendMessage(m)
    }
}
