/*
 * Prepares and starts playback of a linked next video on a meta page. handleNextPlay either plays
 * directly, runs a no-pay purchase for a zero-price video, or asks the delegate to handle a
 * purchase. The background threads (no-pay purchase, content lookup, URL lookup) post code 5000
 * for success or 5001 for failure to handlers that hold the model weakly. Those handlers drop
 * results once the fragment is gone or unusable. On success the chain runs findMyVideoContent,
 * then startPlayback, then either an offline download or findVideoUrl, and ends in
 * nextVideoModel.loadNextVideo, whose delegate stores the loaded model and reports onNextReady.
 * attach must run first to set the fragment and delegate, and cancelAll stops pending results.
 */
package com.ixvinix.metapage

import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.offline.Download
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageNextPlayFlowDelegate
import com.ixvinix.delegate.MetaPageNextVideoDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.NoPayPurchaseServiceZeroThread
import com.ixvinix.myVideo.R
import com.ixvinix.player.DownLoadApi2
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.videoSource
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.io.IOException
import java.lang.ref.WeakReference

class MetaPageNextPlayFlowModel {

    private var fragment: Fragment? = null
    /**
     * Next video's metadata, set by attach and replaced by nextVideoDelegate with the loaded
     * model, so the following handleNextPlay works on the newly loaded video.
     */
    var linkedMetaData: MetaDataModel? = null
    private var delegate: MetaPageNextPlayFlowDelegate? = null
    /**
     * Passed through to loadNextVideo; in the content lookup, true selects deviceType "Tablet"
     * instead of "Handset".
     */
    private var autoPlay: Boolean? = false
    /**
     * Working model for the playback being prepared: videoData, videoSource, download and
     * localVideoData are filled in step by step before it goes to loadNextVideo.
     */
    private var metaData: MetaDataModel? = MetaDataModel()
    private var retryCount: Int = 0

    private var arraySource = arrayOfNulls<videoSource>(3)

    private var myVideoContentThread: FindMyVideoContent6Thread? = null
    /**
     * Handler() binds to the Looper of the thread constructing the model, so results from the
     * worker threads are handled on that thread.
     */
    private val myVideoContentHandler = FindMyVideoContent6Handler(this)

    private var videoUrlThread: FindVideoUrlThread? = null
    private val videoUrlHandler = FindVideoUrlHandler(this)

    private val nextVideoModel = MetaPageNextVideoModel()

    // Message codes: 5000 = success, 5001 = failure
    private class FindMyVideoContent6Handler(referent: MetaPageNextPlayFlowModel) : Handler() {
        // Weak reference so a pending message does not keep the model alive; if the model is
        // collected, the message is dropped.
        private val modelRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {

            val model = modelRef.get() ?: return
            // The guards below silently drop a result arriving after the fragment is gone, its
            // activity is finishing, canvas 2 is inactive, or the fragment is hidden or being
            // removed; the delegate gets no callback.
            if (model.fragment == null) return

            if (model.fragment?.activity != null && model.fragment?.activity!!.isFinishing) return

            if (!CanvasMgr.getInstance().isCanvas2Active) return
            if (model.fragment?.isHidden == true) return
            if (model.fragment?.isRemoving == true) return

            when (msg.what) {
                // Content found: it becomes metaData.videoData, which startPlayback reads next.
                5000 -> {
                    val myVideoContent =
                        msg.obj as NewVideoDataV4?
                    model.metaData?.videoData = myVideoContent
                    model.startPlayback()

                }
                else -> {
                    // A failure with a null obj, for example a null gateway result or a null
                    // exception message, reaches no one.
                    if (msg.obj != null) {
                        val errorMsg = msg.obj as String
                        if (null != model.delegate) model.delegate?.onError("FindMyVideoContent6==>$errorMsg")
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    private inner class FindMyVideoContent6Thread(private val videoId: String?) :
        Thread() {
        /**
         * Set by cancelMyVideoContent and read only just before posting, so the gateway call
         * itself still runs to completion.
         */
        var cancelled: Boolean = false

        override fun run() {
            val msg = Message()
            // Starts as failure; only a non-null gateway result switches it to 5000.
            msg.what = 5001

            try {
                if (null == fragment) {
                    myVideoContentHandler.sendMessage(msg)
                    return
                }

                val clientMac = VodUtility.getUid(fragment?.context)
                val clientIp = VodUtility.getDeviceId(fragment?.context)
                var dmsId = VodUtility.getPrefString(fragment?.context, "dmsId")
                // A missing or empty stored dmsId is sent as "".
                dmsId = if (dmsId.isNullOrEmpty()) "" else dmsId
                val needIpF = VodUtility.getSsoSession(fragment?.context)
                val checkMobile = VodUtility.is4KSupported(fragment?.context)
                var h5IsMobile = ""
                // h5IsMobile is "Y" when is4KSupported returns true, otherwise the empty string.
                if (checkMobile) {
                    h5IsMobile = "Y"
                }
                val iapMgr = IapMgr.getInstance()
                val payType = iapMgr.resolvePayType()
                var deviceType = "Handset"
                if (autoPlay == true) deviceType = "Tablet"
                var valueService = "N"
                var luxuryService = "N"
                val propertiesData = TwmApplication.propertiesData
                // Both service flags stay "N" when no properties data is loaded.
                if (propertiesData != null) {
                    luxuryService = propertiesData.luxuryService
                    valueService = propertiesData.valueService
                }
                val myVideoContent = twmGwDaoImpl.getInstance()
                    .findMyVideoContent6(
                        videoId,
                        "0",
                        clientMac,
                        clientIp,
                        deviceType,
                        "N",
                        dmsId,
                        h5IsMobile,
                        needIpF,
                        payType,
                        VodUtility.contentFlag,
                        VodUtility.mobileFlag,
                        luxuryService,
                        valueService
                    )
                if (null != myVideoContent) {
                    msg.what = 5000
                    msg.obj = myVideoContent
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message becomes the error text; if it is null the handler reports
                // nothing.
                msg.obj = e.message
            }

            if (!cancelled) myVideoContentHandler.sendMessage(msg)
        }
    }

    private class FindVideoUrlHandler(referent: MetaPageNextPlayFlowModel) : Handler() {
        private val modelRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return

            if (model.fragment == null) return

            if (!CanvasMgr.getInstance().isCanvas2Active) return
            if (model.fragment?.isHidden == true) return
            if (model.fragment?.isRemoving == true) return

            // Reached only after the guards pass; after an early return the dialog stays up until
            // cancelVideoUrl dismisses it.
            VodAlert.getInstance().dismissProgressDialog()

            when (msg.what) {
                5000 -> {
                    val newVideosource = msg.obj as videoSource
                    model.metaData?.videoSource = newVideosource
                    // The result arrives later through nextVideoDelegate, not here.
                    model.nextVideoModel.loadNextVideo(
                        model.fragment,
                        model.metaData,
                        model.nextVideoDelegate,
                        model.autoPlay
                    )
                }
                else -> {
                    if (msg.obj != null) {
                        val errorMsg = msg.obj as String
                        if (null != model.delegate) model.delegate!!.onError("FindVideoUrl==>$errorMsg")
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    private inner class FindVideoUrlThread(
        private val sourceId: String,
        private val sourceType: String?,
        private val tokenKey: String?
    ) : Thread() {
        var cancelled: Boolean = false

        override fun run() {
            val msg = Message()
            msg.what = 5001

            try {
                if (null == fragment) {
                    videoUrlHandler.sendMessage(msg)
                    return
                }

                val clientMac = VodUtility.getUid(fragment?.context)
                val needIpF = VodUtility.getSsoSession(fragment?.context)
                val clientIp = VodUtility.getDeviceId(fragment?.context)
                var dmsId = VodUtility.getPrefString(fragment?.context, "dmsId")
                dmsId = if (dmsId.isNullOrEmpty()) "" else dmsId
                val drmValue = VodUtility.getUid(fragment?.context)
                // The uid is read a second time as the DRM name, and an empty value becomes "".
                val drmName =
                    if (TextUtils.isEmpty(drmValue)) "" else drmValue!!
                // "Y" if either flag equals "Y" ignoring case, else "N"; e.g. mobileWebFlag "y"
                // with mobileFlag null gives "Y".
                val h5IsMobile =
                    if ("Y".equals(VodUtility.mobileWebFlag, ignoreCase = true)
                            || "Y".equals(VodUtility.mobileFlag, ignoreCase = true)
                    )
                        "Y" else "N"

                // Unlike the content lookup, the device type here is fixed to "Tablet" whatever
                // autoPlay is.
                val videoSource = twmGwDaoImpl.getInstance().findVideoUrl(
                    clientMac, needIpF, clientIp, sourceId, dmsId, "Tablet", "android",
                    VodUtility.appVersion, drmName, tokenKey, h5IsMobile, sourceType
                )
                if (null != videoSource) {
                    msg.what = 5000
                    msg.obj = videoSource
                }
            } catch (e: returnException) {
                e.printStackTrace()
                // A return code containing "601" is prefixed to the message: code "601" with
                // message "expired" gives "601:expired"; other or null codes give the message
                // alone.
                msg.obj =
                    if (null != e.returnCode) if (e.returnCode.contains("601")) e.returnCode + ":" + e.message else e.message else e.message
            } catch (e: IOException) {
                e.printStackTrace()
                msg.obj = e.message
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }

            if (!cancelled) videoUrlHandler.sendMessage(msg)
        }
    }


    private class NoPayPurchaseServiceZeroHandler : Handler {

        private var modelRef: WeakReference<MetaPageNextPlayFlowModel>? = null

        constructor() : super()

        /**
         * Only this constructor sets the reference; a handler made with the no-arg constructor
         * drops every message.
         */
        constructor(metaDataMgr: MetaPageNextPlayFlowModel) : this() {
            this.modelRef = WeakReference(metaDataMgr)
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef?.get() ?: return

            // Also requires a context, which the failure toast needs.
            if (model.fragment == null || model.fragment?.context == null) return

            if (model.fragment?.activity != null && model.fragment?.activity!!.isFinishing) return

            if (!CanvasMgr.getInstance().isCanvas2Active) return
            if (model.fragment?.isHidden == true) return
            if (model.fragment?.isRemoving == true) return

            when (msg.what) {
                // No-pay purchase succeeded, so fetch full content for the linked video, which
                // continues into startPlayback.
                5000 -> model.findMyVideoContent(model.linkedMetaData?.detailData?.videoId)
                else -> {
                    if (msg.obj != null) {
                        val s = msg.obj as String
                        // error message
                        VodUtility.showToast(
                            model.fragment?.context,
                            model.fragment?.getString(R.string.meta_page_next_play_flow_model_text)
                        )
                        // The user sees a fixed localized toast while the delegate gets the raw
                        // message.
                        if (null != model.delegate) model.delegate!!.onError("NoPayPurchaseServiceZero-->$s")
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Logs "Play" only outside the unlock flow, with the payload taken from a string resource.
     */
    private fun logPlayEvent(unlockActive: Boolean) {
        if (!unlockActive) {
            fragment?.let {
                // play event payload
                val playJson = it.getString(R.string.meta_page_next_play_flow_model_play_json)
                FirebaseManager.logActionEvent("Play", playJson, null)
            }
        }
    }

    private val nextVideoDelegate = object : MetaPageNextVideoDelegate {
        // Failure and success are handled alike: the model is stored as linkedMetaData and
        // onNextReady fires either way.
        override fun onNextVideoFailed(next: MetaDataModel) {
            linkedMetaData = next
            if (delegate != null) delegate?.onNextReady(next)
        }

        override fun onNextVideoLoaded(next: MetaDataModel) {
            linkedMetaData = next
            if (delegate != null) delegate?.onNextReady(next)
        }
    }

    private fun startPlayback() {
        val offlineSource = VodUtility.getDownloadSource(metaData?.videoData)

        val applicationContext = fragment?.context?.applicationContext
        val downloadApi = applicationContext?.let { DownLoadApi2.getInstance(it) }
        // Needs a non-null videoId whenever a context is available, since the !! throws otherwise.
        val download = downloadApi?.getDownloadByContentId(metaData?.videoData?.videoId!!)
        val localVideoData = downloadApi?.getLocalVideoData(metaData?.videoData?.videoId!!)

        // Offline play needs both a download source and a completed download; a partial download
        // falls through to streaming.
        if (offlineSource != null && download != null && download.state == Download.STATE_COMPLETED) {
            metaData?.download = download
            metaData?.localVideoData = localVideoData
            nextVideoModel.loadNextVideo(fragment, metaData, nextVideoDelegate, autoPlay)
            return
        }

        val sourceItem = VodUtility.getPlaySource(fragment?.context, metaData?.videoData)

        // With no source or an empty sourceId nothing happens and the delegate gets no callback.
        if (null != sourceItem && !TextUtils.isEmpty(sourceItem.sourceId)) {
            // qualityLevel is passed as the source type and playRightType as the token key.
            findVideoUrl(
                sourceItem.sourceId,
                sourceItem.qualityLevel,
                metaData?.videoData?.videoPlayRight?.playRightType
            )
        }
    }

    /**
     * Clears per-video state only; threads already running are not stopped here.
     */
    private fun reset() {
        fragment = null
        linkedMetaData = null
        delegate = null
        autoPlay = false
        metaData = MetaDataModel()
        retryCount = 0
        arraySource = arrayOfNulls(3)
    }

    fun attach(
        fragment: Fragment?,
        metaData: MetaDataModel?,
        delegate: MetaPageNextPlayFlowDelegate?,
        autoPlay: Boolean?
    ) {
        // An unusable fragment makes attach a no-op, so the previous state is kept.
        if (fragment == null || fragment.isHidden || fragment.isRemoving) return
        if (fragment.activity != null && fragment.activity!!.isFinishing) return

        if (!CanvasMgr.getInstance().isCanvas2Active) return

        // Reset first so nothing from a previous video survives into the new one.
        reset()
        this.fragment = fragment
        this.linkedMetaData = metaData
        this.delegate = delegate
        this.autoPlay = autoPlay
    }

    /**
     * Tries three routes in order. A video with play right and at least one source plays directly.
     * A zero-price video with a non-empty zeroSourceId goes through the no-pay purchase first. Any
     * other video with detail data gets onNeedPurchase. Without detail data a data error is shown.
     */
    fun handleNextPlay(isUnLock: Boolean) {
        if (null == fragment) return

        if (fragment!!.isHidden || fragment!!.isRemoving) return

        if (!CanvasMgr.getInstance().isCanvas2Active) return

        // Cancels earlier lookups so their results cannot land in the middle of this new flow.
        cancelAll()

        // No linked video means there is nothing to play, so the delegate is told to finish.
        if (linkedMetaData == null) {
            if (delegate != null) delegate?.onFinish()
            return
        } else {
            metaData?.visible = linkedMetaData?.visible ?: false
        }

        if (linkedMetaData?.detailData?.videoPlayRight != null) {
            if ("Y".equals(linkedMetaData?.detailData?.videoPlayRight?.hasPlayRight, ignoreCase = true)) {
                if (linkedMetaData?.detailData?.videoPlayRight?.sources != null &&
                    linkedMetaData?.detailData?.videoPlayRight?.sources!!.isNotEmpty()
                ) {
                    // Detail data already carries the play right and sources, so it serves as
                    // videoData and the content lookup is skipped.
                    metaData?.videoData = linkedMetaData?.detailData
                    logPlayEvent(isUnLock)
                    startPlayback()
                    return
                }
            }
        }

        if (linkedMetaData?.detailData?.zeroPriceInfo != null) {
            if ("Y".equals(linkedMetaData?.detailData?.zeroPriceInfo?.isZeroPrice, ignoreCase = true)) {
                val sourceId = linkedMetaData?.detailData?.zeroPriceInfo?.zeroSourceId
                if (!TextUtils.isEmpty(sourceId)) {
                    logPlayEvent(isUnLock)
                    val id = linkedMetaData?.detailData?.videoId
                    // A fresh handler on each call; it is not a field, so cancelAll does not clear
                    // its messages.
                    val handler = NoPayPurchaseServiceZeroHandler(this)
                    NoPayPurchaseServiceZeroThread(
                        id,
                        sourceId,
                        handler,
                        fragment!!.context
                    ).start()
                    return
                }
            }
        }

        if (linkedMetaData?.detailData != null) {
            // In picture-in-picture on API 26 and later, the purchase prompt is skipped without
            // any callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragment!!.activity != null
                && fragment!!.activity!!.isInPictureInPictureMode
            ) return

            if (delegate != null) delegate?.onNeedPurchase(linkedMetaData?.detailData)
        } else {
            // No detail data at all: only the generic error dialog is shown.
            VodAlert.getInstance().showErrorDialog(fragment!!.activity, null)
        }
    }

    private fun findMyVideoContent(videoId: String?) {
        // Cancels any earlier lookup so only the newest thread posts a result.
        cancelMyVideoContent()
        myVideoContentThread = FindMyVideoContent6Thread(videoId)
        myVideoContentThread!!.start()
    }

    private fun findVideoUrl(sourceId: String?, sourceType: String?, tokenKey: String?) {
        cancelVideoUrl()

        // The cancel above still runs for a null id, so the prior request is cleared and no dialog
        // appears.
        if (null == sourceId) return

        videoUrlThread = FindVideoUrlThread(sourceId, sourceType, tokenKey)
        videoUrlThread!!.start()
        // Dismissed either by the URL handler or by cancelVideoUrl.
        VodAlert.getInstance().showProgressDialog(fragment?.context)
    }

    /**
     * Also used from handleNextPlay before each new attempt; the no-pay purchase thread is not
     * covered.
     */
    fun cancelAll() {
        cancelMyVideoContent()
        cancelVideoUrl()
        nextVideoModel.cancelPendingWork()
    }

    private fun cancelMyVideoContent() {
        if (null != myVideoContentThread) myVideoContentThread!!.cancelled = true
        // The null token removes every pending message on this handler; the cancelled flag blocks
        // any later post from the thread.
        myVideoContentHandler.removeCallbacksAndMessages(null)
    }

    private fun cancelVideoUrl() {
        if (null != videoUrlThread) videoUrlThread!!.cancelled = true
        videoUrlHandler.removeCallbacksAndMessages(null)
        // Also closes the dialog opened by findVideoUrl, since the handler that would dismiss it
        // gets no message now.
        VodAlert.getInstance().dismissProgressDialog()
    }
}
