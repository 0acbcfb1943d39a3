/*
 * Decides whether a meta page should start playback by itself, and starts it through the delegate.
 * initialize stores the fragment, MetaDataModel, delegate and tablet flag, then picks a path. For
 * seriesType "0" the video's own play-right data is checked right away. Otherwise a bundle list is
 * requested, the first entry marked nextPlay is chosen, and a worker thread fetches its play
 * right, posting the result to a Handler. Each asynchronous step re-checks the fragment, the
 * activity and Canvas2 before acting, and if no play right exists a zero-price purchase thread may
 * be run first.
 */
package com.ixvinix.metapage

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixvinix.delegate.MetaPageAutoPlayDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.CastConnectionManager
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.model.NoPayPurchaseServiceZeroThread
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference

class MetaPageAutoPlayModel {
    private var fragment: Fragment? = null
    private var metaData: MetaDataModel? = null
    private var delegate: MetaPageAutoPlayDelegate? = null
    private var playRightThread: FindVideoPlayRightThread? = null
    private var playRightHandler: FindVideoPlayRightHandler? = null
    /**
     * Read only as == true, so both null and false give the "Handset" owner string.
     */
    private var isTablet: Boolean? = false
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the model; cancelBundleListLoading removes its queued messages.
     */
    private val bundleListHandler = FindBundleVideoList4Handler(this)

    fun initialize(
        f: Fragment?,
        m: MetaDataModel?,
        d: MetaPageAutoPlayDelegate?,
        t: Boolean?
    ) {
        // Pending work is cancelled before the fields are replaced, so a result from an earlier
        // video cannot reach the new fragment or delegate.
        cancelPending()
        clearState()
        fragment = f
        metaData = m
        delegate = d
        isTablet = t
        // With no activity, or a finishing one, only the fields are stored and nothing is started.
        f?.activity?.let {
            if (it.isFinishing) {
                return
            }
            if ((f.isHidden || f.isRemoving || f.isDetached).not() && f.isAdded) {
                if (CanvasMgr.getInstance().isCanvas2Active) {
                    if (!CastConnectionManager.getInstance()
                            .isConnecting && !CastConnectionManager.getInstance()
                            .isConnected
                    ) {
                        m?.videoData?.let {
                            // The match ignores case. When it matches, the play rights inside
                            // videoData are used directly and no bundle list is requested.
                            if ("0".equals(it.seriesType, ignoreCase = true)) {
                                handleNewVideoData(m?.videoData)
                                return
                            }
                        }

                        val bundleId = m?.videoData?.seriesInfo?.seriesId
                        val label = m?.label
                        val videoOwner = if (isTablet == true) {
                            "Tablet"
                        } else {
                            "Handset"
                        }
                        // The callback receives the fragment captured here, not the model's
                        // current fragment field.
                        FindBundleVideoList4Mgr.getInstance().getBundleVideoList(
                            f.activity as AppCompatActivity,
                            bundleId,
                            videoOwner,
                            label,
                            "N",
                            "1"
                        ) { data -> onBundleListLoaded(f, this@MetaPageAutoPlayModel, data) }
                    }
                }
            }
        }
    }

    fun cancelPending() {
        cancelPlayRightLookup()
        cancelBundleListLoading()
    }

    private fun clearState() {
        fragment = null
        metaData = null
        delegate = null
        isTablet = false
    }

    private fun cancelPlayRightLookup() {
        // Cancelling only sets a flag: the thread still finishes its network call, but it checks
        // the flag before posting. Removing the handler's messages also drops a result that was
        // already queued.
        playRightThread?.setCancelled(true)
        playRightHandler?.removeCallbacksAndMessages(null)
    }

    private fun cancelBundleListLoading() {
        bundleListHandler.removeCallbacksAndMessages(null)
    }

    private fun handleVideoPlayRight(resultVideo: BundleVideo?, resultData: VideoPlayRightInfo?) {
        var inZeroProgress = false

        // Zero-price mode needs both isZeroPrice equal to "Y" (any case) and a non-empty
        // zeroSourceId. A "Y" with an empty source id does not count.
        resultData?.zeroPriceInfo?.let { zeroPriceInfo ->
            if (("Y".equals(zeroPriceInfo.isZeroPrice, ignoreCase = true))
                && !TextUtils.isEmpty(zeroPriceInfo.zeroSourceId)
            ) {
                inZeroProgress = true
            }
        }

        // An existing play right with at least one source takes precedence over the zero-price
        // purchase, even when both apply.
        resultData?.videoPlayRight.let { video_play_right ->
            if ("Y".equals(video_play_right?.hasPlayRight, ignoreCase = true)) {
                if ((video_play_right?.sources?.size ?: 0) > 0) {
                    delegate?.onStartBundlePlay(fragment, resultVideo, resultData)
                    return
                }
            }
        }

        // If the play right check fails and the user is not logged in, nothing happens and no
        // message is shown.
        if (inZeroProgress) {
            if (VodUtility.isLoggedIn(fragment?.context)) {
                // The null videoData makes this handler take the bundle branch when the purchase
                // succeeds. The handler is not stored in a field, so cancelPending does not remove
                // its messages.
                val handler = NoPayPurchaseServiceZeroHandler(this, null, resultVideo, resultData)
                val thread = NoPayPurchaseServiceZeroThread(
                    resultVideo?.id,
                    resultData?.zeroPriceInfo?.zeroSourceId,
                    handler,
                    fragment?.context
                )
                thread.start()
            }
        }
    }

    /**
     * Delivers the play-right result on the Looper of the thread that called findVideoPlayRight.
     * The model and the video are held weakly, so a queued message does not keep them reachable;
     * if either has been collected, the message is dropped or the video is passed as null.
     */
    private class FindVideoPlayRightHandler() : Handler() {
        private var modelRef: WeakReference<MetaPageAutoPlayModel>? = null
        private var videoRef: WeakReference<BundleVideo>? = null

        constructor(model: MetaPageAutoPlayModel, video: BundleVideo) : this() {
            modelRef = WeakReference(model)
            videoRef = WeakReference(video)
        }

        override fun handleMessage(msg: Message) {
            modelRef?.get()?.let { model ->
                if (model.fragment?.context == null) {
                    return
                }
                model.fragment?.activity?.let {
                    if (it.isFinishing) {
                        return
                    }
                }
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }
                if (model.fragment?.isHidden == true) {
                    return
                }
                if (model.fragment?.isRemoving == true) {
                    return
                }

                // The worker sends 5000 only when it has a result and was not cancelled. The 5001
                // it sends on failure is ignored here.
                if (msg.what == 5000) {
                    val resultData = msg.obj as VideoPlayRightInfo?
                    val video = videoRef?.get()
                    model.handleVideoPlayRight(video, resultData)
                }

                super.handleMessage(msg)
            }
        }
    }

    /**
     * Receives the outcome of the zero-price purchase. Its fields record where it came from: a
     * non-null videoData means it was created in handleNewVideoData, and null means it was created
     * in handleVideoPlayRight.
     */
    private class NoPayPurchaseServiceZeroHandler() : Handler() {
        private var modelRef: WeakReference<MetaPageAutoPlayModel>? = null
        private var videoData: NewVideoDataV4? = null
        private var video: BundleVideo? = null
        private var result: VideoPlayRightInfo? = null

        constructor(
            model: MetaPageAutoPlayModel,
            videoData: NewVideoDataV4?,
            video: BundleVideo?,
            result: VideoPlayRightInfo?
        ) : this() {
            modelRef = WeakReference(model)
            this.videoData = videoData
            this.video = video
            this.result = result
        }

        override fun handleMessage(msg: Message) {
            modelRef?.get()?.let { model ->
                if (model.fragment?.context == null) {
                    return
                }
                model.fragment?.activity?.let {
                    if (it.isFinishing) {
                        return
                    }
                }
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }
                if (model.fragment?.isHidden == true) {
                    return
                }
                if (model.fragment?.isRemoving == true) {
                    return
                }

                if (msg.what == 5000) {
                    model.delegate?.let { delegate ->
                        val videoData = videoData
                        if (videoData != null) {
                            // Passes true, while the direct play-right path in handleNewVideoData
                            // passes false for the same argument.
                            delegate.onStartPlay(model.fragment, videoData, true)
                        } else {
                            delegate.onStartBundlePlay(model.fragment, video, result)
                        }
                    }
                } else {
                    // Any code other than 5000 counts as a failed purchase, and the user sees a
                    // toast.
                    VodUtility.showToast(
                        model.fragment?.context,
                        model.fragment?.getString(R.string.setting_content_apply_failure)
                    )
                }

                super.handleMessage(msg)
            }
        }
    }

    /**
     * Uses the same first-nextPlay selection as onBundleListLoaded. Unlike the other handlers, it
     * checks only that the fragment is non-null and does not look at the activity.
     */
    private class FindBundleVideoList4Handler(referent: MetaPageAutoPlayModel) : Handler() {
        private val modelRef: WeakReference<MetaPageAutoPlayModel> = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            modelRef.get()?.let { model ->
                if (model.fragment == null) {
                    return
                }
                if (!CanvasMgr.getInstance().isCanvas2Active) {
                    return
                }
                if (model.fragment?.isHidden == true) {
                    return
                }
                if (model.fragment?.isRemoving == true) {
                    return
                }

                if (msg.what == 5000) {
                    // Only the first list of the group is searched. An empty or missing list ends
                    // handling without any feedback.
                    val resultList = msg.obj as BundleVideoListData?
                    val bundleVideos =
                        resultList?.bundleVideoGroupList?.bundleVideoLists?.firstOrNull()?.bundleVideos
                    if (bundleVideos == null || bundleVideos.size <= 0) {
                        return
                    }
                    var resultVideo: BundleVideo? = null
                    for (bundleVideo in bundleVideos) {
                        if (("Y".equals(bundleVideo.nextPlay, ignoreCase = true))) {
                            resultVideo = bundleVideo
                            break
                        }
                    }
                    resultVideo?.let {
                        model.findVideoPlayRight(it)
                    }
                }
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Follows the same decision order as handleVideoPlayRight, but for a single NewVideoDataV4:
     * play right with sources first, then zero-price purchase for a logged-in user.
     */
    fun handleNewVideoData(resultData: NewVideoDataV4?) {
        var inZeroProgress = false

        resultData?.zeroPriceInfo?.let { zeroPriceInfo ->
            if (("Y".equals(zeroPriceInfo.isZeroPrice, ignoreCase = true))
                && !TextUtils.isEmpty(zeroPriceInfo.zeroSourceId)
            ) {
                inZeroProgress = true
            }
        }

        resultData?.videoPlayRight?.let { video_play_right ->
            if ("Y".equals(video_play_right.hasPlayRight, ignoreCase = true)) {
                if ((video_play_right.sources?.size ?: 0) > 0) {
                    delegate?.onStartPlay(fragment, resultData, false)
                    return
                }
            }
        }

        if (inZeroProgress) {
            if (VodUtility.isLoggedIn(fragment?.context)) {
                val handler = NoPayPurchaseServiceZeroHandler(
                    this,
                    resultData,
                    null,
                    null
                )
                val thread = NoPayPurchaseServiceZeroThread(
                    resultData?.videoId,
                    resultData?.zeroPriceInfo?.zeroSourceId,
                    handler,
                    fragment?.context
                )
                thread.start()
            }
        }
    }

    private fun onBundleListLoaded(
        fragment: Fragment,
        model: MetaPageAutoPlayModel,
        resultList: BundleVideoListData?
    ) {
        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            return
        }
        // These states are checked again because the bundle request is asynchronous and the
        // fragment may have changed while it ran.
        if (fragment.isHidden.not()
            && fragment.isRemoving.not()
            && fragment.isDetached.not()
            && fragment.isAdded
        ) {
            if (CanvasMgr.getInstance().isCanvas2Active) {
                val bundleVideos = resultList?.bundleVideoGroupList?.bundleVideoLists?.firstOrNull()?.bundleVideos
                var resultVideo: BundleVideo? = null
                if (bundleVideos != null && bundleVideos.isNotEmpty()) {
                    // Takes the first match, ignoring case. For example, with nextPlay values "N",
                    // "y", "Y", the second video is chosen; if none match, no lookup starts.
                    for (bundleVideo in bundleVideos) {
                        if (("Y".equals(bundleVideo.nextPlay, ignoreCase = true))) {
                            resultVideo = bundleVideo
                            break
                        }
                    }
                }
                resultVideo?.let {
                    model.findVideoPlayRight(it)
                }
            }
        }
    }

    private fun findVideoPlayRight(video: BundleVideo){
        // Only one lookup is active at a time. A fresh handler is created on the caller's Looper
        // for each video, so the result matches the video it was requested for.
        cancelPlayRightLookup()
        playRightHandler = FindVideoPlayRightHandler(this, video)
        playRightThread = FindVideoPlayRightThread(video)
        playRightThread?.start()
    }

    /**
     * As an inner class, this thread reads the model's current fragment, isTablet and
     * playRightHandler when it runs. They are read live and not copied when the thread starts.
     */
    private inner class FindVideoPlayRightThread(private val video: BundleVideo?) : Thread() {

        private var isCancelled = false
        fun setCancelled(cancelled: Boolean){
            this.isCancelled = cancelled
        }
        override fun run() {
            val msg = Message()
            // Starts as the failure code and becomes 5000 only after a successful, non-cancelled
            // call.
            msg.what = 5001
            try {
                var resultData: VideoPlayRightInfo? = null
                val deviceId = VodUtility.getDeviceId(fragment?.context)
                val phoneNumber = VodUtility.getMsisdn(fragment?.context)
                val sessionId = VodUtility.getSsoSession(fragment?.context)
                val videoOwner = if (isTablet == true) {
                    "Tablet"
                } else {
                    "Handset"
                }
                resultData = twmGwDaoImpl.getInstance().getVideoPlayRight(
                    video?.id, "0", deviceId,
                    phoneNumber,
                    sessionId, videoOwner
                )
                // A cancelled or null result leaves what at 5001 with no payload.
                if (!isCancelled && resultData != null) {
                    msg.obj = resultData
                    msg.what = 5000
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // On an exception the message carries the exception text under code 5001. The
                // handlers do not read that text.
                msg.obj = e.message
            }
            // Posts to whichever handler the model holds at this moment, so the cancel flag is
            // what keeps a superseded thread from posting.
            if (!isCancelled && playRightHandler != null) {
                playRightHandler?.sendMessage(msg)
            }
        }
    }
}
