/*
 * Drives a video detail page: it reads its arguments, loads the video's metadata on a background
 * thread, binds a set of section models (intro, sale plan, preferences, tabs and the top-area
 * player) to that data, and routes play, cast, purchase and season-switch requests between them.
 * The section models report back through the anonymous delegate objects held in fields, and those
 * delegates call companion helpers that forward to the fragment's own methods. Shared mutable
 * state (contentId, seriesType, autoPlayFlag, pendingPurchase, videoData and dataModel) decides
 * what happens after each load, and handleAutoPlay consumes autoPlayFlag once by setting it to 1.
 * Switching to another video or season goes pauseModels, resetData, restore the category id, set
 * the new ids and flag, then reload. reload restarts the load thread, whose result reaches
 * onVideoDataLoaded through FindMyVideoContent6Handler.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvinix.activity.SubAccountActivity
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageAutoPlayDelegate
import com.ixvinix.delegate.MetaPageCastFlowDelegate
import com.ixvinix.delegate.MetaPageDelayAutoPlayDelegate
import com.ixvinix.delegate.MetaPageIntro1Delegate
import com.ixvinix.delegate.MetaPageNextPlayFlowDelegate
import com.ixvinix.delegate.MetaPagePlayActionDelegate
import com.ixvinix.delegate.MetaPagePlayFlowDelegate
import com.ixvinix.delegate.MetaPagePlaySingleAfterPayDelegate
import com.ixvinix.delegate.MetaPageSalePlanDelegate
import com.ixvinix.delegate.MetaPageTabsDelegate
import com.ixvinix.gestures.GestureTeachingPanel
import com.ixvinix.listener.FragmentListener
import com.ixvinix.listener.MetaPageTopAreaListener
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.manager.MetaPageTopAreaManager
import com.ixvinix.metapage.MetaDataModel
import com.ixvinix.metapage.MetaPageAutoPlayModel
import com.ixvinix.metapage.MetaPageCastFlowModel
import com.ixvinix.metapage.MetaPageDelayAutoPlayModel
import com.ixvinix.metapage.MetaPageIntro1Model
import com.ixvinix.metapage.MetaPageIntro2Model
import com.ixvinix.metapage.MetaPageNextPlayFlowModel
import com.ixvinix.metapage.MetaPagePlayActionModel
import com.ixvinix.metapage.MetaPagePlayFlowModel
import com.ixvinix.metapage.MetaPagePlaySingleAfterPayModel
import com.ixvinix.metapage.MetaPageSalePlanModel
import com.ixvinix.metapage.MetaPageTabsModel
import com.ixvinix.metapage.MetaPageUserPreferModel
import com.ixvinix.model.ShareModel2
import com.ixvinix.model.UpdateToViewListModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.andromedo.core.constant.CoreConstant
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

/** @noinspection deprecation
 */
class MetaPageFragment : BaseFragment() {
    /**
     * Id of the item being shown. It is set from the ContentIdKey argument or from the item being
     * switched to. The load thread queries with it, and logRate and the play-confirm alert include
     * it.
     */
    private var contentId: String? = ""
    /**
     * Compared with "0" to choose query flow "0" or "1" in the load thread. In initViews, the
     * values "0", "1" and "3" pick the action-log code.
     */
    private var seriesType: String? = ""
    /**
     * One-shot instruction read by handleAutoPlay after each load. With 0, phones start the
     * delayed auto-play; 1 does nothing; 2 opens the price list; 3 and 4 cast with and without the
     * trailer; 5 starts MetaPageAutoPlayModel; 6 plays the stored videoData. Each branch from 2 to
     * 6 resets the flag to 1, so it acts only once.
     */
    private var autoPlayFlag: Int? = 0
    private var fromPortal = false
    /**
     * Nullable on purpose, because setPendingPurchase passes the sale plan's status through
     * unchanged. The payment checks compare it with true, so both null and false count as "no
     * purchase pending".
     */
    private var pendingPurchase: Boolean? = false
    /**
     * Not the loaded metadata, which lives in dataModel. This holds the episode handed to
     * loadSeasonVideo until flag 6 plays it after the season loads. handleAutoPlay and resetData
     * clear it.
     */
    private var videoData: NewVideoDataV4? = null
    private var fragmentListener: FragmentListener? = null
    /**
     * Parent view that every section model binds into. initViews assigns it: on phones it is the
     * fragment's root view, on tablets the inner layout inside the header.
     */
    private lateinit var rootRelativeLayout: RelativeLayout
    /**
     * Made visible by the handler when a load does not return data, and hidden again at the start
     * of every updateViews.
     */
    private lateinit var noDataWardingTextView: TextView
    private lateinit var topAreaRelativeLayout: RelativeLayout
    /**
     * Tablet-only views. They stay null on phones, so every use goes through a safe call.
     */
    private var headerRelativeLayout: RelativeLayout? = null
    private var backgroundImageView: ImageView? = null
    private var titleTextView: TextView? = null

    /**
     * Metadata for the current video. resetData replaces it with a fresh instance, and the load
     * methods carry only the uxCategoryId across. The load handler writes videoData into it before
     * onVideoDataLoaded reads it.
     */
    private var dataModel = MetaDataModel()
    /**
     * Limits the restricted-grade age check in updateViews to once per view lifetime.
     * onDestroyView and onDestroy clear it, but resetData does not, so switching videos on the
     * same view skips the check.
     */
    private var restrictedChecked: Boolean? = false
    /**
     * The section models are created eagerly with the fragment. resetData stops or releases each
     * one and then builds a fresh instance.
     */
    private var intro1Model: MetaPageIntro1Model? = MetaPageIntro1Model()
    private var salePlanModel: MetaPageSalePlanModel? = MetaPageSalePlanModel(this)
    private var intro2Model: MetaPageIntro2Model? = MetaPageIntro2Model()
    private var userPreferModel: MetaPageUserPreferModel? = MetaPageUserPreferModel()
    private var tabsModel: MetaPageTabsModel? = MetaPageTabsModel()
    private var castFlowModel: MetaPageCastFlowModel? = MetaPageCastFlowModel()
    private var playFlowModel: MetaPagePlayFlowModel? = MetaPagePlayFlowModel()
    private var playActionModel: MetaPagePlayActionModel? = MetaPagePlayActionModel()
    /**
     * Null until handleAutoPlay sees flag 0 on a phone. stopDelayAutoPlay and the top-area
     * listener's playback-state callback cancel, release and drop it.
     */
    private var delayAutoPlayModel: MetaPageDelayAutoPlayModel? = null
    /**
     * Created only for flag 5. pauseModels, and the next flag-5 run, cancel and drop it.
     */
    private var autoPlayModel: MetaPageAutoPlayModel? = null
    private var nextPlayFlowModel: MetaPageNextPlayFlowModel? = MetaPageNextPlayFlowModel()
    /**
     * Created by playActionDelegate.onPurchase when the series type is not "0". onVideoDataLoaded
     * hands playback to it after a completed payment, and its delegate clears the field once it
     * reports back.
     */
    private var singleAfterPayModel: MetaPagePlaySingleAfterPayModel? = null
    private var gestureTeachingPanel: GestureTeachingPanel? = null
    private var shareModel: ShareModel2? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var topAreaManager: MetaPageTopAreaManager? = null
    /**
     * The thread of the current load. startLoadVideo cancels the previous one before replacing it.
     */
    private var findMyVideoThread: FindMyVideoContent6Thread? = null

    /**
     * Both handlers use the deprecated no-argument Handler constructor, so they bind to the Looper
     * of the thread that constructs the fragment. They hold the fragment only weakly.
     */
    private val findMyVideoHandler = FindMyVideoContent6Handler(this)
    private val updateViewListHandler = UpdateToViewListModelHandler(this)

    /**
     * Network-error dialog. Keeping the reference lets showNetworkErrorDialog refuse to stack a
     * second dialog and lets the teardown methods dismiss it.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Receives results from MetaPageCastFlowModel. Every start callback first cancels any delayed
     * auto-play and sets the flag to 1, so a flag-3 check in the play callbacks no longer marks a
     * trailer.
     */
    private val castFlowDelegate = object : MetaPageCastFlowDelegate {
        override fun onStartPlay(fragment: Fragment?, data: NewVideoDataV4?) {
            releaseDelayAutoPlay(this@MetaPageFragment)
            setAutoPlayFlag(this@MetaPageFragment, 1)
            // Passes false as the third argument, while the delayed auto-play path passes true for
            // the same call.
            getPlayFlowModel(this@MetaPageFragment)?.startPlayFlow(fragment, data, false, playFlowDelegate, isTablet)
        }

        override fun onStartTrialPlay(fragment: Fragment?, data: NewVideoDataV4?) {
            releaseDelayAutoPlay(this@MetaPageFragment)
            setAutoPlayFlag(this@MetaPageFragment, 1)
            getPlayFlowModel(this@MetaPageFragment)?.playWithVideoData(fragment, data, false, playFlowDelegate, isTablet)
        }

        // A refresh from the cast flow only rebuilds the tabs. Neither the metadata nor the top
        // area is touched.
        override fun onRefresh(data: NewVideoDataV4?) {
            getTabsModel(this@MetaPageFragment)?.updateTabs()
        }

        override fun onStartBundlePlay(
            fragment: Fragment?,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            releaseDelayAutoPlay(this@MetaPageFragment)
            setAutoPlayFlag(this@MetaPageFragment, 1)
            // Bundles start by video id with "0" and three false flags. delayAutoPlayDelegate uses
            // true for the last flag, or for the last two in the trailer case.
            getPlayFlowModel(this@MetaPageFragment)?.start(
                fragment, video?.id, "0", false, false, false, playFlowDelegate, isTablet
            )
        }
    }

    /**
     * Receives player-flow callbacks. Each one first drops out when the host is gone or finishing,
     * canvas 2 is not active, or the fragment is hidden or being removed.
     */
    private val playFlowDelegate = object : MetaPagePlayFlowDelegate {
        override fun onPlayStarted(dataModel: MetaDataModel?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            if (dataModel != null) {
                val autoPlayFlag = getAutoPlayFlag(this@MetaPageFragment)
                // A pending flag 3 marks this play as a trailer and is consumed here, so later
                // callbacks do not mark it again.
                if (autoPlayFlag != null && autoPlayFlag == 3) {
                    dataModel.setPlayTrailer(true)
                    setAutoPlayFlag(this@MetaPageFragment, 1)
                }

                val status = VodUtility.getPlayStatus(dataModel)
                // Status 5 from a logged-out user opens the login dialog, and the top area keeps
                // its previous state. onDataModelUpdated applies this gate to a wider set of
                // statuses.
                if (status == 5 && !VodUtility.isLoggedIn(context)) {
                    VodAlert.getInstance().showLoginDialog(context, false)
                    return
                }

                getTopAreaManager(this@MetaPageFragment)?.updateStatus(dataModel, status)
                getGestureTeachingPanel(this@MetaPageFragment)?.show()
            }
        }

        override fun onDataUpdated(dataModel: MetaDataModel?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            // Goes through updateModel to onDataModelUpdated, which repeats the same
            // liveness-independent status and login handling for data updates.
            updateModel(this@MetaPageFragment, dataModel)
        }

        override fun onError(errorType: Int?, errorMessage: String?, data: NewVideoDataV4?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            // The when has no else. Codes 701 to 705, 707, null and any unlisted code show nothing
            // extra here. Every code, listed or not, still reaches handlePlayError afterwards.
            when (errorType) {
                701, 702, 703, 704, 705 -> {}
                706 -> VodAlert.getInstance().showLoginDialog(hostContext, false)
                707 -> {}
                708 -> VodAlert.getInstance()
                    .showStringErrorDialog(hostContext, errorMessage, isFromPortal(this@MetaPageFragment))
                709 -> VodAlert.getInstance()
                    .showCheckFailedDialog(hostContext, isFromPortal(this@MetaPageFragment))
            }
            VodUtility.handlePlayError(hostContext, errorMessage)
        }
    }

    /**
     * Receives results from the next-play flow. Every terminal outcome (error, finish, purchase
     * needed) hides the top-area overlay, while onNextReady only refreshes the status.
     */
    private val nextPlayFlowDelegate = object : MetaPageNextPlayFlowDelegate {
        override fun onError(message: String?) {
            message?.let {
                Log.w("MetaPageFragment", it)
            }
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()
        }

        override fun onFinish() {
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()
        }

        override fun onNeedPurchase(data: NewVideoDataV4?) {
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()
            // Once the overlay is gone, a purchase is offered through the sale plan's price list
            // for the next video.
            getSalePlanModel(this@MetaPageFragment)?.showPriceListForVideo(data)
        }

        override fun onNextReady(dataModel: MetaDataModel?) {
            dataModel?.let {
                val status = VodUtility.getPlayStatus(it)
                getTopAreaManager(this@MetaPageFragment)?.updateStatus(it, status)
            }
        }
    }

    /**
     * Receives results from MetaPagePlayActionModel. A start cancels the delayed auto-play before
     * anything else happens.
     */
    private val playActionDelegate = object : MetaPagePlayActionDelegate {
        override fun onActionStart() {
            releaseDelayAutoPlay(this@MetaPageFragment)
        }

        override fun onPlay(
            fragment: Fragment?, data: NewVideoDataV4?, isPlay: Boolean?
        ) {
            // With isPlay true, the page reloads as that video with flag 4. loadVideo sets the
            // flag and reloads, onVideoDataLoaded runs handleAutoPlay, and flag 4 casts without
            // the trailer.
            if (isPlay == true) {
                playVideo(this@MetaPageFragment, data, 4)
                return
            }
            // With isPlay false or null, the video is cast directly without reloading the page.
            getCastFlowModel(this@MetaPageFragment)?.castVideoData(
                fragment, data, castFlowDelegate, isTablet
            )
        }

        override fun onOpenPlayUrl(fragment: Fragment?, data: NewVideoDataV4?) {
            onPlayVideoRequested(this@MetaPageFragment, data)
        }

        override fun onPurchase(data: NewVideoDataV4?, isPlayTrial: Boolean?) {
            // A video without purchase options shows the network-error dialog instead of a price
            // list.
            if (data?.purchaseInfos != null && data.purchaseInfos!!.isNotEmpty()) {
                getSalePlanModel(this@MetaPageFragment)?.showPriceListForVideo(data)

                val dataModel = getDataModel(this@MetaPageFragment).videoData
                // When the series type is not "0", any running single-after-pay model is stopped
                // and a fresh one watches this purchase, so at most one is active. When it is "0",
                // an existing one is stopped and dropped.
                if (!"0".equals(dataModel?.seriesType, ignoreCase = true)) {
                    singleAfterPayModel?.stop()
                    singleAfterPayModel = null
                    singleAfterPayModel = MetaPagePlaySingleAfterPayModel(
                        this@MetaPageFragment, data, getSingleAfterPayDelegate(), isTablet
                    )
                } else {
                    singleAfterPayModel?.stop()
                    singleAfterPayModel = null
                }
            } else {
                showErrorDialog(this@MetaPageFragment)
            }
        }
    }

    /**
     * Receives actions from the sale-plan section. Apart from onSwitchVideo and
     * onPurchaseStateChanged, each play path logs a "Play" analytics event before acting.
     */
    private val salePlanDelegate = object : MetaPageSalePlanDelegate {
        override fun onActionStart() {
            releaseDelayAutoPlay(this@MetaPageFragment)
        }

        override fun onPlay(
            fragment: Fragment?,
            data: NewVideoDataV4?,
            isPlay: Boolean?
        ) {
            FirebaseManager.logActionEvent(
                "Play",
                getString(R.string.GA_Cast),
                getString(R.string.GA_Cast_Item, data?.videoTitle)
            )
            if (isPlay == true) {
                // Mirrors playActionDelegate.onPlay. True reloads as the video with flag 4, and
                // false or null casts directly.
                playVideo(this@MetaPageFragment, data, 4)
                return
            }
            getCastFlowModel(this@MetaPageFragment)?.castVideoData(
                fragment, data, castFlowDelegate, isTablet
            )
        }

        override fun onOpenPlayUrl(fragment: Fragment?, data: NewVideoDataV4?) {
            FirebaseManager.logActionEvent(
                "Play",
                getString(R.string.GA_Cast),
                getString(R.string.GA_Cast_Item, data?.videoTitle)
            )
            onPlayVideoRequested(this@MetaPageFragment, data)
        }

        override fun onSwitchVideo(data: NewVideoDataV4?, flow: Int?) {
            // Unlike onPlay, the caller chooses the flow, which becomes autoPlayFlag for the
            // reload.
            playVideo(this@MetaPageFragment, data, flow)
        }

        override fun onOpenBundlePlayUrl(
            fragment: Fragment?,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            FirebaseManager.logActionEvent(
                "Play",
                getString(R.string.GA_Cast),
                getString(R.string.GA_Cast_Item, getDataModel(this@MetaPageFragment).videoData?.videoTitle)
            )
            // Opens the bundle's play URL through openBundlePlayUrl, which silently does nothing
            // without a non-empty playUrl.
            onPlayRightChecked(this@MetaPageFragment, video, info)
        }

        override fun onStartBundlePlay(
            fragment: Fragment?,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            FirebaseManager.logActionEvent(
                "Play",
                getString(R.string.GA_Cast),
                getString(R.string.GA_Cast_Item, getDataModel(this@MetaPageFragment).videoData?.videoTitle)
            )
            getCastFlowModel(this@MetaPageFragment)?.castBundleVideo(
                fragment, video, info, castFlowDelegate, isTablet
            )
        }

        override fun onPurchaseStateChanged(status: Boolean?) {
            // The status is stored as given, including null.
            setPendingPurchase(this@MetaPageFragment, status)
        }
    }

    /**
     * Receives actions from the tabs section. Every click handler returns early when the page is
     * not live or the clicked item is null.
     */
    private val tabsDelegate = object : MetaPageTabsDelegate {
        override fun onActionStart() {
            releaseDelayAutoPlay(this@MetaPageFragment)
        }

        override fun onShowDolbyInfo() {
            showBottomSheetFromFlow(this@MetaPageFragment)
        }

        override fun onBundleVideoClick(fragment: Fragment?, video: BundleVideo?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || video == null || !CanvasMgr.getInstance()
                    .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            getPlayActionModel(this@MetaPageFragment)?.playBundleVideo(
                fragment, getDataModel(this@MetaPageFragment), video, playActionDelegate, isTablet
            )
        }

        override fun onVideoClick(fragment: Fragment?, data: NewVideoDataV4?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || data == null || !CanvasMgr.getInstance()
                    .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            // Video clicks go to castVideo without the isTablet argument, unlike the other cast
            // calls.
            getCastFlowModel(this@MetaPageFragment)?.castVideo(
                fragment, data, castFlowDelegate
            )
        }

        override fun onBundleVideoPlay(fragment: Fragment?, video: BundleVideo?) {
            if (hostContext == null || (hostContext as Activity).isFinishing || video == null || !CanvasMgr.getInstance()
                    .isCanvas2Active() || isHidden || isRemoving
            ) {
                return
            }
            FirebaseManager.logActionEvent(
                "Play",
                getString(R.string.GA_Cast),
                getString(R.string.GA_Cast_Item, video.dispName)
            )
            getPlayActionModel(this@MetaPageFragment)?.playBundleVideo(
                fragment, getDataModel(this@MetaPageFragment),
                video, playActionDelegate, isTablet
            )
        }
    }

    /**
     * Receives callbacks from the delayed auto-play. Each one does nothing while the sale plan
     * reports an alert showing; a null or false answer lets it proceed. These callbacks neither
     * cancel the delay model nor change the flag.
     */
    private val delayAutoPlayDelegate = object : MetaPageDelayAutoPlayDelegate {
        override fun onStartBundlePlay(
            fragment: Fragment?,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            getSalePlanModel(this@MetaPageFragment)?.isAlertShowing()?.let {
                if (it) return
            }
            getPlayFlowModel(this@MetaPageFragment)?.start(
                fragment, video?.id, "0", false, false, true,
                playFlowDelegate, isTablet
            )
        }

        override fun onStartPlay(fragment: Fragment?, data: NewVideoDataV4?, isPlay: Boolean?) {
            getSalePlanModel(this@MetaPageFragment)?.isAlertShowing()?.let {
                if (it) return
            }
            getPlayFlowModel(this@MetaPageFragment)?.startPlayFlow(
                fragment, data, true, playFlowDelegate, isTablet
            )
        }

        override fun onStartTrialPlay(fragment: Fragment?, data: NewVideoDataV4?) {
            getSalePlanModel(this@MetaPageFragment)?.isAlertShowing()?.let {
                if (it) return
            }
            getPlayFlowModel(this@MetaPageFragment)?.playWithVideoData(
                fragment, data, true, playFlowDelegate, isTablet
            )
        }

        override fun onStartBundleTrailerPlay(
            fragment: Fragment?,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            getSalePlanModel(this@MetaPageFragment)?.isAlertShowing()?.let {
                if (it) return
            }
            // The first flag is true only for trailer type "2", compared case-insensitively. A
            // null info, trailer info or type gives false.
            val isTrailerAndShowPriceDialog =
                info?.trailerInfo?.trailerType?.let { "2".equals(it, true) } ?: false

            getPlayFlowModel(this@MetaPageFragment)?.start(
                fragment, video?.id, "0",
                isTrailerAndShowPriceDialog, true, true,
                playFlowDelegate, isTablet
            )
        }
    }

    /**
     * Receives callbacks from MetaPageAutoPlayModel (flag 5). Like the cast delegate, each start
     * stops the delayed auto-play and sets the flag to 1 before starting the flow.
     */
    private val autoPlayDelegate = object : MetaPageAutoPlayDelegate {
        override fun onStartBundlePlay(
            fragment: Fragment?,
            video: BundleVideo?,
            data: VideoPlayRightInfo?
        ) {
            releaseDelayAutoPlay(this@MetaPageFragment)
            setAutoPlayFlag(this@MetaPageFragment, 1)

            getPlayFlowModel(this@MetaPageFragment)?.start(
                fragment, video?.id, "0", false, false, false,
                playFlowDelegate, isTablet
            )
        }

        override fun onStartPlay(fragment: Fragment?, data: NewVideoDataV4?, isPlay: Boolean?) {
            releaseDelayAutoPlay(this@MetaPageFragment)
            setAutoPlayFlag(this@MetaPageFragment, 1)

            getPlayFlowModel(this@MetaPageFragment)?.startPlayFlow(
                fragment, data, false, playFlowDelegate, isTablet
            )
        }
    }

    /**
     * Receives the play-right result after a single purchase. It repeats the play-right branch of
     * onVideoDataLoaded without updateViews or handleAutoPlay. The model reference is dropped at
     * the end whatever the result was.
     */
    private val singleAfterPayDelegate = object : MetaPagePlaySingleAfterPayDelegate {
        override fun onPlayRightUpdated(data: NewVideoDataV4?) {
            if (data?.videoPlayRight != null && "Y".equals(data.videoPlayRight.hasPlayRight, true)) {
                if (!data.videoPlayRight.playRightType.isNullOrEmpty()) {
                    // Type "1" clears the after-payment marker and reopens the buy options. Type
                    // "0" goes to handlePlayRight, whose purchasePlan is true only when a purchase
                    // was pending and the payment has just completed.
                    if ("1".equals(data.videoPlayRight.playRightType, true)) {
                        VodUtility.isAfterPayment = false
                        getSalePlanModel(this@MetaPageFragment)?.showVodBuyOptions()
                    } else if ("0".equals(data.videoPlayRight.playRightType, true)) {
                        if (getPendingPurchase(this@MetaPageFragment) == true && VodUtility.isAfterPayment) {
                            VodUtility.isAfterPayment = false
                            processPlayRight(this@MetaPageFragment, data, true)
                        } else {
                            processPlayRight(this@MetaPageFragment, data, false)
                        }
                    }
                    // Cleared whenever the play-right type is non-empty, even for types other than
                    // "0" and "1".
                    setPendingPurchase(this@MetaPageFragment, false)
                }
            } else {
                // Without a play right, the buy options reopen only right after a payment, and the
                // marker is consumed.
                if (VodUtility.isAfterPayment) {
                    VodUtility.isAfterPayment = false
                    getSalePlanModel(this@MetaPageFragment)?.showVodBuyOptions()
                }
            }
            singleAfterPayModel = null
        }
    }

    /**
     * Receives events from MetaPageTopAreaManager. Several overrides, such as onFullscreenEntered
     * and onFavoriteClicked, are empty.
     */
    private val topAreaListener = object : MetaPageTopAreaListener() {
        // Any playback-state change drops the delayed auto-play. Unlike stopDelayAutoPlay, it
        // leaves the overlay as it is.
        override fun onPlaybackStateChanged(isInitState: Boolean, isFullScreen: Boolean) {
            if (delayAutoPlayModel != null) {
                delayAutoPlayModel?.cancel()
                delayAutoPlayModel?.release()
                delayAutoPlayModel = null
            }
        }

        override fun onPlayClicked() {
            val action: String = getString(R.string.GA_Cast)
            val videoTitle: String = getString(
                R.string.GA_Cast_Item,
                getDataModel(this@MetaPageFragment).videoData?.videoTitle
            )
            FirebaseManager.logActionEvent("Play", action, videoTitle)

            // The play button logs first and then asks the play action model to load the bundle
            // and play. Results come back through playActionDelegate.
            getPlayActionModel(this@MetaPageFragment)?.loadBundleAndPlay(
                this@MetaPageFragment, getDataModel(this@MetaPageFragment),
                true, playActionDelegate, isTablet
            )
        }

        override fun onTrailerClicked() {
            // The trailer button opens the price list with the fixed purchase type and channel
            // values shown here.
            getSalePlanModel(this@MetaPageFragment)?.showPriceListWithTitle(
                getDataModel(this@MetaPageFragment).videoData, "SVC", "avod_redir"
            )
        }

        override fun onMetaLoaded(dataModel: MetaDataModel) {
            onMetaUpdated(dataModel)
        }

        // The overlay hides first, then the metadata goes through onDataModelUpdated.
        override fun onMetaUpdated(dataModel: MetaDataModel) {
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()
            updateModel(this@MetaPageFragment, dataModel)
        }

        override fun onFullscreenEntered() {
        }

        // The click is ignored when data is null or the page is not live.
        override fun onVideoClicked(data: NewVideoDataV4?) {
            if (data == null || hostContext == null || (hostContext as Activity?)?.isFinishing == true || !CanvasMgr.getInstance().isCanvas2Active() || isHidden || isRemoving) {
                return
            }

            // For a multi-season title, the season whose id equals the clicked episode's
            // seriesInfo.contentId is found. For example, with seasons [S1, S2] and a clicked
            // episode whose contentId is S2, the match is at index 1 and loadSeasonVideo(S2, data,
            // 6) runs.
            if (getDataModel(this@MetaPageFragment).videoData?.seriesInfo != null && getDataModel(
                    this@MetaPageFragment
                ).videoData?.multiSeasonVideoList != null && getDataModel(
                    this@MetaPageFragment
                ).videoData?.multiSeasonVideoList?.multiSeasonVideos != null
            ) {
                val videoDataArrayList = getDataModel(this@MetaPageFragment).videoData?.multiSeasonVideoList?.multiSeasonVideos
                var i = 0
                val videoDataArrayListSize: Int =
                    videoDataArrayList?.size ?: 0
                while (i < videoDataArrayListSize) {
                    val multiSeasonVideoData = videoDataArrayList?.get(i)

                    if (multiSeasonVideoData?.id
                            .equals(data.seriesInfo?.contentId, ignoreCase = true)
                    ) {
                        val multiSeasonVideoData2 =
                            getDataModel(this@MetaPageFragment).videoData?.multiSeasonVideoList?.multiSeasonVideos?.get(i)
                        playMultiSeasonVideo(this@MetaPageFragment, multiSeasonVideoData2, data, 6)
                        return
                    }
                    i++
                }
            }
            // Runs only when no season matched; a matched season is played by handleAutoPlay
            // through flag 6.
            getPlayActionModel(this@MetaPageFragment)?.playVideoData(
                this@MetaPageFragment, getDataModel(this@MetaPageFragment),
                data, playActionDelegate, isTablet
            )
        }

        override fun onPlayerCompletion(isUserConfirm: Boolean) {
        }

        // Not an override. It resets both video query flags to "N", which the next content query
        // sends, before telling the host which video was picked.
        fun onOpenVideo(dataModel: MetaDataModel) {
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()

            VodUtility.videoQueryFlag = "N"
            VodUtility.videoQuerySubFlag = "N"
            getFragmentListener(this@MetaPageFragment)?.onVideoSelected(dataModel.videoData)
        }

        override fun onFullscreenExited() {
        }

        override fun onSeasonSelected(data: MultiSeasonVideoData?) {
            // Season picks reload the page for that season with flag 1, so nothing auto-plays
            // after the load.
            switchSeasonVideo(this@MetaPageFragment, data, 1)
        }

        override fun onClose() {
            getTopAreaManager(this@MetaPageFragment)?.hideOverlay()
        }

        override fun onBack() {
            // handleBackPressed consumes Back only to rotate a landscape player to portrait.
            // Otherwise the canvas manager handles it.
            if (!handleBackPressed()) {
                CanvasMgr.getInstance().handleBack()
            }
        }

        override fun onFavoriteClicked() {
        }

        override fun onTagClicked(funCode: String, rate: String) {
            onPlayRateRequested(this@MetaPageFragment, funCode, rate)
        }
    }

    override fun onHide() {
    }

    /**
     * On phones, showing the page re-applies the same fullscreen and layout-in-screen flags as
     * initViews. Tablets only get the screen settings.
     */
    override fun onShow() {
        if (!isTablet) {
            if (hostContext != null && !(hostContext as Activity).isFinishing) {
                (hostContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                (hostContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
        }
        VodUtility.applyScreenSettings(hostContext)
    }

    /**
     * Does nothing when no delayed auto-play exists. Otherwise it hides the overlay, then cancels
     * and releases the model before dropping it. The delegates reach it through
     * releaseDelayAutoPlay whenever the user starts an action.
     */
    fun stopDelayAutoPlay() {
        if (delayAutoPlayModel != null) {
            getTopAreaManager(this)?.hideOverlay()
            delayAutoPlayModel?.cancel()
            delayAutoPlayModel?.release()
            delayAutoPlayModel = null
        }
    }

    fun dismissAlertDialog() {
        // The reference is kept when the dialog exists but is not showing.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
            alertDialog = null
        }
    }

    fun refreshSalePlan() {
        salePlanModel?.showVodBuyOptions()
    }

    fun hideTopAreaOverlay() {
        topAreaManager?.hideOverlay()
    }

    fun getSingleAfterPayDelegate(): MetaPagePlaySingleAfterPayDelegate = singleAfterPayDelegate

    fun getSeriesType(): String? = seriesType

    /**
     * Applies a metadata update from the player flows. It marks a trailer for a pending flag 3,
     * gates some statuses behind login, refreshes the top area, delay model, gesture panel and
     * tabs, attaches the next-play flow, and reports the video as viewed. The viewed-list result
     * comes back through updateViewListHandler.
     */
    fun onDataModelUpdated(dataModel: MetaDataModel?) {
        if (dataModel == null) {
            return
        }

        val autoPlayFlag = getAutoPlayFlag(this)
        if (autoPlayFlag != null && autoPlayFlag == 3) {
            dataModel.setPlayTrailer(true)
            setAutoPlayFlag(this, 1)
        }

        val status = VodUtility.getPlayStatus(dataModel)
        // Statuses 1, 2, 4, 5, 7 and 8 need a login here, while 3 and 6 pass without one. A
        // logged-out user gets the dialog and nothing else is refreshed.
        if ((status == 1 || status == 2 || status == 4 || status == 5 || status == 7 || status == 8) && !VodUtility.isLoggedIn(context)) {
            VodAlert.getInstance().showLoginDialog(context, false)
            return
        }

        getTopAreaManager(this)?.updateStatus(dataModel, status)
        delayAutoPlayModel?.update(dataModel)
        getGestureTeachingPanel(this)?.show()
        tabsModel?.updateTabs()
        // The next-play flow is attached on every update with this model, and its outcomes arrive
        // at nextPlayFlowDelegate.
        nextPlayFlowModel?.attach(this, dataModel, nextPlayFlowDelegate, isTablet)

        val updateToViewListModel = UpdateToViewListModel(hostContext)
        // Any series type other than "0", including null, gives "1". For example, seriesType "1"
        // gives flag "1", and seriesType null also gives "1".
        val flag = if (!"0".equals(dataModel.videoData?.seriesType, true)) "1" else "0"
        updateToViewListModel.startUpdate(
            dataModel.videoData?.videoId,
            "3",
            flag,
            updateViewListHandler
        )
    }

    /**
     * Takes the normal path unless all of these hold: the series type is not "0", a
     * single-after-pay model exists, a purchase is pending, and the payment has just completed.
     * Only that case is handed to singleAfterPayModel.startPlayback().
     */
    fun onVideoDataLoaded() {
        val dataModel = getDataModel(this).videoData
        if ("0".equals(dataModel?.seriesType, ignoreCase = true) || singleAfterPayModel == null || pendingPurchase != true || !VodUtility.isAfterPayment) {
            // The analytics name is the multi-season shell's display name when that is non-empty,
            // and the video title otherwise. A null name skips the screen-view log.
            var id = dataModel?.videoTitle
            if (dataModel?.multiSeasonVideoList != null && dataModel.multiSeasonVideoList?.multiSeasonShell != null) {
                if (!dataModel.multiSeasonVideoList?.multiSeasonShell?.dispName.isNullOrEmpty()) {
                    id = dataModel.multiSeasonVideoList?.multiSeasonShell?.dispName
                }
            }
            val action: String = getString(R.string.GA_UnlockClick)
            val videoTitle: String = getString(R.string.GA_Cast_Item, id)
            FirebaseManager.logActionEvent("Click", action, videoTitle)
            id?.let { FirebaseManager.logScreenView(it, "MetaPageFragment") }

            val subAccountUtility = SubAccountUtility.Companion
            // A sub-account opening an "R"-grade video is sent to SubAccountActivity with the lock
            // action and request code 1007, and only when the host is Twm. In this branch, neither
            // updateViews nor handleAutoPlay runs for this load.
            if (subAccountUtility.isSubAccount() && "R".equals(dataModel?.gradeCode, ignoreCase = true)) {
                if (hostContext is Twm) {
                    val intent = Intent(
                        hostContext,
                        SubAccountActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString(
                        subAccountUtility.actionExtraKey(),
                        subAccountUtility.lockAction()
                    )
                    intent.putExtras(bundle)
                    (hostContext as Activity).startActivityForResult(
                        intent, 1007
                    )
                }
            } else {
                // The play-right handling matches singleAfterPayDelegate. handlePlayRight runs
                // with purchasePlan true only for a type-"0" right when a purchase was pending and
                // the payment has just completed.
                if (dataModel?.videoPlayRight != null && "Y".equals(dataModel.videoPlayRight.hasPlayRight, true)) {
                    if (!dataModel.videoPlayRight.playRightType.isNullOrEmpty()) {
                        if ("1".equals(dataModel.videoPlayRight.playRightType, true)) {
                            VodUtility.isAfterPayment = false
                            salePlanModel?.showVodBuyOptions()
                        } else if ("0".equals(dataModel.videoPlayRight.playRightType, true)) {
                            if (pendingPurchase == true && VodUtility.isAfterPayment) {
                                VodUtility.isAfterPayment = false
                                handlePlayRight(dataModel, true)
                            } else {
                                handlePlayRight(dataModel, false)
                            }
                        }
                        pendingPurchase = false
                    }
                } else {
                    if (VodUtility.isAfterPayment) {
                        VodUtility.isAfterPayment = false
                        salePlanModel?.showVodBuyOptions()
                    }
                }
                // The sections are bound to this load's data first, and then handleAutoPlay acts
                // on them. A zero-price purchase handled just above sets flag 4, which this
                // handleAutoPlay then consumes by casting.
                updateViews()
                handleAutoPlay()
            }
        } else {
            singleAfterPayModel?.startPlayback()
        }
    }

    fun handleBackPressed(): Boolean {
        // Returns true only when a player exists and is not in portrait. In that case it switches
        // to portrait.
        val playerModel = topAreaManager?.playerModel
        if (playerModel != null && !playerModel.isPortrait()) {
            topAreaManager?.playerModel?.switchToPortrait()
            return true
        }
        return false
    }

    /**
     * Appends redirectToken as a query parameter only when it is non-empty. Any exception from
     * parsing or starting the activity, such as having no app for the VIEW intent, is printed and
     * ignored.
     */
    private fun openWebUrl(redirectToken: String?, url: String) {
        try {
            val uri = Uri.parse(url)
            val target = if (!redirectToken.isNullOrEmpty()) {
                uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build()
            } else {
                uri
            }
            startActivity(Intent("android.intent.action.VIEW", target))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops all work in flight but keeps the model instances. resetData is what replaces them. The
     * load methods call this before resetting.
     */
    fun pauseModels() {
        VodAlert.getInstance().dismissAlertDialog()
        cancelLoadVideo()
        stopDelayAutoPlay()
        intro1Model?.dismissSeasonPopup()
        salePlanModel?.cancelAndDismiss()
        userPreferModel?.dismissPopupIfShowing()
        tabsModel?.resetSubModels()
        castFlowModel?.stopFetchThread()
        playFlowModel?.stopAll()
        playActionModel?.cancelAndReset()
        nextPlayFlowModel?.cancelAll()

        autoPlayModel?.let {
            it.cancelPending()
            autoPlayModel = null
        }

        // The top area is paused unless autoPlayFlag is 6. A null flag also pauses it.
        if (autoPlayFlag == null || autoPlayFlag != 6) {
            getTopAreaManager(this)?.onPause()
        }
    }

    fun handleAutoPlay() {
        // Does nothing unless the page is live, so a load that finishes while the page is hidden
        // keeps its flag for a later run.
        if (hostContext == null || (hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
        ) {
            return
        }

        val autoPlayFlag = getAutoPlayFlag(this)
        // Flag 0 replaces any delayed auto-play with a new one on phones. Tablets do nothing. In
        // both cases the flag stays 0 and is not reset to 1.
        if (autoPlayFlag != null && autoPlayFlag == 0) {
            if (!isTablet) {
                delayAutoPlayModel?.cancel()
                delayAutoPlayModel?.release()
                delayAutoPlayModel = MetaPageDelayAutoPlayModel()
                delayAutoPlayModel?.start(this, getDataModel(this), delayAutoPlayDelegate, isTablet)
            }
            return
        }

        if (autoPlayFlag != null && autoPlayFlag == 1) {
            return
        }

        if (autoPlayFlag != null && autoPlayFlag == 2) {
            setAutoPlayFlag(this, 1)
            pendingPurchase = true

            // The PurchaseType and reportChannel arguments override the video's
            // defaultPurchaseType and an empty channel. A missing key keeps those values.
            var purchaseType = getDataModel(this).videoData?.defaultPurchaseType
            var reportChannel: String? = ""

            if (fragmentArgs!!.containsKey("PurchaseType")) {
                purchaseType = fragmentArgs!!.getString("PurchaseType", "")
            }

            if (fragmentArgs!!.containsKey("reportChannel")) {
                reportChannel = fragmentArgs!!.getString("reportChannel", "")
            }

            salePlanModel?.showPriceListWithTitle(getDataModel(this).videoData, purchaseType, reportChannel)
        } else if (autoPlayFlag != null && autoPlayFlag == 3) {
            setAutoPlayFlag(this, 1)
            getDataModel(this).setPlayTrailer(true)

            castFlowModel?.castVideoData(this, getDataModel(this).videoData, castFlowDelegate, isTablet)
        } else if (autoPlayFlag != null && autoPlayFlag == 4) {
            setAutoPlayFlag(this, 1)
            getDataModel(this).setPlayTrailer(false)

            castFlowModel?.castVideoData(this, getDataModel(this).videoData, castFlowDelegate, isTablet)
        } else if (autoPlayFlag != null && autoPlayFlag == 5) {
            setAutoPlayFlag(this, 1)
            // Flag 5 replaces any pending MetaPageAutoPlayModel with a fresh one, whose starts
            // come back through autoPlayDelegate.
            dataModel.setPlayTrailer(false)

            autoPlayModel?.let {
                it.cancelPending()
                autoPlayModel = null
            }

            autoPlayModel = MetaPageAutoPlayModel()
            autoPlayModel?.initialize(this, getDataModel(this), autoPlayDelegate, isTablet)
        } else if (autoPlayFlag != null && autoPlayFlag == 6) {
            setAutoPlayFlag(this, 1)
            // Flag 6 plays the episode stored by loadSeasonVideo against the season's freshly
            // loaded model, then drops the episode.
            playActionModel?.playVideoData(this, getDataModel(this), videoData, playActionDelegate, isTablet)
            videoData = null
        }
    }

    fun initShareActivity() {
        // Runs only when SINGLE_FILM holds "actvId=" and the user is logged in. The id is
        // everything after the first marker, so "p?actvId=77" gives "77".
        if (VodUtility.SINGLE_FILM.contains("actvId=") && VodUtility.isLoggedIn(hostContext)) {
            pendingPurchase = true

            val bundle = Bundle()
            val index = VodUtility.SINGLE_FILM.indexOf("actvId=") + "actvId=".length
            val actvId = VodUtility.SINGLE_FILM.substring(index)
            bundle.putString("actvId", actvId)

            if (getDataModel(this).videoData != null) {
                bundle.putString("videoTitle", getDataModel(this).videoData?.videoTitle)
            }

            // One ShareModel2 is reused across calls. Its callback runs playOrConfirmPurchase for
            // the current data.
            if (shareModel == null) {
                shareModel = ShareModel2()
            }

            shareModel?.init(hostContext, bundle, rootRelativeLayout) {
                playOrConfirmPurchase(this)
            }
        }
    }

    fun openBundlePlayUrl(video: BundleVideo?, info: VideoPlayRightInfo?) {
        // Returns silently unless the host is alive and both the video and a non-empty playUrl
        // exist.
        if (hostContext == null || (hostContext as Activity?)?.isFinishing == true || video == null || info == null || info.playUrl.isNullOrEmpty()) {
            return
        }

        val model = UpdateToViewListModel(context)
        // A null handler means the viewed-list result is not delivered here, so the preference
        // section is not refreshed. onDataModelUpdated, by contrast, passes updateViewListHandler.
        model.startUpdate(video.id, "3", "0", null)
        VodUtility.openUrl(context, info.playUrl)
    }

    fun openPlayUrl(data: NewVideoDataV4?) {
        // Same as openBundlePlayUrl, but for a plain video and its own playUrl.
        if (hostContext == null || (hostContext as Activity?)?.isFinishing == true || data == null || data.playUrl.isNullOrEmpty()) {
            return
        }

        val model = UpdateToViewListModel(context)
        model.startUpdate(data.videoId, "3", "0", null)
        VodUtility.openUrl(context, data.playUrl)
    }

    /**
     * Resets per-video state and rebuilds the section models. Each old model is released or
     * stopped before it is replaced. topAreaManager, the auto-play models and singleAfterPayModel
     * are untouched, so updateViews later reuses the same top area through updateDataModel.
     */
    fun resetData() {
        contentId = null
        seriesType = null
        videoData = null
        // Tablets restart at flag 1 and phones at 0, so only phones can start the delayed
        // auto-play after a reset. The load methods overwrite this right away with their flow.
        autoPlayFlag = if (isTablet) 1 else 0
        fromPortal = false
        pendingPurchase = false
        dataModel = MetaDataModel()

        intro1Model?.unregisterProgressListener()
        intro1Model = MetaPageIntro1Model()

        salePlanModel?.release()
        salePlanModel = MetaPageSalePlanModel(this)
        intro2Model = MetaPageIntro2Model()

        userPreferModel?.release()
        userPreferModel = MetaPageUserPreferModel()

        tabsModel?.clear()
        tabsModel = MetaPageTabsModel()

        castFlowModel?.stopFetchThread()
        castFlowModel = MetaPageCastFlowModel()

        playFlowModel?.stopAll()
        playFlowModel = MetaPagePlayFlowModel()

        playActionModel?.cancelAndReset()
        playActionModel = MetaPagePlayActionModel()

        nextPlayFlowModel?.cancelAll()
        nextPlayFlowModel = MetaPageNextPlayFlowModel()
    }

    /**
     * Restarts the metadata load and resumes the top-area player. It does nothing when the page is
     * not live.
     */
    fun reload() {
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden || isRemoving) {
            return
        }

        startLoadVideo()
        getTopAreaManager(this)?.onResume()
    }

    /**
     * Builds the query string for a rate action log from the next-play flow's linked metadata, not
     * from this page's dataModel. It does nothing when that metadata has no video.
     */
    fun logRate(func: String?, rate: String?) {
        if (isHidden || isRemoving || activity?.isFinishing == true || !CanvasMgr.getInstance().isCanvas2Active()) {
            return
        }

        val dataModel = nextPlayFlowModel?.linkedMetaData
        if (dataModel?.videoData == null) {
            return
        }

        try {
            // For example, with contentId "A1", rate "2", seriesType "0", status 1 and no trailer
            // or trial, the result is "CONTENT_ID=A1&rate=2&IS_SERIES=0&playRightType=" followed
            // by the right's type.
            var newFunc =
                "CONTENT_ID=" + this.contentId + "&rate=" + rate +
                        (if ("0".equals(dataModel.videoData?.seriesType, true)) "&IS_SERIES=0" else "&IS_SERIES=1")

            val status = VodUtility.getPlayStatus(dataModel)
            // Trailer, trial or status 5 plays append the trailer and trial types. Otherwise only
            // statuses 1 and 6 append the play-right type.
            if (dataModel.isPlayTrailer() || status == 5 || dataModel.isPlayTrial()) {
                newFunc = newFunc + "&trailerType=" +
                        dataModel.videoData?.trailerType + "&trialRightType=" +
                        dataModel.videoData?.trialRightType
            } else {
                if (status == 1 || status == 6) {
                    newFunc =
                        newFunc + "&playRightType=" +
                                dataModel.videoData?.let {
                                    it.videoPlayRight?.playRightType
                                }
                }
            }

            // Downloaded content adds isPlayDownload, except for trailers and statuses 5 and 3.
            if (!dataModel.isPlayTrailer() && status != 5 && status != 3 && dataModel.isDownloaded) {
                newFunc += "&isPlayDownload=true"
            }

            VodUtility.sendActionLog(hostContext, func, newFunc)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPipParamsBuilder(): PictureInPictureParams.Builder? {
        // Null until updateViews has created the top area.
        return getTopAreaManager(this)?.getPipBuilder()
    }

    /**
     * Builds a fresh info bottom sheet on every call and dismisses any sheet already showing. The
     * layout depends on isTablet.
     */
    fun showDolbyVisionAtmosBottomSheetDlg() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.dismiss()
        }
        bottomSheetDialog = BottomSheetDialog(hostContext!!)

        val view =
            if (isTablet) {
                LayoutInflater.from(hostContext!!)
                    .inflate(R.layout.dialog_dolby_vision_atmos_tablet, null)
            } else {
                LayoutInflater.from(hostContext!!)
                    .inflate(R.layout.dialog_dolby_vision_atmos, null)
            }

        view.findViewById<ImageView>(R.id.dialog_dolby_vision_atmos_close_btn)?.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        view.findViewById<Button>(R.id.dialog_dolby_vision_atmos_go_to_faq_btn)?.setOnClickListener {
            val url = CoreConstant.wwwBaseUrl + "info/faq?nh=true&notValidateFlag=true&subscrChannel=Android"
            // A missing uid or msisdn opens the FAQ page directly. Otherwise it opens only after
            // checkLoginStatus calls back.
            val subAccountId =
                VodUtility.getUid(context)

            if (subAccountId.isNullOrEmpty() || VodUtility.getMsisdn(
                    context
                ).isNullOrEmpty()
            ) {
                (context as Twm).openWebView(url)
            } else {
                VodUtility.checkLoginStatus(hostContext) {
                    (context as Twm).openWebView(url)
                }
            }

            bottomSheetDialog?.dismiss()
        }

        bottomSheetDialog?.setContentView(view)

        // The material bottom-sheet container is made transparent so the inflated layout's own
        // background shows.
        val bottomSheetInternal =
            bottomSheetDialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetInternal?.setBackgroundColor(Color.TRANSPARENT)

        val sheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(view.parent as View)
        // The sheet opens fully expanded with a zero peek height.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.setPeekHeight(0)

        bottomSheetDialog?.setCanceledOnTouchOutside(true)

        // The dialog has already been built at this point, but it is shown only if the page is
        // still live.
        if (hostContext == null || activity?.isFinishing == true || !CanvasMgr.getInstance().isCanvas2Active() || isHidden || isRemoving) {
            return
        }

        bottomSheetDialog?.show()
    }

    /**
     * Shows at most one network-error dialog at a time. A call while one is showing returns
     * without changes.
     */
    fun showNetworkErrorDialog() {
        if (hostContext == null || (hostContext as Activity?)?.isFinishing == true || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
        ) {
            return
        }

        if (alertDialog?.isShowing == true) {
            return
        }

        alertDialog = AlertDialog.Builder(hostContext)
            .setMessage(R.string.alert_message_network_error)
            .setNegativeButton(R.string.ok) { _, _ ->
                alertDialog?.dismiss()
            }
            .setPositiveButton(R.string.alert_button_click_to_faq) { _, _ ->
                if (hostContext == null || (hostContext as Activity?)?.isFinishing == true || !CanvasMgr.getInstance()
                        .isCanvas2Active() || isHidden || isRemoving
                ) {
                    return@setPositiveButton
                }

                openWebUrl(null, "https://www.videoservice.example/info/faq")
                alertDialog?.dismiss()
            }.create()

        alertDialog?.show()
    }

    fun startLoadVideo() {
        // Any earlier load is cancelled first, so only the newest thread can deliver.
        cancelLoadVideo()

        findMyVideoThread = FindMyVideoContent6Thread()
        findMyVideoThread?.start()
    }

    private fun cancelLoadVideo() {
        // The flag stops a running thread from posting, and the handler clear drops both its
        // queued runnable and any message already sent.
        findMyVideoThread?.setCancelled(true)
        findMyVideoHandler.removeCallbacksAndMessages(null)
    }

    override fun refreshPage() {
        if (hostContext == null || (hostContext as Activity?)?.isFinishing == true || !CanvasMgr.getInstance()
                .isCanvas2Active() || isHidden || isRemoving
        ) {
            return
        }

        // The buy options refresh first, then the metadata reloads. Both are skipped when the page
        // is not live.
        refreshSalePlan()
        reload()
    }

    /**
     * Binds every section to the current dataModel after a load. The top-area manager is created
     * once and then updated in place. The intro, sale plan, second intro, preferences and tabs are
     * bound in that order.
     */
    fun updateViews() {
        noDataWardingTextView.visibility = View.GONE

        if (topAreaManager != null) {
            topAreaManager?.updateDataModel(dataModel)
        } else {
            topAreaManager =
                MetaPageTopAreaManager(
                    this,
                    topAreaRelativeLayout,
                    headerRelativeLayout,
                    dataModel,
                    topAreaListener,
                    isTablet
                )
        }

        // A new intro delegate object is created on each bind. Its season pick reloads with flag
        // 1, like the top area's.
        intro1Model?.bindVideoData(this, rootRelativeLayout, dataModel, object : MetaPageIntro1Delegate {
            override fun onActionStart() {
                releaseDelayAutoPlay(this@MetaPageFragment)
            }

            override fun onShowDolbyInfo() {
                showBottomSheetFromFlow(this@MetaPageFragment)
            }

            override fun onSeasonSelected(data: MultiSeasonVideoData?) {
                switchSeasonVideo(this@MetaPageFragment, data, 1)
            }
        }, isTablet)

        salePlanModel?.setup(rootRelativeLayout, dataModel, salePlanDelegate, isTablet)

        intro2Model?.bind(this, rootRelativeLayout, dataModel)

        userPreferModel?.bind(
            this, rootRelativeLayout, dataModel
        )

        tabsModel?.bind(
            this, rootRelativeLayout, dataModel,
            tabsDelegate, isTablet
        )

        // The age check runs once per view for "R"-grade content. It is skipped entirely when
        // restricted_FT is true.
        if (dataModel.videoData?.gradeCode.equals("R", ignoreCase = true) && restrictedChecked == false) {
            restrictedChecked = true

            val restrictAgeDate =
                VodUtility.getPrefString(context, "restricted")

            val isRestrictedFT =
                VodUtility.getPrefBoolean(context, "restricted_FT")

            val c = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val strDate = sdf.format(c.time)

            if (!isRestrictedFT) {
                var showAlert = false
                // The alert is needed when no date is stored or the stored date cannot be parsed.
                if (restrictAgeDate.isNullOrEmpty()) {
                    showAlert = true
                } else {
                    try {
                        val setRestrictAgeDate = Calendar.getInstance()
                        setRestrictAgeDate.setTime(sdf.parse(restrictAgeDate)!!)
                        val currDate = Calendar.getInstance()
                        currDate.setTime(sdf.parse(strDate)!!)
                        // The alert is only needed once the stored date is earlier than today
                        showAlert = setRestrictAgeDate.compareTo(currDate) == -1
                    } catch (_: Exception) {
                        showAlert = true
                    }
                }

                // The dialog also needs the restricted setting to be unset. It stops any delayed
                // auto-play before showing.
                if (showAlert && VodUtility.getRestrictedSetting(context) == null) {
                    stopDelayAutoPlay()
                    VodAlert.getInstance().showRestrictedDialog(context, strDate)
                }
            }
        }

        val isVisible: Boolean = try {
            val glanceInfo = dataModel.videoData!!
            val formatter: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val startDateTime: LocalDateTime =
                LocalDateTime.parse(glanceInfo.authorizeStartDate, formatter)
            val endDateTime: LocalDateTime =
                LocalDateTime.parse(glanceInfo.authorizeEndDate, formatter)
            val range: ClosedRange<LocalDateTime> = startDateTime..endDateTime
            range.contains(LocalDateTime.now())
        } catch (e: Throwable) {
            false
        }

        // Runs on every bind, so a share activity in SINGLE_FILM reinitialises after each load.
        initShareActivity()

        if (isTablet) {
            // The tablet title is the multi-season shell's display name when non-empty, and the
            // video title otherwise.
            var tabletTitle = if (
                dataModel.videoData?.multiSeasonVideoList != null &&
                    dataModel.videoData?.multiSeasonVideoList?.multiSeasonShell != null &&
                    !dataModel.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName.isNullOrEmpty()
            ) {
                dataModel.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName
            } else {
                dataModel.videoData?.videoTitle
            }

            // For series type "3", the display name of the season matching seriesInfo.contentId is
            // appended. A shell named "Show" with a matching season "Season 2" gives "Show Season
            // 2".
            if ("3".equals(dataModel.videoData?.seriesType, ignoreCase = true) && dataModel.videoData?.seriesInfo != null && dataModel.videoData?.multiSeasonVideoList != null && dataModel.videoData?.multiSeasonVideoList?.multiSeasonVideos != null) {
                val videoDataArrayList = dataModel.videoData?.multiSeasonVideoList?.multiSeasonVideos
                val videoDataArrayListSize: Int = videoDataArrayList!!.size
                var i = 0
                while (i < videoDataArrayListSize) {
                    val multiSeasonVideoData = videoDataArrayList[i]
                    if (multiSeasonVideoData.id
                            .equals(dataModel.videoData?.seriesInfo?.contentId, ignoreCase = true)
                    ) {
                        tabletTitle += " " + multiSeasonVideoData.dispName
                        break
                    }

                    i++
                }
            }

            titleTextView?.text = tabletTitle
        }
    }

    /**
     * The category id is read before resetData replaces dataModel and is written back after, so it
     * survives the switch. The episode is kept in videoData for flag 6.
     */
    fun loadSeasonVideo(
        data: MultiSeasonVideoData?,
        videoObj: NewVideoDataV4?,
        flow: Int?
    ) {
        pauseModels()
        val groupSubAccountId: String? = dataModel.getUxCategoryId()
        resetData()
        dataModel.setUxCategoryId(groupSubAccountId)

        contentId = data?.id
        seriesType = data?.seriesType
        videoData = videoObj
        autoPlayFlag = flow
        reload()
    }

    /**
     * Same switch as loadSeasonVideo but without a stored episode, so a flow of 6 would have
     * nothing to play.
     */
    fun loadSeason(data: MultiSeasonVideoData?, flow: Int?) {
        pauseModels()

        val groupSubAccountId: String? = dataModel.getUxCategoryId()
        resetData()
        dataModel.setUxCategoryId(groupSubAccountId)

        contentId = data?.id
        seriesType = data?.seriesType
        autoPlayFlag = flow
        reload()
    }

    /**
     * Same switch for a single video, keyed by its videoId.
     */
    fun loadVideo(data: NewVideoDataV4?, flow: Int?) {
        pauseModels()

        val groupSubAccountId: String? = dataModel.getUxCategoryId()
        resetData()
        dataModel.setUxCategoryId(groupSubAccountId)

        contentId = data?.videoId
        seriesType = data?.seriesType
        autoPlayFlag = flow
        reload()
    }

    fun canPlay(data: NewVideoDataV4?): Boolean {
        var canPlay = false

        // A video can play only with at least one play-right source, a host context and a
        // non-empty videoId.
        if (data?.videoPlayRight != null && data.videoPlayRight?.sources != null && data.videoPlayRight?.sources!!.isNotEmpty() && hostContext != null && !data.videoId.isNullOrEmpty()) {
            canPlay = true
        }

        return canPlay
    }

    /**
     * Does nothing when purchasePlan is false. With true, it refreshes the buy options if
     * VodUtility asks for it and clears pendingPurchase.
     */
    fun handlePlayRight(data: NewVideoDataV4?, purchasePlan: Boolean) {
        if (purchasePlan) {
            if (VodUtility.needRefreshSalePlan) {
                VodUtility.needRefreshSalePlan = false
                refreshSalePlan()
            }

            pendingPurchase = false
            // A SINGLE_FILM share activity stops here, and initShareActivity later handles the
            // play through playOrConfirmPurchase.
            if (!VodUtility.SINGLE_FILM.isNullOrEmpty() && VodUtility.SINGLE_FILM.contains("actvId=")) {
                return
            }
            if (canPlay(data)) {
                if (data?.zeroPriceInfo != null && "Y".equals(data.zeroPriceInfo.isZeroPrice, true)) {
                    // Zero-price videos only set flag 4, which the next handleAutoPlay turns into
                    // a cast. Others get a confirm alert that casts when accepted.
                    autoPlayFlag = 4
                } else {
                    VodAlert.getInstance()
                        .showPlayConfirmAlert(hostContext, contentId) { _, _ ->
                            castFlowModel?.castVideoData(this, data, castFlowDelegate, isTablet)
                        }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments must be parsed before initViews, because initViews reads contentId and
        // seriesType for its action log.
        parseArguments()
        initViews()
        VodUtility.applyScreenSettings(hostContext)

        // A payment-result argument marks a purchase as pending. Without it, the global
        // after-payment marker is cleared so a stale value does not reach this page's checks.
        if (fragmentArgs?.containsKey("LinePayResult") == true) {
            pendingPurchase = true
        } else {
            VodUtility.isAfterPayment = false
        }

        if (view != null) {
            // Makes the root focusable so it can receive the key events that the load handler's
            // key listener sees.
            requireView().isFocusableInTouchMode = true
            requireView().requestFocus()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host is expected to implement FragmentListener. If it does not, the cast
            // exception is printed and the listener stays null, so onOpenVideo notifies no one.
            fragmentListener = context as FragmentListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentOrientation: Int =
            resources.configuration.orientation
        // Either orientation closes the preference popup.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT || currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            userPreferModel?.dismissPopupIfShowing()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments set before creation take precedence. Only a null fragmentArgs falls back to
        // the fragment's arguments.
        if (fragmentArgs == null) {
            fragmentArgs = arguments
        }

        return if (isTablet) {
            inflater
                .inflate(R.layout.fragment_meta_page_tablet, container, false)
        } else {
            inflater.inflate(R.layout.fragment_meta_page, container, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The fullscreen flag is cleared only while the host activity is not finishing.
        if (hostContext != null && !(hostContext as Activity?)?.isFinishing!!) {
            (hostContext as Activity?)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Final teardown: releases alerts, cancels the load, dismisses dialogs and stops or
        // releases every model. The alert singleton is released before its dialog is dismissed.
        VodAlert.getInstance()
            .release()
        VodAlert.getInstance().dismissAlertDialog()
        cancelLoadVideo()

        shareModel?.onDestroy()
        bottomSheetDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        bottomSheetDialog = null
        dismissAlertDialog()

        intro1Model?.unregisterProgressListener()
        salePlanModel?.release()
        userPreferModel?.release()
        tabsModel?.clear()
        castFlowModel?.stopFetchThread()
        playFlowModel?.stopAll()
        playActionModel?.cancelAndReset()
        nextPlayFlowModel?.cancelAll()

        singleAfterPayModel?.let {
            it.stop()
            singleAfterPayModel = null
        }

        restrictedChecked = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The buy options are refreshed as the view goes away, in addition to dismissing dialogs
        // and hiding the overlay.
        shareModel?.onDestroy()
        bottomSheetDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        bottomSheetDialog = null

        refreshSalePlan()
        dismissAlertDialog()
        topAreaManager?.hideOverlay()

        restrictedChecked = false
    }

    override fun onPause() {
        super.onPause()

        // On API 26 and above, a host in picture-in-picture mode keeps playing, so the models are
        // not paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ((hostContext as Activity).isInPictureInPictureMode) {
                return
            }
        }

        pauseModels()
    }

    override fun onResume() {
        super.onResume()

        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden || isRemoving) {
            return
        }

        // A top area reporting picture-in-picture skips the reload, so playback keeps running.
        // Otherwise every resume of a live page restarts the load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val needResumeWhenOnResume =
                topAreaManager?.let { it.isInPip() }
                    ?: false

            if (needResumeWhenOnResume) {
                return
            }
        }

        reload()
    }

    override fun onStart() {
        super.onStart()

        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden || isRemoving) {
            return
        }
    }

    override fun onStop() {
        super.onStop()

        // The stop is forwarded to the top area whether or not the page is live.
        topAreaManager?.onStop()
    }

    /**
     * Argument AutoPlayFlag maps 1 to 4, 2 to 3 and 3 to 5. Other values leave the flag unchanged.
     */
    fun parseArguments() {
        if (fragmentArgs != null) {
            if (fragmentArgs!!.containsKey("ContentIdKey")) {
                contentId =
                    fragmentArgs!!.getString("ContentIdKey")
            }

            if (fragmentArgs!!.containsKey("SeriesType")) {
                seriesType =
                    fragmentArgs!!.getString("SeriesType", "")
            }

            if (fragmentArgs!!.containsKey("uxCategoryId")) {
                dataModel.setUxCategoryId(
                    fragmentArgs!!.getString("uxCategoryId", "")
                )
            }

            if (fragmentArgs!!.containsKey("IsFromPortal")) {
                fromPortal = fragmentArgs!!.getBoolean("IsFromPortal")
            }

            if (fragmentArgs!!.containsKey("AutoPlayFlag")) {
                when (fragmentArgs!!.getInt("AutoPlayFlag")) {
                    1 -> autoPlayFlag = 4
                    2 -> autoPlayFlag = 3
                    3 -> autoPlayFlag = 5
                }
            }

            // Checked last, so it overrides the mapping. For example, AutoPlayFlag 2 together with
            // IsAutoShowPriceDialogKey true ends at 2, not 3.
            if (fragmentArgs!!.containsKey("IsAutoShowPriceDialogKey") && fragmentArgs!!.getBoolean(
                    "IsAutoShowPriceDialogKey"
                )
            ) {
                autoPlayFlag = 2
            }
        }
    }

    private fun initViews() {
        if (view == null) {
            return
        }

        val contentId = contentId

        // Tablets use the header layout, with a background color chosen by API level and an inner
        // layout clipped to 12 dp rounded corners.
        if (isTablet) {
            headerRelativeLayout = requireView().findViewById(R.id.header_relativelayout)
            backgroundImageView = headerRelativeLayout?.findViewById(R.id.meta_page_bg_image)

            updateBackgroundColor()

            rootRelativeLayout =
                headerRelativeLayout?.findViewById<RelativeLayout>(R.id.innerlayout)!!
            rootRelativeLayout.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val corner: Float =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,  /* value = 12 */
                            12F, this@MetaPageFragment.resources.displayMetrics
                        )
                    outline.setRoundRect(
                        0, 0, view.width, view.height,
                        corner
                    )
                }
            }
            rootRelativeLayout.clipToOutline = true
        } else {
            // Phones go fullscreen, and the system bars show only transiently on swipe. The
            // fragment's own root becomes the parent layout.
            if (hostContext != null && !(hostContext as Activity?)?.isFinishing!!) {
                (hostContext as Activity?)?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                (hostContext as Activity?)?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

                val window = (hostContext as Activity).window
                val windowInsetsController =
                    WindowCompat.getInsetsController(window, window.decorView)
                windowInsetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            rootRelativeLayout = requireView() as RelativeLayout
        }

        noDataWardingTextView = rootRelativeLayout.findViewById<TextView>(R.id.warning_text_view)!!
        topAreaRelativeLayout = rootRelativeLayout.findViewById<RelativeLayout>(R.id.top_area_layout)!!

        if (isTablet) {
            titleTextView = rootRelativeLayout.findViewById(R.id.meta_page_tablet_title_text_view)

            val toolbar: Toolbar = rootRelativeLayout.findViewById(R.id.toolbar)!!
            val appBarLayout: AppBarLayout =
                rootRelativeLayout.findViewById(R.id.meta_page_tablet_app_bar_layout)!!

            appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout1, verticalOffset ->
                    onAppBarOffsetChanged(
                        toolbar, appBarLayout, this@MetaPageFragment,
                        appBarLayout1, verticalOffset
                    )
                }
            )
        } else {
            // The top area is sized from the screen width. For example, a width of 1080 gives 1080
            // / 1.777 = 607.7, truncated to 607 pixels.
            topAreaRelativeLayout.layoutParams.height =
                (requireActivity().resources.displayMetrics.widthPixels / 1.777f).toInt()

            gestureTeachingPanel = GestureTeachingPanel(
                requireContext(), rootRelativeLayout,
                topAreaRelativeLayout.layoutParams.height
            )
        }

        // Dots are removed before logging, so "12.34" is logged as "1234".
        var contentGroup = contentId
        if (contentId!!.contains(".")) {
            contentGroup = contentId.replace(".", "", true)
        }

        // Series types "0", "1" and "3" log different codes. Any other type logs nothing.
        if ("0" == getSeriesType()) {
            VodUtility.sendActionLog(hostContext, "CNDES", contentGroup)
        } else if ("1" == getSeriesType()) {
            VodUtility.sendActionLog(hostContext, "CNPKG", contentGroup)
        } else if ("3" == getSeriesType()) {
            VodUtility.sendActionLog(hostContext, "CNGRP", contentGroup)
        }
    }

    /** @noinspection deprecation
     */
    private fun updateBackgroundColor() {
        if (requireActivity().isFinishing || !CanvasMgr.getInstance().isCanvas2Active() || hostContext == null) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            backgroundImageView?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            backgroundImageView?.setBackgroundColor(
                ContextCompat.getColor(
                    hostContext!!,
                    R.color.ok_btn
                )
            )
        }
    }

    /**
     * Delivers load results on the Looper's thread. The weak reference lets a destroyed fragment
     * be collected while messages are queued, and messages for a gone or non-live page are
     * dropped.
     */
    @Suppress("DEPRECATION")
    class FindMyVideoContent6Handler(referent: MetaPageFragment) : Handler() {
        private val fragmentRef: WeakReference<MetaPageFragment> = WeakReference<MetaPageFragment>(
            referent
        )

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return

            if (fragment.hostContext == null || (fragment.hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                    .isCanvas2Active() || fragment.isHidden || fragment.isRemoving
            ) {
                return
            }

            // Message 5000 carries the loaded video, which is stored before onVideoDataLoaded runs
            // through refreshView. Any other message shows the warning text.
            if (msg.what == 5000) {
                getDataModel(fragment).videoData = msg.obj as NewVideoDataV4?
                refreshView(fragment)
            } else {
                getNoDataWardingTextView(fragment).visibility = View.VISIBLE
                // The listener returns false, so key events still pass on unhandled.
                fragment.view?.setOnKeyListener { _, _, _ -> false }
            }

            super.handleMessage(msg)
        }
    }

    /**
     * Runs the content query off the main thread. The message starts as 5001 and becomes 5000 with
     * the video only when the query returns while the thread is not cancelled.
     */
    inner class FindMyVideoContent6Thread : Thread() {
        @Volatile
        private var cancelled = false

        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        override fun run() {
            val message = Message()
            message.what = 5001
            try {
                var flow = "0"
                // Any series type other than "0", including null, queries with flow "1".
                if (!"0".equals(
                        getSeriesType(),
                        ignoreCase = true
                    )
                ) flow = "1"

                val isMobile =
                    VodUtility.getUid(hostContext)
                val langId =
                    VodUtility.getDeviceId(hostContext)
                var memIdList = VodUtility.getPrefString(hostContext, "dmsId")
                if (memIdList == null || memIdList.isEmpty()) memIdList = ""
                val subAccountId =
                    VodUtility.getSsoSession(hostContext)

                val signAlong: String =
                    if (VodUtility.is4KSupported(hostContext)) "Y" else ""
                val payType = IapMgr.getInstance().resolvePayType()

                val recentLoginTime: Long =
                    VodUtility.getRecentLoginTime(hostContext)
                val todayTime: Long = Calendar.getInstance().timeInMillis
                // Both times are divided into whole days since the epoch, 86,400,000 ms each, so
                // newMember is "Y" when the last login falls in the same day as now.
                val recentDayLoginTime = recentLoginTime / (24 * 60 * 60 * 1000)
                val todayDayTime = todayTime / (24 * 60 * 60 * 1000)

                var newMember = "N"
                if (recentDayLoginTime == todayDayTime) {
                    newMember = "Y"
                }
                val devType: String = if (isTablet) {
                    "Tablet"
                } else {
                    "Handset"
                }

                val propertiesData = TwmApplication.propertiesData
                val twmWG: String?
                val vasWG: String?
                if (propertiesData == null) {
                    twmWG = "N"
                    vasWG = "N"
                } else {
                    twmWG = propertiesData.luxuryService
                    vasWG = propertiesData.valueService
                }

                val video = twmGwDaoImpl.getInstance()
                    .getVideoContent(
                        getContentId(this@MetaPageFragment), flow,
                        isMobile, langId,
                        devType, "Y", memIdList, signAlong,
                        subAccountId, payType,
                        newMember, VodUtility.videoQueryFlag,
                        VodUtility.videoQuerySubFlag, twmWG, vasWG
                    )

                if (!cancelled) {
                    message.what = 5000
                    message.obj = video
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.obj = e.message
            }

            // A cancelled run never delivers its result; the last check runs on the handler's
            // thread. cancelLoadVideo also clears already queued messages, so only the newest load
            // can reach onVideoDataLoaded.
            if (!cancelled) {
                findMyVideoHandler.post {
                    if (!cancelled) {
                        findMyVideoHandler.sendMessage(message)
                    }
                }
            }
        }
    }

    /**
     * Receives viewed-list updates. Only message 5000 refreshes the preference section's to-view
     * state, and only while the page is live.
     */
    @Suppress("DEPRECATION")
    class UpdateToViewListModelHandler(referent: MetaPageFragment) : Handler() {
        private val fragmentRef: WeakReference<MetaPageFragment> = WeakReference<MetaPageFragment>(
            referent
        )

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return

            if (fragment.hostContext == null || (fragment.hostContext as Activity).isFinishing || !CanvasMgr.getInstance()
                    .isCanvas2Active() || fragment.isHidden || fragment.isRemoving
            ) {
                return
            }

            if (msg.what == 5000) {
                getUserPreferModel(fragment)?.refreshToViewState()
            }

            super.handleMessage(msg)
        }
    }

    /**
     * Static helpers through which the delegates, handlers and share callback reach the fragment's
     * private state and methods. Most simply read, write or forward one call.
     */
    companion object {
        fun playOrConfirmPurchase(fragment: MetaPageFragment) {
            // Nothing happens unless canPlay passes. A zero-price video is cast at once, while any
            // other video asks for confirmation first.
            if (fragment.canPlay(fragment.dataModel.videoData)) {
                if (fragment.dataModel.videoData?.zeroPriceInfo != null && fragment.dataModel.videoData?.zeroPriceInfo?.isZeroPrice.equals(
                        "Y",
                        ignoreCase = true
                    )
                ) {
                    fragment.castFlowModel?.castVideoData(
                        fragment, fragment.dataModel.videoData,
                        fragment.castFlowDelegate,
                        fragment.isTablet
                    )
                } else {
                    VodAlert.getInstance()
                        .showPlayConfirmAlert(fragment.hostContext, fragment.contentId, DialogInterface.OnClickListener { _, _ ->
                            fragment.castFlowModel?.castVideoData(
                                fragment, fragment.dataModel.videoData,
                                fragment.castFlowDelegate,
                                fragment.isTablet
                            )
                        })
                }
            }
        }

        fun onAppBarOffsetChanged(
            toolbar: Toolbar,
            appBarLayout: AppBarLayout,
            fragment: MetaPageFragment,
            appBarLayout1: AppBarLayout,
            verticalOffset: Int
        ) {
            // The app bar counts as fully collapsed when the offset equals the toolbar height
            // minus the app bar height. For example, with a toolbar of 150 and an app bar of 600,
            // that is -450. The title then shows in place of the top area.
            if (verticalOffset == toolbar.height - appBarLayout.height) {
                fragment.titleTextView?.visibility = View.VISIBLE
                fragment.topAreaRelativeLayout.visibility = View.GONE
            } else {
                fragment.topAreaRelativeLayout.visibility = View.VISIBLE
                fragment.titleTextView?.visibility = View.GONE
            }
        }

        fun processPlayRight(
            fragment: MetaPageFragment,
            data: NewVideoDataV4?,
            purchasePlan: Boolean
        ) {
            // Forwards to handlePlayRight, which does nothing when purchasePlan is false.
            fragment.handlePlayRight(data, purchasePlan)
        }

        fun releaseDelayAutoPlay(fragment: MetaPageFragment) {
            // Used by the delegates so that any user action cancels the delayed auto-play and
            // hides its overlay.
            fragment.stopDelayAutoPlay()
        }

        fun getContentId(fragment: MetaPageFragment): String? {
            return fragment.contentId
        }

        fun getDataModel(fragment: MetaPageFragment): MetaDataModel {
            return fragment.dataModel
        }

        fun getAutoPlayFlag(fragment: MetaPageFragment): Int? {
            return fragment.autoPlayFlag
        }

        fun getFragmentListener(fragment: MetaPageFragment): FragmentListener? {
            return fragment.fragmentListener
        }

        fun getGestureTeachingPanel(fragment: MetaPageFragment): GestureTeachingPanel? {
            return fragment.gestureTeachingPanel
        }

        fun getCastFlowModel(fragment: MetaPageFragment): MetaPageCastFlowModel? {
            return fragment.castFlowModel
        }

        fun getNextPlayFlowModel(fragment: MetaPageFragment): MetaPageNextPlayFlowModel? {
            return fragment.nextPlayFlowModel
        }

        fun getPlayActionModel(fragment: MetaPageFragment): MetaPagePlayActionModel? {
            return fragment.playActionModel
        }

        fun getPlayFlowModel(fragment: MetaPageFragment): MetaPagePlayFlowModel? {
            return fragment.playFlowModel
        }

        fun getSalePlanModel(fragment: MetaPageFragment): MetaPageSalePlanModel? {
            return fragment.salePlanModel
        }

        fun getTabsModel(fragment: MetaPageFragment): MetaPageTabsModel? {
            return fragment.tabsModel
        }

        fun getTopAreaManager(fragment: MetaPageFragment): MetaPageTopAreaManager? {
            return fragment.topAreaManager
        }

        fun getUserPreferModel(fragment: MetaPageFragment): MetaPageUserPreferModel? {
            return fragment.userPreferModel
        }

        fun getNoDataWardingTextView(fragment: MetaPageFragment): TextView {
            return fragment.noDataWardingTextView
        }

        fun updateModel(fragment: MetaPageFragment, dataModel: MetaDataModel?) {
            // Every metadata update from the flows and the top area funnels through
            // onDataModelUpdated.
            fragment.onDataModelUpdated(dataModel)
        }

        fun refreshView(fragment: MetaPageFragment) {
            // Called by the load handler once videoData is stored in dataModel.
            fragment.onVideoDataLoaded()
        }

        fun getPendingPurchase(fragment: MetaPageFragment): Boolean? {
            return fragment.pendingPurchase
        }

        fun isFromPortal(fragment: MetaPageFragment): Boolean {
            return fragment.fromPortal
        }

        fun onPlayRightChecked(
            fragment: MetaPageFragment,
            video: BundleVideo?,
            info: VideoPlayRightInfo?
        ) {
            fragment.openBundlePlayUrl(video, info)
        }

        fun onPlayVideoRequested(fragment: MetaPageFragment, data: NewVideoDataV4?) {
            fragment.openPlayUrl(data)
        }

        fun onPlayRateRequested(fragment: MetaPageFragment, func: String?, rate: String?) {
            fragment.logRate(func, rate)
        }

        fun setPendingPurchase(fragment: MetaPageFragment, status: Boolean?) {
            // Stores the value as given, including null.
            fragment.pendingPurchase = status
        }

        fun setAutoPlayFlag(fragment: MetaPageFragment, autoPlayFlag: Int?) {
            // The next handleAutoPlay reads this value, so setting 1 suppresses any pending
            // auto-play action.
            fragment.autoPlayFlag = autoPlayFlag
        }

        fun showBottomSheetFromFlow(fragment: MetaPageFragment) {
            fragment.showDolbyVisionAtmosBottomSheetDlg()
        }

        fun showErrorDialog(fragment: MetaPageFragment) {
            fragment.showNetworkErrorDialog()
        }

        fun playMultiSeasonVideo(
            fragment: MetaPageFragment,
            data: MultiSeasonVideoData?,
            videoObj: NewVideoDataV4?,
            flow: Int?
        ) {
            // Reloads the page for the season and keeps the episode for flag 6.
            fragment.loadSeasonVideo(data, videoObj, flow)
        }

        fun switchSeasonVideo(fragment: MetaPageFragment, data: MultiSeasonVideoData?, flow: Int?) {
            fragment.loadSeason(data, flow)
        }

        fun playVideo(fragment: MetaPageFragment, data: NewVideoDataV4?, flow: Int?) {
            // Reloads the page as the given video, with flow becoming the auto-play flag.
            fragment.loadVideo(data, flow)
        }
    }
}
