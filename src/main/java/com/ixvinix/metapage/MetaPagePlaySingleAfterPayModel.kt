/*
 * Fetches a video's play rights on a background thread and reports the outcome back through a
 * handler, either to the delegate or as a toast. startPlayback checks the fragment and canvas
 * state, then startLoading cancels any earlier fetch and starts a fresh thread. That thread builds
 * the request from device, session and property values, then posts its result to the handler. Both
 * the posted runnable and the handler gate delivery: a cancelled load is skipped, and a finishing
 * activity, inactive canvas, or hidden or removing fragment drops the message.
 */
package com.ixvinix.metapage

import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPagePlaySingleAfterPayDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

class MetaPagePlaySingleAfterPayModel(
    private val fragment: Fragment?,
    private val videoData: NewVideoDataV4?,
    private val delegate: MetaPagePlaySingleAfterPayDelegate?,
    private val isTablet: Boolean?
   ) {
    private var thread: FindMyVideoContent6Thread? = null
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs the model, and all results are delivered on that thread.
     */
    private val handler = FindMyVideoContent6Handler(this)

    /**
     * Holds the model only through a weak reference, so a queued message does not keep the model
     * reachable.
     */
    class FindMyVideoContent6Handler(referent: MetaPagePlaySingleAfterPayModel) : Handler() {
        private val modelRef: WeakReference<MetaPagePlaySingleAfterPayModel> = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get()
            val fragment = model?.fragment

            // If the model has been collected or has no fragment, the message is dropped without
            // any callback.
            if(model != null && fragment != null) {
                if(fragment.activity != null && fragment.activity!!.isFinishing) {
                    return
                }

                if (CanvasMgr.getInstance().isCanvas2Active() && !fragment.isHidden() && !fragment.isRemoving()) {
                    // 5000 carries the fetched NewVideoDataV4; every other code is treated as a
                    // failure whose obj, when present, is an error text.
                    if (msg.what == 5000) {
                        val videoData = msg.obj as NewVideoDataV4?

                        val delegate = model.delegate
                        if (delegate != null) {
                            delegate.onPlayRightUpdated(videoData)
                        }
                    } else {
                        val obj = msg.obj
                        if (obj != null) {
                            // On failure, run() only ever sets obj to an exception message, so it
                            // is a String here.
                            val message = obj as String
                            VodUtility.showToast(fragment.context, message)
                        }
                    }

                    super.handleMessage(msg)
                }
            }
        }
    }

    inner class FindMyVideoContent6Thread constructor(private val contentId: String?) : Thread() {
        /**
         * Written by cancelLoading and read inside the runnable posted to the handler's thread;
         * volatile makes that write visible across threads.
         */
        @Volatile
        private var cancelled: Boolean = false

        fun setCancelled(sCancelled: Boolean) {
            cancelled = sCancelled
        }

        override fun run() {
            val msg = Message()
            // Starts as a failure; if the fetch returns null it stays 5001 with no obj, so the
            // handler shows no toast.
            msg.what = 5001

            try {
                val fragment = this@MetaPagePlaySingleAfterPayModel.fragment
                if (fragment!=null) {
                    val uId = VodUtility.getUid(fragment.context)
                    val adId = VodUtility.getDeviceId(fragment.context)
                    val dmsId = VodUtility.getPrefString(fragment.context, "dmsId")
                    // A null or empty stored dmsId is both sent as "".
                    val dmsIdValue = if (dmsId!=null && dmsId.isNotEmpty()) dmsId else ""
                    val ssoSessionId = VodUtility.getSsoSession(fragment.context)
                    // Sent as "Y" when is4KSupported is true, otherwise as an empty string.
                    val isSessionValid = if (VodUtility.is4KSupported(fragment.context)) "Y" else ""
                    val payType = IapMgr.getInstance().resolvePayType()
                    val deviceType = if (isTablet == true) "Tablet" else "Handset"

                    val luxuryService: String?
                    val valueService: String?

                    val propertiesData = TwmApplication.propertiesData

                    // Both flags fall back to "N" when no properties are loaded
                    if (propertiesData != null){
                        luxuryService = propertiesData.luxuryService
                        valueService = propertiesData.valueService
                    }else{
                        luxuryService = "N"
                        valueService = "N"
                    }

                    // Blocking call made on this background thread; the positional arguments must
                    // stay in the order the DAO expects.
                    val videoData = twmGwDaoImpl.getInstance().findMyVideoContent6(
                        contentId,
                        "0",
                        uId,
                        adId,
                        deviceType,
                        "N",
                        dmsIdValue,
                        isSessionValid,
                        ssoSessionId,
                        payType,
                        VodUtility.videoQueryParam,
                        VodUtility.videoQueryOption,
                        luxuryService,
                        valueService
                    )

                    if (videoData !== null) {
                        msg.what = 5000;
                        msg.obj = videoData;
                    }
                }else{
                    // Without a fragment, the bare failure message is sent directly and skips the
                    // cancelled check; the handler then ignores it because the model has no
                    // fragment.
                    handler.sendMessage(msg)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message becomes the toast text; if it is null, the handler shows
                // nothing.
                msg.obj = e.message
            }

            // Posting a runnable lets the cancelled flag be read on the handler's thread at
            // delivery time, and cancelLoading's removeCallbacksAndMessages also drops this
            // runnable while it is still queued.
            handler.post {
                if (!cancelled) {
                    handler.dispatchMessage(msg)
                }
            }
        }
    }

    fun startPlayback() {
        // Nothing is loaded when the model was built without video data.
        if (videoData != null) {
            val fragment = fragment

            if (fragment != null) {
                if (fragment.activity != null && fragment.activity!!.isFinishing) {
                    return
                }

                // Applies the same canvas and fragment checks as the handler before any network
                // work starts.
                if (CanvasMgr.getInstance().isCanvas2Active
                    && !fragment.isHidden
                    && !fragment.isRemoving
                ) {
                    startLoading(videoData.videoId)
                }
            }
        }
    }

    fun startLoading(contentId: String?) {
        // Cancels first so the previous thread's result cannot reach the delegate; that thread
        // still runs to completion, but its result is discarded.
        cancelLoading()
        thread = FindMyVideoContent6Thread(contentId)
        thread?.start()
    }

    fun stop() {
        cancelLoading()
    }

    fun cancelLoading() {
        // cancel already started thread
        thread?.setCancelled(true)
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
