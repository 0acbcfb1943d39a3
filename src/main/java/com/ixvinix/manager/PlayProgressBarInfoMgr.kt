/*
 * Fetches progress-bar info for one content id on a background thread and delivers it to
 * registered listeners on the handler's looper thread. startFetch checks the context, network and
 * id, cancels any earlier fetch and starts a new thread. That thread waits, gathers device and
 * account parameters, calls findMyVideoContent6 and posts the result unless it was cancelled. The
 * handler wraps the result in PlayProgressBarInfo and hands it to each listener. The listener
 * list, current thread and handler are shared singleton state.
 */
package com.ixvinix.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import com.ixvinix.application.TwmApplication
import com.ixvinix.constant.PlayProgressBarInfo
import com.ixvinix.listener.PlayProgressBarInoListener
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

object PlayProgressBarInfoMgr {

    /**
     * Kept free of duplicates by addListener and iterated by the handler on every successful
     * result.
     */
    private val listeners: ArrayList<PlayProgressBarInoListener> = ArrayList()

    private var currentThread: FindMyVideoContent6Thread? = null
    private val handler: FindMyVideoContent6Handler = FindMyVideoContent6Handler()

    fun addListener(listener: PlayProgressBarInoListener) {
        // Uses == (equals), so adding an equal listener again is ignored.
        if (!listeners.isEmpty()) {
            for (item in listeners) {
                if (item == listener) return
            }
        }
        listeners.add(listener)
    }

    fun removeListener(listener: PlayProgressBarInoListener) {
        try {
            if (!listeners.isEmpty()) {
                listeners.remove(listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearListeners() {
        try {
            if (!listeners.isEmpty()) {
                listeners.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startFetch(context: Context?, contentId: String?, isTablet: Boolean?) {
        if (context == null) {
            return
        }

        // The cast requires an Activity; any other Context type throws ClassCastException here.
        if ((context as Activity).isFinishing) {
            return
        }

        if (!VodUtility.isNetworkAvailable(context)) {
            return
        }

        if (contentId == null) {
            return
        }

        if (contentId.isEmpty()) {
            return
        }

        // Only one fetch is live at a time: the previous thread is flagged and its queued results
        // are dropped before the new thread starts.
        cancelFetch()
        currentThread = FindMyVideoContent6Thread(context, contentId, isTablet)
        currentThread!!.start()
    }

    fun cancelFetch() {
        if (currentThread != null && currentThread != null) {
            // Cancelling only sets the flag; the thread still finishes its sleep and request but
            // will not post.
            currentThread!!.setCancelled(true)
        }

        // Removes a result that was already posted but not yet handled.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Behaves exactly like startFetch, which already cancels the previous fetch.
     */
    fun restartFetch(context: Context?, contentId: String?, isTablet: Boolean?) {
        startFetch(context, contentId, isTablet)
    }

    class FindMyVideoContent6Thread(context: Context?, private val contentId: String?, private val isTablet: Boolean?) : Thread() {

        /**
         * A weak reference lets a finished activity be collected while the thread sleeps.
         */
        private val activityReference = WeakReference(context)

        @Volatile
        private var cancelled = false

        /**
         * Shares this thread's monitor with the send block in run, so once this returns with true,
         * no message from this thread can be sent.
         */
        @Synchronized
        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        override fun run() {
            // 5000 carries the fetched data, 5001 marks a failed fetch
            val message = Message()
            message.what = 5001
            try {
                // A fixed 3 s delay that cancelling does not interrupt.
                sleep(3000)

                // The checks are repeated after the delay because the activity may have finished
                // or the network dropped; these returns send no message at all.
                val activity = activityReference.get()
                if (activity == null) {
                    return
                }

                if ((activity as Activity).isFinishing) {
                    return
                }

                if (!VodUtility.isNetworkAvailable(activity)) {
                    return
                }

                if (contentId == null) {
                    return
                }

                if (contentId.isEmpty()) {
                    return
                }

                val manufacturer = VodUtility.getManufacturer(activity)

                val osVersion = VodUtility.getOsVersion(activity)

                // A missing or empty preference becomes "".
                val dmsId: String? = VodUtility.getPrefString(activity, "dmsId").let { id -> if (id == null || id.isEmpty()) "" else id }

                val networkType = VodUtility.getNetworkType(activity)

                var videoFlag = ""

                if (VodUtility.is4KSupported(activity)) {
                    videoFlag = "Y"
                }

                val payType = IapMgr.getInstance().resolvePayType()

                val deviceClass = if (isTablet == true) {
                    "Tablet"
                } else {
                    "Handset"
                }

                // Defaults to "N" only when there is no properties data; otherwise the fields are
                // passed as stored, possibly null.
                var luxurySvc: String? = "N"
                var valueSvc: String? = "N"
                TwmApplication.propertiesData?.let {
                    luxurySvc = it.luxuryService
                    valueSvc = it.valueService
                }
                val videoData = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    contentId,
                    "0",
                    manufacturer,
                    osVersion,
                    deviceClass,
                    "N",
                    dmsId,
                    videoFlag,
                    networkType,
                    payType,
                    "Y",
                    VodUtility.requestExtraFirst,
                    VodUtility.requestExtraSecond,
                    luxurySvc,
                    valueSvc
                )

                // If cancelled, the message stays 5001 with no data.
                if (!cancelled) {
                    message.what = 5000
                    message.obj = videoData
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the message stays 5001 and carries the error text.
                message.obj = e.message
            }

            synchronized(this) {
                if (!cancelled) {
                    handler.sendMessage(message)
                }
            }
        }

    }

    /**
     * The no-argument Handler() binds to the looper of the thread that first initializes this
     * object.
     */
    class FindMyVideoContent6Handler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only 5000 is handled, so failures (5001) reach no listener.
            when (msg.what) {
                5000 -> {
                    // A null result still produces an info object, with null id and progress data.
                    val dataV4 = msg.obj as NewVideoDataV4?
                    val info = PlayProgressBarInfo(dataV4?.videoId, dataV4?.progressBarInfo)
                    if (!listeners.isEmpty()) {
                        // An exception from one listener ends the loop, so the listeners after it
                        // are not called for this result.
                        try {
                            for (listener in listeners) {
                                listener?.onProgressBarInfo(info)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

    }

}
