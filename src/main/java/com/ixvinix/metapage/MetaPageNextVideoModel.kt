/*
 * Finds and loads the video that follows the current one in two chained background steps and
 * reports the outcome to a delegate. loadNextVideo checks that the fragment is visible and that
 * canvas 2 is active, clears old state, cancels outstanding work, then starts a thread that asks
 * the gateway for the next video id of the current play source. On success, that thread's handler
 * starts a second thread that fetches the full content for that id. The second handler stores the
 * content as detailData and calls onNextVideoLoaded. A message code of 5000 marks success and 5001
 * marks failure, and each handler rechecks the fragment state before acting.
 */
package com.ixvinix.metapage

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageNextVideoDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.PropertiesData2
import com.solnonia.VOD_lib.domain.Source
import com.solnonia.VOD_lib.domain.nextVideoData
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

class MetaPageNextVideoModel {
    private var fragment: Fragment? = null
    private var delegate: MetaPageNextVideoDelegate? = null
    private var dataModel: MetaDataModel? = null
    /**
     * Read by the content thread when it runs, to send "Tablet" or "Handset" as the client
     * platform type.
     */
    private var tabletMode: Boolean? = false

    private var nextOrPrevThread: FindNextOrPrevVideoThread? = null
    private var myVideoContentThread: FindMyVideoContent6Thread? = null
    /**
     * Handler() binds to the looper of the thread that constructs this model, so all deliveries
     * and handleMessage calls run there.
     */
    private val nextOrPrevHandler = FindNextOrPrevVideoHandler(this)
    private val myVideoContentHandler = FindMyVideoContent6Handler(this)

    /**
     * dataModel ends up as a new empty MetaDataModel, though loadNextVideo overwrites it with the
     * caller's model right after.
     */
    fun reset() {
        fragment = null
        dataModel = null
        delegate = null
        tabletMode = false
        dataModel = MetaDataModel()
    }

    fun loadNextVideo(fragment: Fragment?, dataModel: MetaDataModel?, delegate: MetaPageNextVideoDelegate?, tabletMode: Boolean?) {
        // If any of these early checks returns, nothing is reset or cancelled and the delegate
        // receives no callback.
        if (fragment == null || fragment.isHidden || fragment.isRemoving) {
            return
        }
        val activity: Activity? = fragment.activity
        if (activity != null && activity.isFinishing) {
            return
        }
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }

        // Cancelling marks running threads and drops queued deliveries, so a result from an
        // earlier call cannot reach the new delegate.
        reset()
        cancelPendingWork()

        this.fragment = fragment
        this.dataModel = dataModel
        this.delegate = delegate
        this.tabletMode = tabletMode

        if (this.fragment?.context != null) {
            if (this.dataModel?.videoData != null) {
                val videoData: NewVideoDataV4 = this.dataModel?.videoData!!
                // The play source's sourceId is passed as the video id for the next-video lookup.
                // Without a non-empty sourceId, no thread starts and the delegate hears nothing.
                val source: Source? = VodUtility.getPlaySource(this.fragment?.context, videoData)
                if (source != null && !TextUtils.isEmpty(source.sourceId)) {
                    startNextOrPrevThread(source.sourceId)
                }
            }
        }
    }

    /**
     * Called only from the next-or-prev handler after it receives a next video id.
     */
    private fun startMyVideoThread(videoId: String?) {
        cancelMyVideoWork()
        myVideoContentThread = FindMyVideoContent6Thread(videoId)
        if (myVideoContentThread != null) {
            myVideoContentThread!!.start()
        }
    }

    fun startNextOrPrevThread(videoId: String?) {
        cancelNextOrPrevWork()
        nextOrPrevThread = FindNextOrPrevVideoThread(videoId)
        if (nextOrPrevThread != null) {
            nextOrPrevThread!!.start()
        }
    }

    fun cancelPendingWork() {
        cancelNextOrPrevWork()
        cancelMyVideoWork()
    }

    fun cancelMyVideoWork() {
        // Only a flag is set and the thread is not interrupted, so its gateway call runs to the
        // end and its result is dropped.
        myVideoContentThread?.cancelled = true
        myVideoContentHandler.removeCallbacksAndMessages(null)
    }

    fun cancelNextOrPrevWork() {
        nextOrPrevThread?.cancelled = true
        nextOrPrevHandler.removeCallbacksAndMessages(null)
    }

    private inner class FindNextOrPrevVideoThread(private val videoId: String?) : Thread() {
        @Volatile
        var cancelled: Boolean = false

        // Delivery runs on the handler's thread, where cancellation also happens, so a cancel
        // that lands after the worker's own check still drops the result.
        private fun deliver(message: Message) {
            nextOrPrevHandler.post { if (!cancelled) nextOrPrevHandler.dispatchMessage(message) }
        }

        override fun run() {
            val message = Message()
            // The code stays 5001 when the gateway returns null or throws, so either case reaches
            // the handler as a failure.
            message.what = 5001
            try {
                // Threads read fragment at run time, so a reset before this point yields an
                // immediate failure message unless the work was cancelled.
                if (fragment == null) {
                    deliver(message)
                    return
                }
                val theUUID: String = VodUtility.getUid(fragment?.context)
                val dmsId: String? = VodUtility.getIpAddress(fragment?.context)
                val videoContentData = twmGwDaoImpl.getInstance()
                    .getNextVideo(theUUID, videoId, dmsId)
                if (videoContentData != null) {
                    message.what = 5000
                    message.obj = videoContentData
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception text rides in obj, but the code is still 5001, so the handler only
                // calls onNextVideoFailed.
                message.obj = e.message
            }
            if (!cancelled)
                deliver(message)
        }
    }

    private inner class FindMyVideoContent6Thread(private val videoId: String?) : Thread() {
        @Volatile
        var cancelled: Boolean = false

        private fun deliver(message: Message) {
            myVideoContentHandler.post { if (!cancelled) myVideoContentHandler.dispatchMessage(message) }
        }

        override fun run() {
            val message = Message()
            message.what = 5001
            try {
                if (fragment == null) {
                    deliver(message)
                    return
                }
                val theUUID: String = VodUtility.getUid(fragment?.context)
                val enterId: String = VodUtility.getDeviceId(fragment?.context)
                val dmsId: String? = VodUtility.getPrefString(fragment?.context, "dmsId")
                // A missing or empty "dmsId" preference is sent as an empty string rather than
                // null.
                var newDmsId = ""
                if (dmsId != null && !dmsId.isEmpty()) {
                    newDmsId = dmsId
                }
                val dmsIpAddress: String? = VodUtility.getSsoSession(fragment?.context)
                // "Y" when the device supports 4K; otherwise an empty string is sent.
                val fixCDn: String = if (VodUtility.is4KSupported(fragment?.context)) "Y" else ""
                val payType: String? = IapMgr.getInstance().resolvePayType()
                val clientPlatformType2 = if (java.lang.Boolean.TRUE == tabletMode) "Tablet" else "Handset"
                val data: PropertiesData2? = TwmApplication.propertiesData
                // Both service flags are sent as "N" when no properties data is loaded.
                var isLuxuryService = "N"
                var isValueService = "N"
                if (data != null) {
                    isLuxuryService = data.luxuryService
                    isValueService = data.valueService
                }
                val videoContentData: NewVideoDataV4? = twmGwDaoImpl.getInstance()
                    .getMyVideoContent6(videoId,  // 影片 ID
                        "0",
                        theUUID,  // user uuid
                        enterId,  // enterid
                        clientPlatformType2,  // Client Platform Type
                        "Y",
                        newDmsId,
                        fixCDn,  // 固定網址
                        dmsIpAddress,  // dmsIpAddress
                        payType,  // payType
                        VodUtility.contentOption,
                        VodUtility.contentExtraOption, isLuxuryService, isValueService)
                if (videoContentData != null) {
                    message.what = 5000
                    message.obj = videoContentData
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                message.obj = e.message
            }
            if (!cancelled)
                deliver(message)
        }
    }

    private class FindNextOrPrevVideoHandler(model: MetaPageNextVideoModel) : Handler() {
        private val modelRef: WeakReference<MetaPageNextVideoModel> = WeakReference(model)

        override fun handleMessage(msg: Message) {
            val model: MetaPageNextVideoModel? = modelRef.get()
            // A result that arrives after the fragment is hidden or removed, or after canvas 2
            // goes inactive, is dropped without any delegate callback. The model is reached
            // through a weak reference and may already be gone.
            if (model == null || model.fragment == null) return
            val activity: Activity? = model.fragment?.getActivity()
            if (activity != null && activity.isFinishing) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return
            if (model.fragment?.isHidden == true) return
            if (model.fragment?.isRemoving == true) return

            if (msg.what == 5000) {
                val data: nextVideoData? = msg.obj as nextVideoData?
                if (data != null && !TextUtils.isEmpty(data.nextVideoId))
                    model.startMyVideoThread(data.nextVideoId)
                else
                    model.delegate?.onNextVideoFailed(model.dataModel)
            } else {
                model.delegate?.onNextVideoFailed(model.dataModel)
            }

            super.handleMessage(msg)
        }
    }

    private class FindMyVideoContent6Handler(model: MetaPageNextVideoModel) : Handler() { // WeakReference to the outer class
        private val modelRef: WeakReference<MetaPageNextVideoModel> = WeakReference(model)
        override fun handleMessage(msg: Message) {
            val model: MetaPageNextVideoModel? = modelRef.get()
            if (model == null || model.fragment == null) return
            val activity: Activity? = model.fragment?.getActivity()
            if (activity != null && activity.isFinishing) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return
            if (model.fragment?.isHidden == true) return
            if (model.fragment?.isRemoving == true) return

            if (msg.what == 5000) {
                val mVideoData = msg.obj as NewVideoDataV4?
                model.dataModel?.detailData = mVideoData
                model.delegate?.onNextVideoLoaded(model.dataModel)
            } else {
                model.delegate?.onNextVideoFailed(model.dataModel)
            }

            super.handleMessage(msg)
        }
    }
}
