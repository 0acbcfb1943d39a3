/*
 * Decides what a MetaPage play action ends in: direct playback, opening a play URL, the login
 * dialog, a zero-price purchase request, or a purchase hand-off to the delegate. The entry methods
 * first cancel pending work, then store fragment, metaDataModel, delegate and flags in shared
 * mutable fields. They then either decide at once through handlePlayVideo or start background
 * work. The background thread reads those fields off the main thread and posts its result to a
 * Handler bound to the looper of the thread that built the model. Each handler checks the fragment
 * state again and feeds handlePlayVideo or startVideoRequest. Stale replies are dropped through a
 * request-id counter and a per-thread cancelled flag, so state must be set before a request
 * starts.
 */
package com.ixvinix.metapage

import android.os.Handler
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPagePlayActionDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.NoPayPurchaseServiceZeroThread
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

/**
 * MetaPage 的播放動作處理。
 *
 * 依影片的播放權（`videoPlayRight`）、零元資訊（`zeroPriceInfo`）與 `seriesType` 決定：
 * 直接播放、YouTube 播放、顯示登入對話框、發出零元購買請求，或交由 delegate 處理無播放權的情形。
 * 影集會先經 [FindBundleVideoList4Mgr] 取得集數清單，再以 findMyVideoContent 6.0 取得要播放的集數內容。
 *
 * 所有 Handler 回呼皆檢查 fragment 是否存在、Activity 是否 finishing、`CanvasMgr.isCanvas2Active`
 * 與 `isHidden / isRemoving`。
 */
class MetaPagePlayActionModel() {

    /**
     * Read again by the worker thread and by every handler when a reply arrives, so replacing it
     * while a request runs changes the context that reply uses.
     */
    var fragment: Fragment? = null
    var metaDataModel: MetaDataModel? = null
    var delegate: MetaPagePlayActionDelegate? = null
    /**
     * Only passed to onPurchase. Only loadBundleAndPlay assigns it; playBundleVideo leaves it
     * false through reset, and playVideoData keeps whatever value was already there.
     */
    var layoutFlag: Boolean? = null
    /**
     * Selects the "Tablet" or "Handset" label sent with both the bundle-list request and the
     * video-content request.
     */
    var isTablet: Boolean? = false

    /** findMyVideoContent 請求執行緒。`null` = 未曾發出請求。 */
    var videoThread: FindMyVideoContent6Thread? = null

    /** findMyVideoContent 結果 handler。 */
    val videoHandler = FindMyVideoContent6Handler(this)

    /** findBundleVideoList 結果 handler。 */
    val bundleHandler = FindBundleVideoList4Handler(this)

    /** 目前有效的集數請求代號；取消時遞增，舊回呼即被忽略。 */
    private var bundleRequestId = 0

    /**
     * 依內容決定播放路徑。
     *
     * 1. 解出 zero-price 旗標 `isZeroPrice`（`zeroPriceInfo.isZeroPrice == "Y"` 且 `zeroSourceId` 非空）。
     * 2. play-right 路徑：`videoData.videoPlayRight.hasPlayRight == "Y"` 且 `sources` 非空 →
     *    （AVOD 且需要登入且未登入 → 開登入對話框並 return）否則 AVOD 時記 Firebase，並
     *    delegate.onPlay；無 `sources` 但 `youtube == "Y"` → delegate.onOpenPlayUrl。
     * 3. 非 play-right 路徑：`avod == "Y"` → 開登入對話框 return；`isZeroPrice` → 已登入時發
     *    零元購買請求（結果交 [NoPayPurchaseServiceZeroHandler]），未登入則開登入對話框；否則
     *    `seriesType == "0"` 或 `purchaseInfos` 非空時以 videoData、其餘以 metaDataModel 的影片資料
     *    呼叫 delegate.onPurchase（皆帶 `layoutFlag`）。
     */
    fun handlePlayVideo(videoData: NewVideoDataV4?) {
        // Computed before the null check. For example, isZeroPrice "y" with zeroSourceId "abc"
        // gives true, while zeroSourceId "" or a null zeroPriceInfo gives false.
        val isZeroPrice = videoData?.zeroPriceInfo?.let {
            "Y".equals(it.isZeroPrice, ignoreCase = true) && !it.zeroSourceId.isNullOrEmpty()
        } ?: false
        // A null videoData is ignored, and a null videoPlayRight counts as no play right.
        if (videoData == null) return
        // The comparison ignores case, and a null videoPlayRight or hasPlayRight fails it, which
        // sends the video to the purchase/login branch.
        if ("Y".equals(videoData.videoPlayRight?.hasPlayRight, ignoreCase = true)) {
            if (!videoData.videoPlayRight?.sources.isNullOrEmpty()) {
                // The login gate applies only when all three hold: type AVOD, needLogin "Y" and no
                // logged-in user. A non-AVOD title with needLogin "Y" still plays.
                if ("AVOD".equals(videoData.videoPlayRight?.playRightType, ignoreCase = true) &&
                    "Y".equals(videoData.videoPlayRight?.needLogin, ignoreCase = true) &&
                    !VodUtility.isLoggedIn(fragment?.context)
                ) {
                    // onActionStart is called before the login dialog, so the delegate sees a
                    // start even when no playback follows.
                    if (delegate != null) delegate!!.onActionStart()
                    VodAlert.getInstance().showLoginDialog(fragment?.context, false)
                    return
                }
                // The fragment is needed for getString. The event is logged before onActionStart
                // and onPlay, and only for AVOD.
                if (fragment != null && "AVOD".equals(videoData.videoPlayRight?.playRightType, ignoreCase = true)) {
                    FirebaseManager.logActionEvent(
                        "Play",
                        fragment!!.getString(R.string.firebase_play_ga_play_name),
                        fragment!!.getString(R.string.GA_HOME_EVENT_PLAY, videoData.videoTitle)
                    )
                }
                if (delegate != null) {
                    delegate!!.onActionStart()
                    // The third argument is always false here; only the zero-price handler passes
                    // a computed value.
                    delegate!!.onPlay(fragment, videoData, false)
                }
            } else {
                // With no sources and youtube not "Y", nothing happens and onActionStart is
                // not called.
                if ("Y".equals(videoData.youtube, ignoreCase = true)) {
                    // If there is no delegate, this branch does nothing at all, not even call
                    // onActionStart.
                    if (delegate != null) {
                        delegate!!.onActionStart()
                        delegate!!.onOpenPlayUrl(fragment, videoData)
                    }
                }
            }
        } else {
            // This branch shows the login dialog without checking whether the user is already
            // logged in, unlike the zero-price branch below.
            if ("Y".equals(videoData.avod, ignoreCase = true)) {
                if (delegate != null) delegate!!.onActionStart()
                VodAlert.getInstance().showLoginDialog(fragment?.context, false)
            } else if (isZeroPrice) {
                // onActionStart fires before the login check, so it also fires when only the
                // login dialog follows.
                if (delegate != null) delegate!!.onActionStart()
                if (VodUtility.isLoggedIn(fragment?.context)) {
                    // The handler is created here on the calling thread and carries this
                    // videoData. The purchase result is judged against this snapshot, not against
                    // a fresh fetch.
                    NoPayPurchaseServiceZeroThread(
                        videoData.videoId,
                        videoData.zeroPriceInfo?.zeroSourceId,
                        NoPayPurchaseServiceZeroHandler(this, videoData),
                        fragment?.context
                    ).start()
                } else {
                    // Without a login, no purchase request is sent, and onActionStart has already
                    // fired.
                    VodAlert.getInstance().showLoginDialog(fragment?.context, false)
                }
            } else {
                if (delegate != null) {
                    delegate!!.onActionStart()
                    // The seriesType checked here is metaDataModel's, not videoData's. For
                    // example, "0" passes videoData; "1" with empty purchaseInfos passes
                    // metaDataModel.videoData; "1" with purchase infos passes videoData.
                    if ("0".equals(metaDataModel?.videoData?.seriesType, ignoreCase = true)) {
                        delegate!!.onPurchase(videoData, layoutFlag)
                    } else if (videoData.purchaseInfos.isNullOrEmpty()) {
                        delegate!!.onPurchase(metaDataModel?.videoData, layoutFlag)
                    } else {
                        delegate!!.onPurchase(videoData, layoutFlag)
                    }
                }
            }
        }
    }

    /** 重設 fragment、metaDataModel、delegate 與旗標。 */
    fun reset() {
        // Neither videoThread nor bundleRequestId is touched here, so reset alone does not stop a
        // running request.
        fragment = null
        metaDataModel = null
        delegate = null
        isTablet = false
        // This sets layoutFlag to false, not null, so later onPurchase calls pass false until
        // the flag is set again.
        layoutFlag = false
    }

    /**
     * bundle 播放入口。先取消進行中的請求並重設狀態、設定狀態，
     * 再以目標 bundle entity 的 id 與 typeLabel "0" 發起 findMyVideoContent 請求。
     */
    fun playBundleVideo(fragment: Fragment?, metaDataModel: MetaDataModel?, video: BundleVideo?, delegate: MetaPagePlayActionDelegate?, isTablet: Boolean?) {
        // Besides cancelling, this sets layoutFlag to false, because this entry takes no
        // layoutFlag parameter.
        cancelAndReset()
        this.fragment = fragment
        this.metaDataModel = metaDataModel
        this.delegate = delegate
        this.isTablet = isTablet
        // A null video still starts a thread with a null id, and the reply is handled like any
        // other.
        startVideoRequest(video?.id, "0")
    }

    /**
     * 直接對已解析好的 [videoData] 呼叫 [handlePlayVideo]（不發集數請求）。
     */
    fun playVideoData(fragment: Fragment?, metaDataModel: MetaDataModel?, videoData: NewVideoDataV4?, delegate: MetaPagePlayActionDelegate?, isTablet: Boolean?) {
        // Pending requests are cancelled first, so an earlier reply cannot reach handlePlayVideo.
        cancelVideoRequests()
        // Unlike the other entry points, reset is not called, so layoutFlag survives from the
        // previous call.
        cancelBundleRequests()
        this.fragment = fragment
        this.metaDataModel = metaDataModel
        this.delegate = delegate
        this.isTablet = isTablet
        handlePlayVideo(videoData)
    }

    /**
     * 以 activity/context/hidden/removing/detached/added/canvas2Active 多重守衛後設定狀態；
     * 依 `videoData.seriesType` 分路：
     *   - `"0"` → [handlePlayVideo] 直接決策；
     *   - 其他 → 經 [FindBundleVideoList4Mgr] 取 bundle 集數清單（結果交
     *     [onBundleVideoListLoaded]）。
     */
    fun loadBundleAndPlay(
        fragment: Fragment?,
        metaDataModel: MetaDataModel?,
        layoutFlag: Boolean?,
        delegate: MetaPagePlayActionDelegate?,
        isTablet: Boolean?
    ) {
        // Cancelling and resetting happen before the guards, so a rejected call still drops
        // earlier work and clears every field.
        cancelAndReset()
        if (fragment == null || fragment.context == null || fragment.activity == null) return
        val activity = fragment.activity
        if (activity != null && activity.isFinishing) return
        if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded) return
        // When canvas2 is inactive, nothing is stored and the model stays in its reset state.
        if (CanvasMgr.getInstance().isCanvas2Active) {
            this.fragment = fragment
            this.metaDataModel = metaDataModel
            this.layoutFlag = layoutFlag
            this.delegate = delegate
            this.isTablet = isTablet
            if ("0".equals(metaDataModel?.videoData?.seriesType, ignoreCase = true)) {
                // seriesType 為 "0" → 直接決策
                handlePlayVideo(metaDataModel?.videoData)
            } else {
                // 先取集數清單，再於回呼中選出要播放的集數
                val bundle = metaDataModel?.videoData?.seriesInfo?.bundleId
                val pageTypeLabel = metaDataModel?.label
                // The device label depends only on the isTablet argument; true gives "Tablet", and
                // false or null gives "Handset".
                val deviceTypeLabel = if (isTablet == true) "Tablet" else "Handset"
                // The id is captured now and compared when the callback runs. For example, a
                // request started at 3 is dropped if cancelBundleRequests has since raised the
                // counter to 4.
                val requestId = bundleRequestId
                FindBundleVideoList4Mgr.getInstance().getBundleVideoList(
                    fragment.activity as AppCompatActivity,
                    bundle,
                    deviceTypeLabel,
                    pageTypeLabel,
                    "N",
                    "1"
                ) { result -> if (requestId == bundleRequestId) onBundleVideoListLoaded(fragment, this, result) }
            }
        }
    }

    /**
     * findBundleVideoList 回呼。
     * 過濾 fragment/context/activity null、finishing、hidden/removing/detached/未 added、canvas2 未啟用；
     * 解出 bundle 集數清單後，以 `nextPlay == "Y"` 的集數（否則取首集）交 [startVideoRequest]。
     */
    private fun onBundleVideoListLoaded(fragment: Fragment?, model: MetaPagePlayActionModel, result: BundleVideoListData?) {
        // The guards are repeated because the fragment may have been hidden, detached or finished
        // while the list was loading.
        if (fragment == null || fragment.context == null || fragment.activity == null) return
        val activity = fragment.activity
        if (activity != null && activity.isFinishing) return
        if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded) return
        if (CanvasMgr.getInstance().isCanvas2Active) {
            val bundleVideos = result?.bundleVideoGroupList?.bundleVideoLists
                ?.firstOrNull()?.bundleVideos
            if (!bundleVideos.isNullOrEmpty()) {
                // The first episode marked nextPlay "Y" wins; otherwise the first one is used. For
                // example, flags N, Y, Y pick the second entry, and N, N pick the first.
                var currentVideo = bundleVideos[0]
                for (bv in bundleVideos) {
                    if ("Y".equals(bv.nextPlay, ignoreCase = true)) {
                        currentVideo = bv
                        break
                    }
                }
                // Going through startVideoRequest cancels any video thread that is still running
                // before the new one starts.
                model.startVideoRequest(currentVideo?.id, "0")
            }
        }
    }

    /**
     * 取消既有 [videoThread]、建立新執行緒（findMyVideoContent 6.0）並啟動。
     * 執行緒完成後由 [FindMyVideoContent6Handler] 經 [handlePlayVideo] 決策。
     */
    fun startVideoRequest(videoId: String?, typeLabel: String?) {
        // Only the newest thread is kept in videoThread. The older one is flagged, so its reply is
        // never posted.
        cancelVideoRequests()
        // The thread reads fragment and isTablet when it runs, not when it is created.
        val thread = FindMyVideoContent6Thread(videoId, typeLabel)
        videoThread = thread
        thread.start()
    }

    /** 取消影片與集數請求並重設狀態。 */
    fun cancelAndReset() {
        cancelVideoRequests()
        cancelBundleRequests()
        reset()
    }

    /** 取消 bundle handler 內所有 callback。 */
    fun cancelBundleRequests() {
        // Raising the counter invalidates the ids captured by pending loadBundleAndPlay callbacks.
        // Removing with null also drops every queued message and runnable on bundleHandler.
        bundleRequestId++
        bundleHandler.removeCallbacksAndMessages(null)
    }

    /** 標記 [videoThread] 取消並清除 handler callback。 */
    fun cancelVideoRequests() {
        // The flag is set under the same lock that deliver uses, so after this no new message can
        // be sent. The removal that follows then drops any message already queued; the reverse
        // order could let a send slip in after the clear.
        videoThread?.let { synchronized(it) { it.cancelled = true } }
        videoHandler.removeCallbacksAndMessages(null)
    }

    // --- 以下為內嵌的 Handler / Thread 類別 ---

    /**
     * 以 videoId + typeLabel 透過 [twmGwDaoImpl] 取得 findMyVideoContent 6.0 結果；成功放入訊息
     * what=5000 帶 [NewVideoDataV4]，否則 what=5001（例外時帶錯誤訊息），經 [videoHandler] 處理。
     * 取消時不遞送訊息。
     */
    inner class FindMyVideoContent6Thread(
        val videoId: String?,
        val sourceType: String?
    ) : Thread() {
        /**
         * Written under the thread's monitor in cancelVideoRequests and read under it in deliver.
         */
        @Volatile var cancelled = false

        override fun run() {
            // The message starts as the failure case with a null obj. The handler shows a toast
            // only when obj is set.
            val msg = Message()
            msg.what = 5001 // 初始占位，失敗時帶錯誤訊息
            try {
                // With no fragment there is no context for the device and user parameters below.
                if (fragment == null) {
                    // This early exit sends the failure message unless the thread has been
                    // cancelled.
                    deliver(msg)
                    return
                }
                val productId = VodUtility.getUid(fragment?.context)
                val platform = VodUtility.getDeviceId(fragment?.context)
                val dmsId = VodUtility.getPrefString(fragment?.context, "dmsId")
                // A null or empty stored dmsId is sent as an empty string.
                val safeDmsId = if (dmsId.isNullOrEmpty()) "" else dmsId
                val nativeAppVersion = VodUtility.getAppVersion(fragment?.context)
                // The flag is "Y" when 4K is supported and empty otherwise, never "N".
                val hasLite = if (VodUtility.is4KSupported(fragment?.context)) "Y" else ""
                val userAgent = IapMgr.getInstance().resolvePayType()
                val appVersion = if (isTablet == true) "Tablet" else "Handset"
                val propertiesData = TwmApplication.propertiesData
                // Without loaded properties, both service flags default to "N".
                val luxuryService = if (propertiesData != null) propertiesData.luxuryService else "N"
                val valueService = if (propertiesData != null) propertiesData.valueService else "N"
                val videoData = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    videoId,
                    sourceType,
                    productId,
                    platform,
                    appVersion,
                    "Y",
                    safeDmsId,
                    hasLite,
                    nativeAppVersion,
                    userAgent,
                    VodUtility.videoQueryParam,
                    VodUtility.videoQueryExtraParam,
                    luxuryService,
                    valueService
                )
                // A null result leaves what at 5001 with a null obj, so the handler ignores it
                // silently.
                if (videoData != null) {
                    msg.what = 5000
                    msg.obj = videoData
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception text becomes the toast; a null message means no toast appears.
                msg.obj = e.message
            }
            deliver(msg)
        }

        /** 未取消時才送出訊息；與取消互斥。 */
        private fun deliver(msg: Message) {
            // Locks the thread object, the same monitor cancelVideoRequests uses, so a check and
            // its send cannot interleave with cancellation.
            synchronized(this) {
                if (!cancelled) videoHandler.sendMessage(msg)
            }
        }
    }

    /**
     * 弱參考持有 model，fragment 為 null、Activity finishing、hidden、removing、canvas2 未啟用時忽略；
     * what=5000 時 obj 為 [NewVideoDataV4] → model.`handlePlayVideo`，否則顯示錯誤訊息文字。
     */
    class FindMyVideoContent6Handler(referent: MetaPagePlayActionModel) : Handler() {
        /**
         * The weak reference keeps a queued message from holding the model alive; if the model is
         * collected, the message is dropped.
         */
        val modelRef: WeakReference<MetaPagePlayActionModel> = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            // Unlike loadBundleAndPlay, this handler does not check isDetached or isAdded before
            // acting.
            if (model.fragment == null) return
            val activity = model.fragment?.activity
            if (activity != null && activity.isFinishing) return
            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (model.fragment?.isHidden == true) return
                if (model.fragment?.isRemoving == true) return
                // Only a what of 5000 carries video data. Any other value is treated as a failure
                // whose obj, when present, is a String.
                if (msg.what == 5000) {
                    // 已解析好的影片資料 → 決策
                    model.handlePlayVideo(msg.obj as NewVideoDataV4)
                } else {
                    // 錯誤訊息（以 String obj 承載）→ 顯示
                    msg.obj?.let { VodUtility.showToast(model.fragment?.context, it as String) }
                }
                // Reached only while canvas2 is active; every earlier guard returns without
                // calling super.
                super.handleMessage(msg)
            }
        }
    }

    /**
     * 收到 what=5000 時，從 `BundleVideoListData` 解出 bundle 集數清單（過濾 hidden/removing、
     * canvas2 未啟用），以 `nextPlay == "Y"` 的集數（否則取首集）交 [startVideoRequest]。
     */
    class FindBundleVideoList4Handler(referent: MetaPagePlayActionModel) : Handler() {
        val modelRef: WeakReference<MetaPagePlayActionModel> = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get() ?: return
            if (CanvasMgr.getInstance().isCanvas2Active) {
                // A null fragment passes these checks, so processing continues without one.
                if (model.fragment != null && model.fragment?.isHidden == true) return
                if (model.fragment != null && model.fragment?.isRemoving == true) return
                // Any what other than 5000 is ignored here, with no toast.
                if (msg.what == 5000) {
                    val result = msg.obj as BundleVideoListData?
                    val bundleVideos = result?.bundleVideoGroupList?.bundleVideoLists
                        ?.firstOrNull()?.bundleVideos
                    // The episode is chosen by the same rule as in onBundleVideoListLoaded: the
                    // first nextPlay "Y", else the first entry.
                    if (bundleVideos.isNullOrEmpty()) return
                    var currentVideo = bundleVideos[0]
                    for (bv in bundleVideos) {
                        if ("Y".equals(bv.nextPlay, ignoreCase = true)) {
                            currentVideo = bv
                            break
                        }
                    }
                    model.startVideoRequest(currentVideo?.id, "0")
                }
                super.handleMessage(msg)
            }
        }
    }

    /**
     * 零元購買結果 handler。what=5000 時以 videoData 決策（hasPlayRight `Y` 且 sources 非 null →
     * delegate.playVideo，否則改走 [startVideoRequest]）；其餘以 context 字串資源顯示失敗訊息。
     */
    class NoPayPurchaseServiceZeroHandler() : Handler() {
        var modelRef: WeakReference<MetaPagePlayActionModel>? = null
        var videoData: NewVideoDataV4? = null

        /**
         * The no-argument constructor leaves modelRef null, and handleMessage then returns at
         * once.
         */
        constructor(manager: MetaPagePlayActionModel?, videoData: NewVideoDataV4?) : this() {
            modelRef = WeakReference(manager)
            this.videoData = videoData
        }

        override fun handleMessage(msg: Message) {
            val model = modelRef?.get() ?: return
            // Requires a live context here, because the failure toast reads a string resource from
            // it.
            if (model.fragment?.context == null) return
            val activity = model.fragment?.activity
            if (activity != null && activity.isFinishing) return
            if (CanvasMgr.getInstance().isCanvas2Active) {
                if (model.fragment != null && model.fragment?.isHidden == true) return
                if (model.fragment != null && model.fragment?.isRemoving == true) return
                if (msg.what == 5000) {
                    if (model.delegate != null) {
                        // True when metaDataModel's seriesType equals "0" in any case; passed as
                        // onPlay's third argument.
                        val isSeries = "0".equals(model.metaDataModel?.videoData?.seriesType, ignoreCase = true)
                        val data = videoData
                        val playRight = data?.videoPlayRight
                        // This check is case-sensitive and accepts an empty but non-null sources
                        // list. handlePlayVideo instead ignores case and requires a non-empty
                        // list.
                        if (playRight != null && "Y" == playRight.hasPlayRight) {
                            if (playRight.sources != null) {
                                model.delegate?.onPlay(model.fragment, data, isSeries)
                            } else {
                                // Fetching the content again sends the fresh reply through
                                // handlePlayVideo, so the purchase outcome decides the play path
                                // there.
                                model.startVideoRequest(videoData?.videoId, "0")
                            }
                        } else {
                            model.startVideoRequest(videoData?.videoId, "0")
                        }
                    }
                } else {
                    // Shown for any result other than 5000, even when no delegate is set.
                    VodUtility.showToast(
                        model.fragment?.context,
                        model.fragment?.context?.getString(R.string.play_zero_sub_failed)
                    )
                }
                // As in the other handlers, super runs only when canvas2 is active and the
                // fragment is neither hidden nor removing.
                super.handleMessage(msg)
            }
        }
    }
}
