/*
 * Drives casting for a meta page. Each public entry point first drops the request when the
 * fragment is null, is being removed, or its activity is finishing, and then branches on the cast
 * connection state. A connected session either casts straight away, or, for a bundle, fetches full
 * video data on a background thread; the result comes back through a handler that casts or falls
 * back to local playback. With no cast session, the delegate is asked to play locally instead. The
 * fragment and delegate fields are shared by the entry points and the handler, so castBundleVideo
 * and castVideoData reset and replace them before each cast, and only the most recently started
 * fetch thread delivers its result.
 */
package com.ixvinix.metapage

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageCastFlowDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.CastConnectionManager
import com.ixvinix.manager.CastMediaPlayerManager
import com.ixvinix.utility.CastUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.PropertiesData2
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

class MetaPageCastFlowModel {

    /**
     * Static nested handler that holds the model only through a weak reference, so a pending fetch
     * result does not keep the model alive. The bundle and play-right info it carries are what it
     * passes to onStartBundlePlay when casting cannot go ahead.
     */
    class FindMyVideoContent6Handler(
        model: MetaPageCastFlowModel,
        protected var bundleVideo: BundleVideo?,
        protected var playRightInfo: VideoPlayRightInfo?
    ) : Handler() {

        protected val modelRef: WeakReference<MetaPageCastFlowModel>

        init {
            modelRef = WeakReference(model)
        }

        override fun handleMessage(msg: Message) {
            // The model may have been collected after the fetch started; in that case the message
            // is discarded.
            val model: MetaPageCastFlowModel? = modelRef.get()
            if (model == null) return

            if (model.fragment == null) return

            val activity: Activity? = model.fragment?.activity
            if (activity != null && activity.isFinishing) return

            // When Canvas2 is not active, the message is dropped without any delegate callback and
            // super.handleMessage is not reached.
            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (model.fragment?.isHidden == true) return
                if (model.fragment?.isRemoving == true) return

                // 5000: video content was fetched successfully
                if (msg.what == 5000) {
                    val videoData: NewVideoDataV4 = msg.obj as NewVideoDataV4
                    val chromeCastSupported: String? = videoData.chromeCastSupported
                    // The fetched data can still mark itself as not castable; the comparison
                    // ignores case and treats null as not supported.
                    if ("Y".equals(chromeCastSupported, ignoreCase = true)) {
                        CastUtility.castVideo(videoData)
                        VodUtility.trackVideoPlay(
                            model.fragment?.context,
                            videoData.videoId,
                            "Chromecast",
                            false,
                            videoData.free,
                            videoData.mainCategoryDesc,
                            videoData.issuer,
                            videoData.videoTitle,
                            videoData.seriesType,
                            videoData.youtube
                        )

                        if (model.delegate != null) {
                            model.delegate?.onRefresh(videoData)
                        }
                    } else {
                        // Unsupported content shows a dialog whose callback stops the cast player
                        // and starts bundle playback through the delegate.
                        VodAlert.getInstance().showNoNetworkDialog(
                            model.fragment?.context
                        ) { dialog: DialogInterface?, which: Int ->
                            CastMediaPlayerManager.getInstance().requestStop()

                            if (model.delegate != null) {
                                model.delegate?.onStartBundlePlay(
                                    model.fragment,
                                    bundleVideo,
                                    playRightInfo
                                )
                            }
                        }
                    }
                } else {
                    // Any message other than 5000 falls back to bundle playback, but only when
                    // both the bundle and its play-right info are present; otherwise nothing
                    // happens. The thread sends 5001 on null data, on a missing fragment, or on an
                    // exception.
                    if (bundleVideo != null && playRightInfo != null) {
                        if (model.delegate != null) {
                            model.delegate?.onStartBundlePlay(
                                model.fragment,
                                bundleVideo,
                                playRightInfo
                            )
                        }
                    }
                }

                super.handleMessage(msg)
            }
        }
    }

    /**
     * Inner thread so it can read the model's current fragment. It gathers account, device and
     * settings values, calls findMyVideoContent6, and posts one message to the handler unless it
     * was cancelled meanwhile.
     */
    inner class FindMyVideoContent6Thread(
        protected val videoId: String?,
        protected val handler: Handler?,
        protected val isTablet: Boolean?
    ) : Thread() {

        /**
         * Set from the calling thread by stopFetchThread. It only suppresses the final sendMessage
         * and does not stop a network call in progress.
         */
        private var isCancelled = false

        fun setCancelled(isCancelled: Boolean) {
            this.isCancelled = isCancelled
        }

        override fun run() {
            // The message starts as 5001 and is switched to 5000 only when data comes back, so
            // every early exit and every exception reports failure.
            val msg = Message()
            msg.what = 5001

            try {
                // Without a fragment there is no context for the lookups, so failure is posted at
                // once. This early send skips the cancellation check at the end.
                if (this@MetaPageCastFlowModel.fragment == null) {
                    handler?.sendMessage(msg)
                    return
                }

                val ozoneSequenceId: String? =
                    VodUtility.getUid(this@MetaPageCastFlowModel.fragment?.context)
                val ozoneDeviceId: String? =
                    VodUtility.getDeviceId(this@MetaPageCastFlowModel.fragment?.context)
                val dmsId: String? = VodUtility.getPrefString(
                    this@MetaPageCastFlowModel.fragment?.context,
                    "dmsId"
                )

                // A missing dmsId is passed on as an empty string rather than null.
                val nonNullDmsId: String = if (dmsId != null) dmsId else ""

                val adultSettings: String? =
                    VodUtility.getSsoSession(this@MetaPageCastFlowModel.fragment?.context)

                var adultSubAcct: String = ""
                // adultSubAcct is "Y" only when is4KSupported returns true, and empty otherwise.
                if (VodUtility.is4KSupported(this@MetaPageCastFlowModel.fragment?.context)) {
                    adultSubAcct = "Y"
                }

                val payMethod: String? = IapMgr.getInstance().resolvePayType()

                var osType: String = "Handset"
                // A null isTablet counts as false, which gives "Handset".
                if (isTablet != null && isTablet) {
                    osType = "Tablet"
                }

                var intluxuryStatus: String? = "N"
                var billingPlanStatus: String? = "N"

                // Both statuses default to "N". They are replaced by the application's
                // propertiesData values whenever that object exists, even if those values are
                // null.
                val props: PropertiesData2? = TwmApplication.propertiesData
                if (props != null) {
                    intluxuryStatus = props.luxuryService
                    billingPlanStatus = props.valueService
                }

                val videoData: NewVideoDataV4? = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    videoId,
                    "0",
                    ozoneSequenceId,
                    ozoneDeviceId,
                    osType,
                    "N",
                    nonNullDmsId,
                    adultSubAcct,
                    adultSettings,
                    payMethod,
                    "N",
                    "N",
                    intluxuryStatus,
                    billingPlanStatus
                )

                if (videoData != null) {
                    msg.what = 5000
                    msg.obj = videoData
                }
            } catch (e: Exception) {
                e.printStackTrace()

                msg.obj = e.message
            }

            // A restarted fetch cancels the older thread, so only the newest thread can reach the
            // handler here.
            if (!isCancelled) {
                handler?.sendMessage(msg)
            }
        }
    }

    /**
     * Set by castBundleVideo and castVideoData, and read later by the handler and the fetch
     * thread. clearFields resets this field and delegate together.
     */
    private var fragment: Fragment? = null
    private var delegate: MetaPageCastFlowDelegate? = null
    private var thread: FindMyVideoContent6Thread? = null

    /**
     * Sends a trailer stream to the cast device. It uses the second picture when there are at
     * least two, otherwise the first: ["a", "b", "c"] gives "b", ["a"] gives "a", and null or
     * empty pics give null.
     */
    fun castVideoInfo(
        videoTitle: String, videoPics: Array<String?>?,
        castTrailerUrl: String, videoId: String
    ) {
        var imageUrl: String? = null

        if (videoPics != null && videoPics.size != 0) {
            imageUrl = if (videoPics.size > 1) videoPics[1] else videoPics[0]
        }

        CastUtility.castStream(videoTitle, imageUrl, castTrailerUrl, videoId)
    }

    /**
     * Casts or plays a trailer. Unlike the other entry points, it does not store the fragment or
     * delegate on the model.
     */
    fun castVideo(fragment: Fragment?, videoData: NewVideoDataV4?, delegate: MetaPageCastFlowDelegate?) {
        val activity: Activity? = fragment?.activity
        if (activity != null && activity.isFinishing) return
        // A null fragment returns through the elvis, and a removing fragment returns as well; past
        // this line fragment is non-null.
        if (fragment?.isRemoving ?: return) return

        // Nothing happens when there is no data, or when trailerType is empty or "0".
        if (videoData == null || TextUtils.isEmpty(videoData.trailerType) || "0".equals(videoData.trailerType, ignoreCase = true)) {
            return
        }

        // With network available but a connection still being set up, the call is ignored. Without
        // network, an error dialog is shown and the call ends.
        if (VodUtility.isNetworkAvailable(fragment.context)) {
            if (CastConnectionManager.getInstance().isConnecting) {
                return
            }
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(fragment.context, false)
            return
        }

        if (CastConnectionManager.getInstance().isConnected) {
            // A trailerType of "2" goes to onStartTrialPlay even while connected. Any other
            // non-zero type casts trailerUrl3 directly and is tracked with the fourth argument
            // true.
            if ("2".equals(videoData.trailerType, ignoreCase = true)) {
                if (delegate != null) {
                    delegate?.onStartTrialPlay(fragment, videoData)
                }
            } else {
                val castVideoTitle: String = videoData.videoTitle
                val castVideoPics: Array<String?>? = videoData.videoPics
                val castTrailerUrl: String = videoData.trailerUrl3
                val videoId: String = videoData.videoId

                this.castVideoInfo(castVideoTitle, castVideoPics, castTrailerUrl, videoId)

                VodUtility.trackVideoPlay(
                    fragment.context,
                    videoData.videoId,
                    "Chromecast",
                    true,
                    "",
                    videoData.mainCategoryDesc,
                    videoData.issuer,
                    videoData.videoTitle,
                    videoData.seriesType,
                    videoData.youtube
                )
            }
        } else {
            if (delegate != null) {
                delegate.onStartTrialPlay(fragment, videoData)
            }
        }
    }

    /**
     * Casts one video of a bundle. A connected session with Chromecast support starts an
     * asynchronous fetch whose handler finishes the job; an unsupported one shows the dialog; no
     * session means local bundle playback.
     */
    fun castBundleVideo(
        fragment: Fragment?, bundleVideo: BundleVideo?, playRightInfo: VideoPlayRightInfo?,
        delegate: MetaPageCastFlowDelegate?, isTablet: Boolean?
    ) {
        val activity: Activity? = fragment?.activity
        if (activity != null && activity.isFinishing) return
        if (fragment?.isRemoving ?: return) return

        // While a cast connection is being set up, the request is dropped without calling the
        // delegate.
        if (CastConnectionManager.getInstance().isConnecting) return

        if (CastConnectionManager.getInstance().isConnected) {
            // Replaces fragment and delegate before the fetch starts, because the fetch thread and
            // the handler read these fields later.
            this.clearFields()
            this.fragment = fragment
            this.delegate = delegate

            val chromeCastSupported: String? = playRightInfo?.isSupportChromeCast
            if ("Y".equals(chromeCastSupported, ignoreCase = true)) {
                val videoId: String? = bundleVideo?.id
                val handler = FindMyVideoContent6Handler(
                    this,
                    bundleVideo,
                    playRightInfo
                )
                this.restartFetchThread(videoId, handler, isTablet)
                return
            } else {
                // The dialog callback captures the local fragment and delegate, not the fields, so
                // a later cast does not change where this fallback goes.
                VodAlert.getInstance().showNoNetworkDialog(fragment.context) { dialog: DialogInterface?, which: Int ->
                    CastMediaPlayerManager.getInstance().requestStop()

                    if (delegate != null) {
                        delegate.onStartBundlePlay(fragment, bundleVideo, playRightInfo)
                    }
                }
            }
        } else {
            if (delegate != null) {
                delegate.onStartBundlePlay(fragment, bundleVideo, playRightInfo)
            }
        }
    }

    /**
     * Same flow as castBundleVideo, but the caller already has the video data, so it casts
     * synchronously and refreshes through onRefresh. Its fallbacks use onStartPlay.
     */
    fun castVideoData(
        fragment: Fragment?, videoData: NewVideoDataV4?, delegate: MetaPageCastFlowDelegate?,
        isTablet: Boolean?
    ) {
        val activity: Activity? = fragment?.activity
        if (activity != null && activity.isFinishing) return
        if (fragment?.isRemoving ?: return) return

        if (CastConnectionManager.getInstance().isConnecting) return

        if (CastConnectionManager.getInstance().isConnected) {
            this.clearFields()
            this.fragment = fragment
            this.delegate = delegate

            val chromeCastSupported: String? = videoData?.chromeCastSupported
            // Null videoData is treated like unsupported content, so the dialog path can call
            // onStartPlay with null.
            if (videoData != null && "Y".equals(chromeCastSupported, ignoreCase = true)) {
                CastUtility.castVideo(videoData)
                VodUtility.trackVideoPlay(
                    this.fragment?.context,
                    videoData.videoId,
                    "Chromecast",
                    false,
                    videoData.free,
                    videoData.mainCategoryDesc,
                    videoData.issuer,
                    videoData.videoTitle,
                    videoData.seriesType,
                    videoData.youtube
                )
                if (delegate != null) {
                    delegate.onRefresh(videoData)
                }
            } else {
                VodAlert.getInstance().showNoNetworkDialog(
                    this.fragment?.context
                ) { dialog: DialogInterface?, which: Int ->
                    CastMediaPlayerManager.getInstance().requestStop()

                    if (delegate != null) {
                        delegate.onStartPlay(fragment, videoData)
                    }
                }
            }
        } else {
            if (delegate != null) {
                delegate.onStartPlay(fragment, videoData)
            }
        }
    }

    fun clearFields() {
        this.fragment = null
        this.delegate = null
    }

    /**
     * Cancels the previous thread before starting the new one, so the old result is never posted.
     */
    fun restartFetchThread(videoId: String?, handler: Handler, isTablet: Boolean?) {
        this.stopFetchThread()

        thread = FindMyVideoContent6Thread(videoId, handler, isTablet)
        thread?.start()
    }

    fun cancelFetch() {
        this.stopFetchThread()
    }

    /**
     * Marks the thread cancelled without interrupting it or clearing the field; a thread that has
     * already finished is unaffected.
     */
    fun stopFetchThread() {
        if (thread != null) {
            thread?.setCancelled(true)
        }
    }
}
