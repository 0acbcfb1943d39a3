/*
 * Runs on a worker thread that requests the sub-account list through twmGwDaoImpl and reports the
 * outcome to a Handler. A non-null list is passed to SubAccountUtility.setSubAccountList before
 * the success Message is sent. Otherwise a failure Message goes out, carrying the exception
 * message if one was thrown.
 */
package com.ixvinix.utility

import android.os.Handler
import android.os.Message
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.twmGwDaoImpl

class FindSubAccountThread(uId: String, ssoSession: String, mainUid: String?, handler: Handler, deviceId: String?) : Thread() {
    private val uId: String
    private val ssoSession: String
    private val mainUid: String?
    private val handler: Handler
    private val deviceId: String?

    init {
        this.uId = uId
        this.ssoSession = ssoSession
        this.mainUid = mainUid
        this.handler = handler
        this.deviceId = deviceId
    }

    override fun run() {
        super.run()
        val m = Message()
        // 5001 = failure, 5000 = success
        m.what = 5001
        try {
            // mainUid and deviceId may be null and are passed through unchanged, with the platform
            // fixed to "android".
            val subAccountList: SubAccountList? = twmGwDaoImpl.getInstance().findSubAccount(uId, ssoSession, deviceId, "android", mainUid)
            if (subAccountList != null) {
                // This call runs before the handler is notified, so it has finished by the time
                // the message is sent.
                SubAccountUtility.setSubAccountList(subAccountList)
                m.what = 5000
                m.obj = subAccountList
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure code is kept and obj carries the exception's message text.
            m.obj = e.message
        }
        handler.sendMessage(m)
    }
}
