/*
 * Starts playback for a content page as a chain of checks. It fetches the content metadata and
 * resolves a source URL, checks that this device is registered to the account and may show a
 * mobile-data prompt. It then runs a root and IP check before reporting to
 * MetaPagePlayFlowDelegate through onPlayStarted, onDataUpdated or onError with a numeric code.
 * Each network step is a Thread that posts a Message to its own Handler: what 5000 on success,
 * 5001 otherwise. The Handler holds the model weakly and runs the next step on the thread that
 * created the model. The entry points start, startPlayFlow and playWithVideoData each call stopAll
 * and reset before storing new input, and nearly every step re-checks the fragment and CanvasMgr
 * state and stops silently if either fails.
 */
package com.ixvinix.metapage

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.offline.Download
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.callback.MobileNetworkMsgCallBack
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate
import com.ixvinix.delegate.CheckTwpIpDelegate
import com.ixvinix.delegate.DeviceRegisterDelegate
import com.ixvinix.delegate.MetaPageNextVideoDelegate
import com.ixvinix.delegate.MetaPagePlayFlowDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.model.CheckRootAndTwpIpModel
import com.ixvinix.model.CheckTwpIpModel
import com.ixvinix.model.DeviceRegisterModel
import com.ixvinix.myVideo.R
import com.ixvinix.player.DownLoadApi2
import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.videoSource
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.csg_lib.CsgGwDaoMgr
import com.solnonia.csg_lib.domain.ActDevData
import com.solnonia.csg_lib.domain.DevModel
import com.solnonia.iap_lib.IapMgr
import java.io.IOException
import java.lang.ref.WeakReference

class MetaPagePlayFlowModel {

    /**
     * The page the flow runs for. reset sets it to null, after which every guard in the class
     * returns early.
     */
    private var fragment: Fragment? = null
    /**
     * Selects the trial path: the URL lookup then uses trialSourceId with quality "H" instead of
     * the source chosen by VodUtility.getPlaySource. The flags are nullable, so checks use ==
     * true, except the !! reads in handleTrailer and FindVideoUrlHandler.
     */
    private var is5Min: Boolean? = false
    /**
     * When true, a successful content lookup continues in handleTrailer instead of playVideo.
     */
    private var isPreview: Boolean? = false
    private var isAutoPlay: Boolean? = false
    private var delegate: MetaPagePlayFlowDelegate? = null
    private var isOnlinePlay: Boolean? = false

    private var deviceRegister: DeviceRegisterModel? = null

    /**
     * Content metadata. It is set either by startPlayFlow or playWithVideoData, or by
     * FindMyVideoContent6Handler when a lookup succeeds.
     */
    private var videoData: NewVideoDataV4? = null
    /**
     * The URL lookup result stored by FindVideoUrlHandler. It is passed into the bundle for start2
     * only when it is not null.
     */
    private var newVideoSource: videoSource? = null

    // Filled from DownLoadApi2
    private var download: Download? = null
    /**
     * Looked up by videoId in resolvePlayback. Its contentId goes into the bundle for the
     * downloaded-content root check.
     */
    private var localVideoData: LocalVideoData? = null

    private var retryCount = 0
    private var videoSources = arrayOfNulls<videoSource>(3)

    /**
     * Kept so the stop methods can set each thread's cancelled flag. The threads are not
     * interrupted, so a request already sent runs to the end and only its result message is
     * withheld.
     */
    private var findContent6Thread: FindMyVideoContent6Thread? = null
    private var findVideoUrlThread: FindVideoUrlThread? = null
    private var queryAccountDeviceThread: QueryAccountDeviceThread? = null

    /**
     * Created once per model and reused by every request. The stop methods purge their queues
     * instead of replacing them.
     */
    private val findContent6Handler: FindMyVideoContent6Handler = FindMyVideoContent6Handler(this)
    private val findVideoUrlHandler: FindVideoUrlHandler = FindVideoUrlHandler(this)
    private val queryAccountDeviceHandler: QueryAccountDeviceHandler =
        QueryAccountDeviceHandler(this)

    /**
     * Shared by startRootCheckDownloaded and startRootCheckForPlay. On a pass it turns the
     * returned Bundle into a MetaDataModel. A play status of 3 or 5 is reported straight to
     * onPlayStarted. Any other status goes through nextVideoModel, which answers through
     * metaPageNextVideoDelegate.
     */
    private val rootCheckDelegate: CheckRootAndTwpIpDelegate = object :
        CheckRootAndTwpIpDelegate {
        override fun onCheckPassed(context: Context, obj: Any) {
            // Assumes the check model hands back a Bundle; any other type throws
            // ClassCastException here.
            val bundle = obj as Bundle
            val model = VodUtility.toMetaDataModel(fragment?.activity, bundle)
            val nextVideoType = VodUtility.getPlayStatus(model)
            if (nextVideoType == 3 || nextVideoType == 5) {
                delegate?.onPlayStarted(model)
            } else {
                // If nextVideoModel is null the safe call skips loading, and nothing is reported
                // to the delegate.
                nextVideoModel?.loadNextVideo(
                    fragment, model,
                    metaPageNextVideoDelegate, isOnlinePlay
                )
            }
        }

        override fun onIpNotAllowed(context: Context, obj: Any) {
            // Both failures pass the current videoData so the delegate can tell which content was
            // refused.
            delegate?.onError(709, null, videoData)
        }

        override fun onRooted(context: Context, rootMsg: String, obj: Any) {
            delegate?.onError(708, rootMsg, videoData)
        }
    }

    /**
     * Clears per-request state only. The thread fields, the handlers and nextVideoModel stay as
     * they are, so cancelling them is left to stopAll, which callers run first.
     */
    private fun reset() {
        fragment = null
        is5Min = false
        isPreview = false
        isAutoPlay = false
        delegate = null
        isOnlinePlay = false
        deviceRegister = null
        videoData = null
        newVideoSource = null
        download = null
        localVideoData = null
        retryCount = 0
        videoSources = arrayOfNulls(3)
    }

    /**
     * A completed download skips the network prompt and goes straight to the downloaded-content
     * root check. Otherwise the flow continues only from the onMobileNetworkWarning callback of
     * VodAlert.checkNetworkThen. That callback re-checks the page, since it can arrive after the
     * page has changed.
     */
    private fun checkMobileNetwork() {
        if (download != null && download!!.state == Download.STATE_COMPLETED) {
            startRootCheckDownloaded()
            return
        }
        val alert = VodAlert.getInstance()
        alert.checkNetworkThen(fragment?.context, object : MobileNetworkMsgCallBack {
            override fun onMobileNetworkWarning() {
                if (fragment == null) return
                if (fragment!!.isHidden) return
                if (fragment!!.isRemoving) return
                if (fragment!!.isDetached) return
                if (!fragment!!.isAdded) return
                if (fragment!!.context == null) return
                if (fragment!!.activity?.isFinishing == true) return
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }
                startRootCheckForPlay()
            }
        })
    }

    /**
     * Needs a download record, which resolvePlayback stores. The bundle carries the metadata when
     * present and the local content id, which may be null, and goes to
     * CheckRootAndTwpIpModel.start. Unlike the online path, it passes no flags and no resolved
     * source.
     */
    private fun startRootCheckDownloaded() {
        if (fragment == null) return
        if (fragment!!.isHidden) return
        if (fragment!!.isRemoving) return
        if (fragment!!.isDetached) return
        if (!fragment!!.isAdded) return
        if (fragment!!.context == null) return
        if (fragment!!.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        if (download == null) return
        val bundle = Bundle()
        if (videoData != null) bundle.putSerializable(
            "NewVideoDataV4",
            videoData
        )
        bundle.putSerializable(
            "contentIdOfLocalVideo",
            localVideoData?.contentId
        )
        CheckRootAndTwpIpModel.getInstance().start(
            fragment!!.context,
            rootCheckDelegate, bundle
        )
    }

    /**
     * Needs videoData. The three flags are written even when null, together with the resolved
     * source when there is one, and go to start2. The result comes back through rootCheckDelegate.
     */
    private fun startRootCheckForPlay() {
        if (fragment == null) return
        if (fragment!!.isHidden) return
        if (fragment!!.isRemoving) return
        if (fragment!!.isDetached) return
        if (!fragment!!.isAdded) return
        if (fragment!!.context == null) return
        if (fragment!!.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        if (videoData == null) return
        val bundle = Bundle()
        bundle.putSerializable("isPreview", isPreview)
        bundle.putSerializable("is5Min", is5Min)
        bundle.putSerializable("isAutoPlay", isAutoPlay)
        bundle.putSerializable("NewVideoDataV4", videoData)
        if (newVideoSource != null) bundle.putSerializable(
            "newVideoSource",
            newVideoSource
        )
        CheckRootAndTwpIpModel.getInstance().start2(
            fragment!!.context,
            rootCheckDelegate, bundle
        )
    }

    /**
     * Entry point that takes a content id. The guards run before stopAll, so a call rejected for
     * page state leaves any earlier flow running. isPreab decides where the lookup result goes:
     * true sends it to handleTrailer, false to playVideo.
     */
    fun start(
        fragment: Fragment?, mVideoId: String?,
        newseriesType: String?, is5m: Boolean?, isPreab: Boolean?,
        isAuto: Boolean?, delegate: MetaPagePlayFlowDelegate?,
        isOnlinePlay: Boolean?
    ) {
        if (fragment == null) return
        if (fragment.isHidden) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (!fragment.isAdded) return
        if (fragment.context == null) return
        if (fragment.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        // stopAll runs before reset, so any thread, registration or queued message from the
        // previous request is cancelled before the state is cleared. Its results are then dropped
        // by the cancelled flag or purged from the handler queue.
        stopAll()
        reset()
        this.fragment = fragment
        this.is5Min = is5m
        this.isPreview = isPreab
        this.isAutoPlay = isAuto
        this.delegate = delegate
        this.isOnlinePlay = isOnlinePlay
        startFindContent(mVideoId, newseriesType)
    }

    /**
     * Reached when the account's device list lacks this device, or when the URL lookup fails with
     * "601" in its message. On success it restarts the whole chain from the content lookup. A
     * cancelled registration reports error code 701 with no data.
     */
    private fun registerDevice() {
        if (fragment == null) return
        if (fragment!!.isHidden) return
        if (fragment!!.isRemoving) return
        if (fragment!!.isDetached) return
        if (!fragment!!.isAdded) return
        if (fragment!!.context == null) return
        if (fragment!!.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        // Stops any earlier registration flow so only one DeviceRegisterModel drives the UI at a
        // time.
        stopRegistration()
        deviceRegister = DeviceRegisterModel(
            fragment!!.context,
            object :
                DeviceRegisterDelegate {
                override fun onRegisterationSuccess() {
                    // Normalises the series type: "0" in any case stays "0", and anything else
                    // becomes "1", including null or "2".
                    val seriesType = if ("0".equals(videoData?.seriesType, ignoreCase = true)) "0" else "1"
                    startFindContent(videoData?.videoId, seriesType)
                }

                override fun onCancelRegisteration() {
                    delegate?.onError(701, null, null)
                }
            })
        deviceRegister!!.startFlow()
    }

    /**
     * Entry point for metadata already fetched; it skips the content lookup. After reset,
     * isPreview and is5Min stay false, so playVideo takes the regular play-source path. A null
     * videoData is accepted here and makes playVideo report error code 704.
     */
    fun startPlayFlow(fragment: Fragment?, videoData: NewVideoDataV4?,
                      isAutoPlay: Boolean?, delegate: MetaPagePlayFlowDelegate?, isOnlinePlay: Boolean?) {
        if (fragment == null) return
        if (fragment.isHidden) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (!fragment.isAdded) return
        if (fragment.context == null) return
        if (fragment.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        stopAll()
        reset()
        this.fragment = fragment
        this.isAutoPlay = isAutoPlay
        this.delegate = delegate
        this.isOnlinePlay = isOnlinePlay
        this.videoData = videoData
        playVideo()
    }

    /**
     * Trailer entry point. A null videoData is rejected before stopAll, so the earlier flow
     * continues. isPreview is always set to true. The network and login checks run after the new
     * state is stored, so a failed check leaves that state in place with nothing running.
     */
    fun playWithVideoData(fragment: Fragment?, videoData: NewVideoDataV4?,
                          isAutoPlay: Boolean?, delegate: MetaPagePlayFlowDelegate?, isOnlinePlay: Boolean?) {
        if (fragment == null) return
        if (fragment.isHidden) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (!fragment.isAdded) return
        if (fragment.context == null) return
        if (fragment.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        if (videoData == null) return
        stopAll()
        reset()
        this.fragment = fragment
        isPreview = true
        this.isAutoPlay = isAutoPlay
        this.delegate = delegate
        this.isOnlinePlay = isOnlinePlay
        // Example: trailerType "2" sets is5Min, requires login, and makes handleTrailer look up
        // the trial source. A null, empty or other value keeps is5Min false and takes the IP-check
        // path.
        if (!(TextUtils.isEmpty(videoData.trailerType)) &&
            "2"
                .equals(videoData.trailerType, ignoreCase = true)) {
            is5Min = true
        }
        this.videoData = videoData
        if (!VodUtility.isNetworkAvailable(fragment.context)) {
            VodAlert.getInstance().showNetworkErrorDialog(fragment.context, false)
            return
        }
        if (is5Min == true) {
            if (!VodUtility.isLoggedIn(this.fragment?.context)) {
                VodAlert.getInstance().showLoginDialog(this.fragment?.context, false)
                return
            }
        }
        handleTrailer()
    }

    /**
     * Cancels any earlier lookup first. Unlike the other two lookups, it shows no progress dialog.
     */
    private fun startFindContent(contentId: String?, contentType: String?) {
        stopFindContent()
        findContent6Thread = FindMyVideoContent6Thread(contentId, contentType)
        findContent6Thread!!.start()
    }

    /**
     * A null filmId ends the flow with nothing reported, after the earlier lookup has already been
     * cancelled. The dialog shown here is dismissed by FindVideoUrlHandler or by stopFindVideoUrl.
     */
    private fun startFindVideoUrl(filmId: String?, powerReady: String?, trailerType: String?) {
        stopFindVideoUrl()
        if (filmId == null) return
        findVideoUrlThread = FindVideoUrlThread(filmId, powerReady, trailerType)
        findVideoUrlThread!!.start()
        VodAlert.getInstance().showProgressDialog(fragment?.context)
    }

    /**
     * The dialog it shows is dismissed by QueryAccountDeviceHandler or by stopQueryAccountDevice.
     */
    fun startQueryAccountDevice() {
        stopQueryAccountDevice()
        queryAccountDeviceThread = QueryAccountDeviceThread()
        queryAccountDeviceThread!!.start()
        VodAlert.getInstance().showProgressDialog(fragment?.context)
    }

    /**
     * Cancels every background step, both check models and the pending next-video work. It leaves
     * the stored fields untouched, and it is public, so it can also be called from outside the
     * model.
     */
    fun stopAll() {
        stopFindContent()
        stopFindVideoUrl()
        stopRegistration()
        stopQueryAccountDevice()
        CheckRootAndTwpIpModel.getInstance().stop()
        CheckTwpIpModel.getInstance().stop()
        nextVideoModel?.cancelPendingWork()
    }

    private fun stopRegistration() {
        if (deviceRegister != null) {
            deviceRegister!!.stopFlow()
        }
    }

    /**
     * Cancellation has two halves. The flag stops a thread that has not yet posted its message.
     * The queue purge drops a message that has already been posted.
     */
    private fun stopFindContent() {
        if (findContent6Thread != null) {
            findContent6Thread!!.cancelled = true
        }
        findContent6Handler.removeCallbacksAndMessages(null)
    }

    private fun stopFindVideoUrl() {
        if (findVideoUrlThread != null) {
            findVideoUrlThread!!.cancelled = true
        }
        findVideoUrlHandler.removeCallbacksAndMessages(null)
        // Also closes the progress dialog that startFindVideoUrl opened.
        VodAlert.getInstance().dismissProgressDialog()
    }

    private fun stopQueryAccountDevice() {
        if (queryAccountDeviceThread != null) {
            queryAccountDeviceThread!!.cancelled = true
        }
        queryAccountDeviceHandler.removeCallbacksAndMessages(null)
        VodAlert.getInstance().dismissProgressDialog()
    }

    /**
     * Play right sources present: go straight to resolvePlayback. None present and the network is
     * up: only the trial path continues, and only with a delegate set; otherwise the flow ends
     * silently. None present and the network is down: report error code 707 with the localised
     * network text.
     */
    private fun playVideo() {
        if (fragment == null) return
        if (fragment!!.isHidden) return
        if (fragment!!.isRemoving) return
        if (fragment!!.isDetached) return
        if (!fragment!!.isAdded) return
        if (fragment!!.context == null) return
        if (fragment!!.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        if (videoData == null) {
            delegate?.onError(704, "no NewVideoDataV4 ", null)
            return
        }
        if (videoData!!.videoPlayRight?.sources != null && videoData!!.videoPlayRight?.sources!!.isNotEmpty()) {
            resolvePlayback()
        } else {
            if (fragment?.activity == null || fragment!!.activity!!.isFinishing) return
            if (VodUtility.isNetworkAvailable(fragment!!.context)) {
                if (delegate != null && is5Min == true) {
                    resolvePlayback()
                }
            } else {
                if (delegate != null) {
                    delegate!!.onError(
                        707, fragment!!.context?.
                            getString(R.string.network_unavailable), videoData)
                }
            }
        }
    }

    /**
     * Trial case: resolve the trial source URL with quality "H", then continue through
     * FindVideoUrlHandler like regular playback. Otherwise, after the network prompt, it runs
     * CheckTwpIpModel, an IP check with no root check. On a pass it calls onPlayStarted directly
     * and never asks nextVideoModel.
     */
    fun handleTrailer() {
        if (is5Min == true) {
            startFindVideoUrl(
                videoData?.trialSourceId,
                "H", videoData?.trialRightType)
            return
        }
        val alert = VodAlert.getInstance()
        alert.checkNetworkThen(fragment?.context, object : MobileNetworkMsgCallBack {
            override fun onMobileNetworkWarning() {
                if (fragment == null) return
                if (fragment!!.isHidden) return
                if (fragment!!.isRemoving) return
                if (fragment!!.isDetached) return
                if (!fragment!!.isAdded) return
                if (fragment!!.context == null) return
                if (fragment!!.activity?.isFinishing == true) return
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }
                val bundle = Bundle()
                bundle.putBoolean("isPreview", true)
                bundle.putBoolean("is5Min", is5Min!!)
                bundle.putSerializable(
                    "isAutoPlay", isAutoPlay)
                if (videoData != null) bundle.putSerializable(
                    "NewVideoDataV4", videoData)
                CheckTwpIpModel.getInstance().start(fragment!!.context,
                    object : CheckTwpIpDelegate {
                        override fun onCheckPassed(context: Context?, o: Any?) {
                            // A missing context or payload ends the flow without telling the
                            // delegate.
                            if (context == null || o == null) {
                                return
                            }
                            val bundle = o as Bundle
                            val model = VodUtility.toMetaDataModel(
                                fragment?.activity, bundle)
                            delegate?.onPlayStarted(model)
                        }
                        override fun onIpNotAllowed(context: Context?, o: Any?) {
                            delegate?.onError(709, null, videoData)
                        }
                    }, bundle)
            }
        })
    }

    /**
     * Clears both preferences first, so a device missing from the list is never left marked as
     * registered. A match stores its registryTime and the flag. FindVideoUrlHandler later reads
     * devRegistryId: once it is non-empty, later URL lookups skip the account query.
     */
    private fun isDeviceRegistered(actDevData: ActDevData): Boolean {
        VodUtility.setPrefString(fragment?.context, "devRegistryId", null)
        VodUtility.setPrefBoolean(fragment?.context, "deviceRegisted", false)
        if (actDevData.deviceModels == null
            || actDevData.deviceModels.isEmpty()) {
            return false
        }
        // Returns on the first device whose id equals this device's id; later entries are not
        // examined.
        for (device: DevModel in actDevData.deviceModels) {
            if (device.deviceId == VodUtility.getDeviceId(fragment?.context)) {
                VodUtility.setPrefString(fragment?.context, "devRegistryId", device.registryTime)
                VodUtility.setPrefBoolean(fragment?.context, "deviceRegisted", true)
                return true
            }
        }
        return false
    }

    /**
     * Expects videoData and its videoId to be non-null, since both are read with !!. A completed
     * download with a download source goes to the account device query, skipping the URL lookup.
     * That path then reaches checkMobileNetwork, which sees the completed download and runs the
     * downloaded-content root check.
     */
    private fun resolvePlayback() {
        if (fragment == null) return
        if (fragment!!.isHidden) return
        if (fragment!!.isRemoving) return
        if (fragment!!.isDetached) return
        if (!fragment!!.isAdded) return
        if (fragment!!.context == null) return
        if (fragment!!.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        val source = VodUtility.getDownloadSource(videoData)
        val appCont = fragment?.context?.applicationContext
        val downLoadApi = if (appCont != null) DownLoadApi2.getInstance(
            appCont) else null
        download = if (downLoadApi != null) downLoadApi.getDownloadByContentId(
            videoData?.videoId!!) else null
        localVideoData = if (downLoadApi != null) downLoadApi.getLocalVideoData(videoData?.videoId!!) else null
        if (source != null) {
            if (download != null && download!!.state == Download.STATE_COMPLETED) {
                startQueryAccountDevice()
                return
            }
        }
        // The trial path needs both the trial source id and the trial right type. If either is
        // empty it returns with nothing reported, and it never falls through to the regular play
        // source.
        if (delegate != null && is5Min == true) {
            if (!TextUtils.isEmpty(videoData?.trialSourceId)
                && !TextUtils.isEmpty(videoData?.trialRightType)
            ) {
                startFindVideoUrl(videoData?.trialSourceId, "H",
                        videoData?.trialRightType)
            }
            return
        }
        val powerType = VodUtility.getPlaySource(
            fragment?.context, videoData)
        // A null or empty sourceId ends the flow silently.
        if (powerType != null && !TextUtils.isEmpty(powerType.sourceId)) {
            startFindVideoUrl(powerType.sourceId, powerType.qualityLevel, videoData?.videoPlayRight?.playRightType)
        }
    }

    /**
     * Holds the model weakly, so a message still queued does not keep the model alive; a collected
     * model drops it. On 5000 it stores the metadata and routes by isPreview. On anything else it
     * shows the error text, if any, and reports error code 703.
     */
    class FindMyVideoContent6Handler(referent: MetaPagePlayFlowModel) : Handler() {
        var modelRef: WeakReference<MetaPagePlayFlowModel>

        init {
            modelRef = WeakReference(referent)
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            if (model.fragment == null) return
            if (model.fragment!!.isHidden) return
            if (model.fragment!!.isRemoving) return
            if (model.fragment!!.isDetached) return
            if (!model.fragment!!.isAdded) return
            if (model.fragment!!.context == null) return
            if (model.fragment!!.activity?.isFinishing == true) return
            if (!CanvasMgr.getInstance().isCanvas2Active) {
                return
            }
            if (msg.what == 5000) {
                model.videoData = msg.obj as NewVideoDataV4
                if (model.isPreview == true) {
                    model.handleTrailer()
                } else {
                    model.playVideo()
                }
            } else {
                if (msg.obj != null) {
                    // The thread only ever puts e.message here, so the String cast holds.
                    VodUtility.showToast(model.fragment?.context, msg.obj as String)
                    model.delegate?.onError(703, msg.obj as String, null)
                } else {
                    model.delegate?.onError(703, null, null)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * An inner class, so it reads the model's fragment and flags from the background thread. The
     * message starts as 5001 and becomes 5000 only for a non-null result. A null result therefore
     * reaches the handler as a failure with no text.
     */
    inner class FindMyVideoContent6Thread(val contentId: String?, val contentType: String?)
        : Thread() {
        var cancelled = false
        override fun run() {
            val msg = Message()
            msg.what = 5001
            try {
                // A page that is gone still gets the failure message, unless cancelled
                if (fragment == null || fragment!!.isHidden || fragment!!.isRemoving
                    || fragment!!.isDetached || !fragment!!.isAdded || fragment!!.context == null
                    || fragment!!.activity?.isFinishing == true
                    || !CanvasMgr.getInstance().isCanvas2Active) {
                    if (!cancelled) findContent6Handler.sendMessage(msg)
                    return
                }
                val uuid = VodUtility.getUid(fragment?.context)
                val iccid = VodUtility.getDeviceId(fragment?.context)
                // A missing or empty stored dmsId is sent as an empty string.
                var dmsId = VodUtility.getPrefString(fragment?.context , "dmsId")
                if (dmsId == null || dmsId.isEmpty()) {
                    dmsId = ""
                }
                val operatorName = VodUtility.getSsoSession(fragment?.context)
                // The 5G flag is "Y" or empty, never "N".
                val is5G = if (VodUtility.is5GNetwork(fragment?.context)) "Y" else ""
                val vip = IapMgr.getInstance().resolvePayType()
                val device = if (isOnlinePlay == true) "Tablet" else "Handset"
                val propertiesData = TwmApplication.propertiesData
                // Without loaded properties, both service flags default to "N".
                val luxuryService = if (propertiesData != null) propertiesData.luxuryService else "N"
                val valueService = if (propertiesData != null) propertiesData.valueService else "N"
                val video = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    contentId,
                    contentType,
                    uuid,
                    iccid,
                    device,
                    "N",
                    dmsId,
                    is5G,
                    operatorName,
                    vip,
                    VodUtility.deviceCapability,
                    VodUtility.vwfFlag,
                    luxuryService,
                    valueService)
                if (video != null) {
                    msg.what = 5000
                    msg.obj = video
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            if (!cancelled) {
                findContent6Handler.sendMessage(msg)
            }
        }
    }

    /**
     * Closes the progress dialog before anything else. On success the next step depends on the
     * play right and the stored registration. A FREE right or a stored devRegistryId goes straight
     * to the network prompt. Otherwise a trial skips the account query and a regular play runs it.
     * On failure, any text containing "601" starts device registration instead of reporting an
     * error.
     */
    class FindVideoUrlHandler(referent: MetaPagePlayFlowModel) : Handler() {
        var modelRef: WeakReference<MetaPagePlayFlowModel>

        init {
            modelRef = WeakReference(referent)
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            if (model.fragment == null) return
            if (model.fragment!!.isHidden) return
            if (model.fragment!!.isRemoving) return
            if (model.fragment!!.isDetached) return
            if (!model.fragment!!.isAdded) return
            if (model.fragment!!.context == null) return
            if (model.fragment!!.activity?.isFinishing == true) return
            if (!CanvasMgr.getInstance().isCanvas2Active) {
                return
            }
            VodAlert.getInstance().dismissProgressDialog()
            if (msg.what == 5000) {
                model.newVideoSource = msg.obj as videoSource
                val devReg = VodUtility.getPrefString(model.fragment?.context, "devRegistryId")
                val rootType = model.videoData?.videoPlayRight?.playRightType
                if ("FREE".equals(rootType, ignoreCase = true) || !TextUtils.isEmpty(devReg)) {
                    model.checkMobileNetwork()
                } else {
                    // is5Min is read with !!, so it must not be null at this point.
                    if (!model.is5Min!!) {
                        model.startQueryAccountDevice()
                    } else {
                        model.checkMobileNetwork()
                    }
                }
            } else {
                if (msg.obj != null) {
                    val message = msg.obj as String
                    // Example: returnCode "601" with message "x" arrives as "601:x", which leads
                    // to registerDevice. Any other text leads to a toast and error code 702.
                    if (message.contains("601")) {
                        model.registerDevice()
                    } else {
                        VodUtility.showToast(model.fragment?.context, message)
                        model.delegate?.onError(702, message, model.videoData)
                    }
                } else {
                    model.delegate?.onError(702, null, model.videoData)
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * The second parameter is the quality level, passed last to findVideoUrl. The third is the
     * play right type, passed as subKey.
     */
    inner class FindVideoUrlThread(
        val url: String, val type: String?, val subKey: String?,
    ) : Thread() {
        var cancelled = false
        override fun run() {
            val msg = Message()
            msg.what = 5001
            try {
                // A page that is gone still gets the failure message, unless cancelled
                if (fragment == null || fragment!!.isHidden || fragment!!.isRemoving
                    || fragment!!.isDetached || !fragment!!.isAdded || fragment!!.context == null
                    || fragment!!.activity?.isFinishing == true
                    || !CanvasMgr.getInstance().isCanvas2Active) {
                    if (!cancelled) findVideoUrlHandler.sendMessage(msg)
                    return
                }

                // The member's uid and session, as queryAccountDevice and FindVideoUrl take them first.
                val deviceId = VodUtility.getUid(fragment?.context)
                val operatorName = VodUtility.getSsoSession(fragment?.context)
                val iccid = VodUtility.getDeviceId(fragment?.context)
                var dmsId = VodUtility.getPrefString(fragment?.context,"dmsId")
                if (dmsId == null || dmsId.isEmpty()) {
                    dmsId = ""
                }
                val customerId = VodUtility.getUid(fragment?.context)
                val customer = if (TextUtils.isEmpty(customerId)) "" else customerId
                // "Y" when either VWF flag is "Y" in any case, otherwise "N".
                val isVwf = if ("Y".equals(VodUtility.vwfUserFlag, ignoreCase = true)
                    || "Y".equals(VodUtility.vwfFlag, ignoreCase = true)
                )  "Y" else "N"
                val data = twmGwDaoImpl.getInstance().findVideoUrl(
                    deviceId,
                    operatorName,
                    iccid,
                    url,
                    dmsId,
                    "Tablet",
                    "android",
                    VodUtility.appVersion,
                    customer ?: "",
                    subKey,
                    isVwf,
                    type)
                if (data != null) {
                    msg.what = 5000
                    msg.obj = data
                }
            } catch (e: returnException) {
                // Prefixes the return code only when it contains "601", so FindVideoUrlHandler can
                // detect it in the text. Other codes pass only the message.
                var msgStr: String?
                e.printStackTrace()
                if (e.returnCode != null) {
                    msgStr =
                        if (e.returnCode!!.contains("601")) {
                            e.returnCode + ":" + e.message
                        } else {
                            e.message
                        }
                } else {
                    msgStr = e.message
                }
                msg.obj = msgStr
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }
            if (!cancelled) {
                findVideoUrlHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Unlike the other two threads, a page that is gone returns without posting anything. The
     * progress dialog then stays open until stopQueryAccountDevice dismisses it.
     */
    inner class QueryAccountDeviceThread : Thread() {
        var cancelled = false
        override fun run() {
            super.run()
            val message = Message()
            message.what = 5001
            try {
                if (fragment == null) return
                if (fragment!!.isHidden) return
                if (fragment!!.isRemoving) return
                if (fragment!!.isDetached) return
                if (!fragment!!.isAdded) return
                if (fragment!!.context == null) return
                if (fragment!!.activity?.isFinishing == true) return
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }

                // The member's uid and session, as queryAccountDevice and FindVideoUrl take them first.
                val deviceId = VodUtility.getUid(fragment?.context)
                val operatorName = VodUtility.getSsoSession(fragment?.context)
                val reqData = CsgGwDaoMgr.getInstance().queryAccountDevice(deviceId, operatorName,null)
                if (reqData != null) {
                    message.what = 5000
                    message.obj = reqData
                }
            } catch (e: returnException) {
                e.printStackTrace()
                // The exception object itself is posted, not its text, so the handler can read
                // returnCode.
                message.obj = e
            } catch (e: IOException) {
                e.printStackTrace()
                message.obj = e
            }  catch (e: Exception) {
                e.printStackTrace()
                message.obj = e
            }
            if (!cancelled) queryAccountDeviceHandler.sendMessage(message)
        }
    }

    /**
     * On success, a registered device goes to the network prompt and an unregistered one to
     * registration. On failure the delegate is never called. Only a returnException with an
     * all-digit code leads to a toast: "434" is ignored, while "500", for example, shows
     * query_device_abnormal. A null result or other exception types end the flow silently.
     */
    class QueryAccountDeviceHandler(referent: MetaPagePlayFlowModel) : Handler() {
        var modelRef: WeakReference<MetaPagePlayFlowModel>

        init {
            modelRef = WeakReference(referent)
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            if (model.fragment == null) return
            if (model.fragment!!.isHidden) return
            if (model.fragment!!.isRemoving) return
            if (model.fragment!!.isDetached) return
            if (!model.fragment!!.isAdded) return
            if (model.fragment!!.context == null) return
            if (model.fragment!!.activity?.isFinishing == true) return
            if (!CanvasMgr.getInstance().isCanvas2Active) {
                return
            }
            VodAlert.getInstance().dismissProgressDialog()
            if (msg.what == 5000) {
                val actDevData = msg.obj as ActDevData
                if (model.isDeviceRegistered(actDevData)) {
                    model.checkMobileNetwork()
                } else {
                    model.registerDevice()
                }
            } else {
                if (msg.obj != null && msg.obj is returnException) {
                    val e =  msg.obj as returnException
                    val strErrCode = e.returnCode
                    if (!TextUtils.isEmpty(strErrCode) && TextUtils.isDigitsOnly(strErrCode)) {
                        val errCode = strErrCode!!.toInt()
                        when (errCode) {
                            434 -> {
                            }
                            else -> {
                                VodUtility.showToast(model.fragment?.context, R.string.query_device_abnormal)
                            }
                        }
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Loaded and failed are handled the same way: autoPlay true reports onPlayStarted, anything
     * else reports onDataUpdated. A failed next-video load therefore still reports the model it
     * returns.
     */
    private val metaPageNextVideoDelegate: MetaPageNextVideoDelegate = object : MetaPageNextVideoDelegate {
        override fun onNextVideoLoaded(model: MetaDataModel?) {
            if (delegate == null) return
            if (model?.autoPlay == true) delegate?.onPlayStarted(model)
            else delegate?.onDataUpdated(model)
        }

        override fun onNextVideoFailed(model: MetaDataModel?) {
            if (delegate == null) return
            if (model?.autoPlay == true) delegate?.onPlayStarted(model)
            else delegate?.onDataUpdated(model)
        }
    }

    /**
     * Created once with the model and used only when callbacks run or stopAll is called, so
     * declaring it after the delegates does not affect initialisation.
     */
    private var nextVideoModel: MetaPageNextVideoModel? = MetaPageNextVideoModel()

}
