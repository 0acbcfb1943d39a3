/*
 * Runs a two-step forgotten-password request off the main thread. startForgetLock fetches
 * encryption info for the "queryMM" action, registers the server public key, then sends the
 * encrypted channel and gets ForgetPasswordData. startConfirmForgetLock sends the encrypted
 * channel and rocId along with the seqId that the first step stored in info. Each step runs on its
 * own worker Thread and posts one Message to a main-looper Handler, which dismisses the progress
 * dialog and reports to the delegate. Starting a step first stops that step's earlier thread and
 * clears its queued messages.
 */
package com.ixvinix.model

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ixvinix.alert.VodAlert
import com.ixvinix.delegate.TWMLoginDelegate
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.Utility
import com.solnonia.VOD_lib.domain.EncryptionInfo
import com.solnonia.VOD_lib.domain.ForgetPasswordData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.andromedo.core.application.LibApplication

class ForgetMMModel(
    private val mContext: Context,
    private val mTWMLoginDelegate: TWMLoginDelegate.ForgetMM?
) {
    private val action = "queryMM"
    private val mForgetLockHandler: Handler
    private val mConfirmForgetLockHandler: Handler
    private var mForgetLockThread: ForgetLockThread? = null
    private var mConfirmForgetLockThread: ConfirmForgetLockThread? = null
    /**
     * Written by ForgetLockThread on a worker thread and read by ConfirmForgetLockThread. It stays
     * null until the first step has run, so an earlier confirm sends a null seqId.
     */
    private var info: EncryptionInfo? = null

    // Message codes: 5000 = success, 5001 = failure (obj holds the error text)
    init {
        mForgetLockHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                VodAlert.getInstance().dismissProgressDialog()
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here. When the Activity is finishing or there is no delegate,
                // nothing is reported, but the dialog has already been dismissed.
                if (!(mContext as Activity).isFinishing && mTWMLoginDelegate != null) {
                    if (msg.what == 5000) {
                        val result: com.solnonia.VOD_lib.domain.ForgetPasswordData =
                            msg.obj as ForgetPasswordData
                        mTWMLoginDelegate.onForgetMmSent(
                            result.isCBG
                        )
                    } else {
                        // A null error text becomes "" before splitting. With two or more parts,
                        // the first two go to the delegate as separate arguments; otherwise the
                        // first argument is null and the whole text is passed.
                        val es: Array<String> = VodUtility.splitErrorMessage((msg.obj as? String).orEmpty())
                        if (es.size >= 2) {
                            mTWMLoginDelegate.onForgetMmReset(es[0], es[1])
                        } else {
                            mTWMLoginDelegate?.onForgetMmReset(null, (msg.obj as? String).orEmpty())
                        }
                    }
                    super.handleMessage(msg)
                }
            }
        }
        mConfirmForgetLockHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                VodAlert.getInstance().dismissProgressDialog()
                if (!(mContext as Activity).isFinishing && mTWMLoginDelegate != null) {
                    if (msg.what == 5000) {
                        mTWMLoginDelegate.onForgetMmCancel()
                    } else {
                        // Uses the same error split as the first step: the first two parts when
                        // there are two, otherwise null plus the raw text.
                        val es: Array<String> = VodUtility.splitErrorMessage((msg.obj as? String).orEmpty())
                        if (es.size >= 2) {
                            mTWMLoginDelegate.onForgetMmVerified(es[0], es[1])
                        } else {
                            mTWMLoginDelegate?.onForgetMmVerified(null, (msg.obj as? String).orEmpty())
                        }
                    }
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * Setting stop does not interrupt the worker's network call; it only keeps the result from
     * being posted. removeCallbacksAndMessages(null) also drops a result that was already posted
     * but not yet handled.
     */
    private fun stopConfirmForgetLock() {
        if (mConfirmForgetLockThread != null) {
            mConfirmForgetLockThread!!.stop = true
        }
        mConfirmForgetLockHandler.removeCallbacksAndMessages(null)
    }

    private fun stopForgetLock() {
        if (mForgetLockThread != null) {
            mForgetLockThread!!.stop = true
        }
        mForgetLockHandler.removeCallbacksAndMessages(null)
    }

    fun startConfirmForgetLock(ch: String?, rocId: String?) {
        stopConfirmForgetLock()
        // The previous request is stopped before the network check, so an offline attempt still
        // cancels it.
        if (!VodUtility.isNetworkAvailable(mContext)) {
            VodAlert.getInstance().showNetworkErrorDialog(mContext, false)
            return
        }
        mConfirmForgetLockThread = ConfirmForgetLockThread(ch, rocId)
        mConfirmForgetLockThread!!.start()
    }

    fun startForgetLock(ch: String) {
        stopForgetLock()
        if (!VodUtility.isNetworkAvailable(mContext)) {
            VodAlert.getInstance().showNetworkErrorDialog(mContext, false)
            return
        }
        mForgetLockThread = ForgetLockThread(ch)
        mForgetLockThread!!.start()
    }

    inner class ConfirmForgetLockThread(
        var ch: String?,
        var rocId: String?
    ) :
        Thread() {
        var stop: Boolean = false
        override fun run() {
            val msg = Message()
            // Starts as the failure code. Every path that does not get data back reports 5001, and
            // a null result leaves obj null.
            msg.what = 5001
            try {
                var json = Utility.buildChannelRocJsonCopy(ch, rocId)
                // Encrypts with the key registered under action by ForgetLockThread, so it relies
                // on that step having registered the key.
                json = (LibApplication.getContext() as LibApplication).rsa.encrypt(json, action)
                val data = twmGwDaoImpl.getInstance()
                    .enableService(json, info?.seqId)
                if (data != null) {
                    msg.what = 5000
                    msg.obj = data
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            // Once stop is set, the message is discarded and the handler never runs, so no
            // callback fires for this attempt.
            if (!stop) {
                mConfirmForgetLockHandler.sendMessage(msg)
            }
        }
    }

    inner class ForgetLockThread(var ch: String) :
        Thread() {
        var stop: Boolean = false
        override fun run() {
            val msg = Message()
            msg.what = 5001
            try {
                info = VodUtility.getEncryptionInfo(action)
                // Requires a non-empty server key and seqId. Otherwise the message from info is
                // reported as a failure; if info itself is null, obj stays null.
                if (info?.serverPublicKey == null || info?.serverPublicKey?.isEmpty() == true || info?.seqId == null || info?.seqId?.isEmpty() == true) {
                    msg.obj = info?.message
                } else {
                    (LibApplication.getContext() as LibApplication).rsa.putPublicKey(
                        info?.serverPublicKey,
                        info?.seqId,
                        action
                    )
                    // The channel is encrypted only after putPublicKey has stored the key for
                    // action, because encrypt looks it up by that same action.
                    var json = Utility.buildChannelJsonCopy(ch)
                    json = (LibApplication.getContext() as LibApplication).rsa.encrypt(json, action)
                    val data = twmGwDaoImpl.getInstance()
                        .getForgetPasswordData(json, info?.seqId)
                    if (data != null) {
                        msg.what = 5000
                        msg.obj = data
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            // Same rule as the confirm thread: a stopped run posts nothing.
            if (!stop) {
                mForgetLockHandler.sendMessage(msg)
            }
        }
    }
}
