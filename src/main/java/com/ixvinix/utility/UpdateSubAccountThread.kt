/*
 * Runs a single sub-account update on a background thread and reports the outcome to the given
 * Handler. Code 5000 carries the returned SubAccountList, and 5001 means failure. Exactly one
 * message is sent when run ends, and the thread only does its work once the caller starts it.
 */
package com.ixvinix.utility

import android.os.Handler
import android.os.Message
import androidx.compose.runtime.internal.StabilityInferred
import com.solnonia.VOD_lib.domain.SubAccountList
import com.solnonia.VOD_lib.twmGwDaoImpl

@StabilityInferred(parameters = 0)
class UpdateSubAccountThread(
    private val handler: Handler,
    private val uId: String,
    private val ssoSession: String,
    private val targetUid: String,
    private val iconIdx: String,
    private val nickname: String,
    private val kidMode: String,
    private val actionType: String
) : Thread() {

    override fun run() {
        super.run()

        val message = Message()
        // 5001 is the default outcome; it stays in place when the service returns null, in which
        // case obj is null, and when it throws.
        message.what = 5001
        try {
            val twmService = twmGwDaoImpl.getInstance()
            val result: SubAccountList? = twmService.updateSubAccount(
                uId, ssoSession, targetUid, iconIdx, nickname, kidMode, actionType
            )

            if (result != null) {
                message.what = 5000
                message.obj = result
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On an exception, obj holds the error message string rather than a SubAccountList.
            message.obj = e.message
        }
        // sendMessage hands the result to the Handler's own thread, so the receiver can update the
        // UI there.
        handler.sendMessage(message)
    }
}
