/*
 * Drives the sale-plan area of a detail page: which watch action is shown, which purchase buttons
 * appear, and where a tap on each one leads. setup checks that the fragment is still live and
 * binds the views. For series type "0" it then renders synchronously from the page's own video
 * data through showVodBuyOptions. For other series types it loads a bundle list, picks one video,
 * fetches that video's play right on a worker thread, and posts the result through
 * FindVideoPlayRightHandler to showPlayRight. Both render paths reset every button, wire the
 * action layout, and pass to handlePurchaseOptions. Purchase taps run through onPurchaseSelected
 * into either the credit-exchange dialog or a PriceListAlert2, whose outcomes
 * priceListAlertDelegate forwards to the MetaPageSalePlanDelegate.
 */
package com.ixvinix.metapage

import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvinix.alert.PriceListAlert2
import com.ixvinix.alert.VodAlert
import com.ixvinix.delegate.MetaPageSalePlanDelegate
import com.ixvinix.delegate.PriceListAlertDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.NoPayPurchaseServiceZeroThread
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.domain.PurchaseInfo
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference

/**
 * Holds the fragment for its whole life and reads its lifecycle flags before nearly every UI step,
 * because results and clicks can arrive after the page has gone.
 */
class MetaPageSalePlanModel(private val fragment: Fragment) {
    /**
     * Container found by setup under rootLayout; every other view is looked up inside it, so while
     * it is null all the view fields stay null and their safe calls do nothing.
     */
    private var planView: LinearLayout? = null
    /**
     * Tappable watch-action row; its listener is replaced on each render, and labelText inside it
     * carries the action caption.
     */
    private var actionLayout: LinearLayout? = null
    private var labelText: TextView? = null
    /**
     * These two buttons and two spacers are used on both tablet and handset; the first button
     * holds a lone option only when no watch action is shown.
     */
    private var firstButton: Button? = null
    private var firstSpacer: Space? = null
    private var secondButton: Button? = null
    private var secondSpacer: Space? = null
    /**
     * Handset-only pair; bindViews looks these up only when tablet is not true.
     */
    private var rowLayout: LinearLayout? = null
    private var rowFirstButton: Button? = null
    private var rowSecondButton: Button? = null
    /**
     * Tablet-only pair; bindViews looks these up only when tablet is true.
     */
    private var wideFirstButton: Button? = null
    private var wideSpacer: Space? = null
    private var wideSecondButton: Button? = null
    private var rootLayout: RelativeLayout? = null
    private var dataModel: MetaDataModel? = null
    private var delegate: MetaPageSalePlanDelegate? = null
    /**
     * Thread and handler are replaced together in searchPlayRight, and cancelPendingRequests stops
     * both the thread's send and any message already queued.
     */
    private var playRightThread: FindVideoPlayRightThread? = null
    private var playRightHandler: FindVideoPlayRightHandler? = null
    /**
     * The most recent alert built by showPriceListWithTitle; the alert built in onPriceListClick
     * is never stored here.
     */
    private var priceListAlert: PriceListAlert2? = null
    /**
     * Built with the model itself, and holds it only through a weak reference.
     */
    private val bundleVideoListHandler = FindBundleVideoList4Handler(this)
    /**
     * Only the latest credit-exchange dialog is kept; the click handlers, dismissAlerts and
     * release dismiss it through this field.
     */
    private var dialog: AlertDialog? = null
    /**
     * Only true selects the tablet layout; null and false both take the handset path everywhere.
     */
    private var tablet: Boolean? = false

    /**
     * Reports true if either the stored price-list alert or the credit-exchange dialog is on
     * screen; a PriceListAlert2 opened from onPriceListClick is not counted.
     */
    fun isAlertShowing(): Boolean {
        return (priceListAlert != null && priceListAlert!!.isDialogShowing) ||
                (dialog != null && dialog!!.isShowing)
    }

    fun showTransactionDialog(videoData: NewVideoDataV4?, purchaseInfo: PurchaseInfo) {
        // Returns quietly when the fragment is leaving or its activity is finishing, so no dialog
        // is attached to a dead window.
        if (fragment.isRemoving || fragment.isHidden) return
        if (fragment.activity != null && fragment.requireActivity().isFinishing) return

        // Inflating through the themed wrapper and building the dialog from the same wrapper gives
        // both the view and the dialog the transaction style.
        val contextThemeWrapper = ContextThemeWrapper(fragment.context, R.style.TMNOW_ThemeTransaction)
        val view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.dialog_transaction, null)
        val messageText = view.findViewById<TextView>(R.id.credit_exchange_message)
        val btnGoPay = view.findViewById<TextView>(R.id.btn_go_pay)
        // The three buttons lead to the full price list, to the price list opened on this
        // purchase's tab, or to a plain close; every path dismisses this dialog.
        btnGoPay.setOnClickListener { onPriceListClick(this, videoData, it) }

        val btnCreditExchange = view.findViewById<TextView>(R.id.btn_credit_exchange)
        btnCreditExchange.setOnClickListener { onPurchaseInfoClick(this, videoData, purchaseInfo, it) }

        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        btnCancel.setOnClickListener { onCloseClick(this, it) }

        // The message is filled with the credit service name, its remaining credit and the video's
        // yValue, in that order, as format arguments.
        messageText.text = fragment.getString(
            R.string.credit_exchange_paytype_warning,
            videoData?.creditService?.name,
            videoData?.creditService?.remainCredit,
            videoData?.yValue
        )

        // Server wordings relabel the buttons by id, compared without case. The loop never breaks,
        // so when two entries share an id, the last one wins; ids that match neither keep the
        // layout's default text.
        if (videoData?.uiWordings?.size != null && videoData.uiWordings!!.size > 0) {
            for (i in videoData.uiWordings!!.indices) {
                val wordingId = videoData.uiWordings!![i]?.id
                if ("credit_exchange_month".equals(wordingId, ignoreCase = true)) {
                    btnGoPay.text = videoData.uiWordings!![i]?.wording.toString()
                } else if ("single_rent".equals(wordingId, ignoreCase = true)) {
                    btnCreditExchange.text = videoData.uiWordings!![i]?.wording.toString()
                }
            }
        }

        val alertDialog = MaterialAlertDialogBuilder(contextThemeWrapper)
            .setView(view)
            .setCancelable(true)
        // Stored so the handlers and dismissAlerts or release can close it later.
        dialog = alertDialog.create()
        dialog?.show()
    }

    /**
     * Full stop in three steps: silence the play-right worker, drop any queued bundle messages,
     * then close whatever alerts are showing.
     */
    fun cancelAndDismiss() {
        cancelPendingRequests()
        cancelBundleSearch()
        dismissAlerts()
    }

    fun dismissAlerts() {
        // The price-list alert is released even when it is not showing; the field keeps its
        // reference afterwards.
        if (priceListAlert != null) {
            priceListAlert!!.dismissAndRelease()
        }

        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Requires planView and tablet to be assigned first, which setup does just before calling
     * this. Only one of the two option pairs is looked up, so the other pair stays null or keeps
     * whatever an earlier setup bound.
     */
    fun bindViews() {
        actionLayout = planView?.findViewById(R.id.btn_play_avod) as LinearLayout?
        labelText = actionLayout?.findViewById(R.id.play_avod_tx) as TextView?
        firstButton = planView?.findViewById(R.id.btn_buy_left_handfree) as Button?
        firstSpacer = planView?.findViewById(R.id.btn_buy_spacer_handfree) as Space?
        secondButton = planView?.findViewById(R.id.btn_buy_right_handfree) as Button?
        secondSpacer = planView?.findViewById(R.id.btn_buy_spacer_middle) as Space?
        if (this.tablet == true) {
            wideFirstButton = planView?.findViewById(R.id.btn_buy_left_tablets) as Button?
            wideSpacer = planView?.findViewById(R.id.btn_buy_spacer_tablets) as Space?
            wideSecondButton = planView?.findViewById(R.id.btn_buy_right_tablets) as Button?
        } else {
            rowLayout = planView?.findViewById(R.id.two_btn_wrap_layout) as LinearLayout?
            rowFirstButton = rowLayout?.findViewById(R.id.btn_buy_left) as Button?
            rowSecondButton = rowLayout?.findViewById(R.id.btn_buy_right) as Button?
        }
    }

    fun setup(
        rootLayout: RelativeLayout?, dataModel: MetaDataModel?, delegate: MetaPageSalePlanDelegate?, tablet: Boolean?
    ) {
        // Any failed check returns before any field is stored, so an earlier render and its
        // listeners stay in place. The second group of checks also requires CanvasMgr to report
        // isCanvas2Active.
        if (fragment.context == null || fragment.activity == null || fragment.requireActivity().isFinishing) {
            return
        } else if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        this.rootLayout = rootLayout
        this.dataModel = dataModel
        this.delegate = delegate
        this.tablet = tablet
        // Every view this model touches is located under this container inside the supplied root.
        planView = rootLayout?.findViewById(R.id.plan_wrap_layout) as LinearLayout?
        bindViews()
        // Series type "0" is rendered straight from the page's own video data with no network
        // step; every other value goes through the bundle search below.
        if ("0".equals(dataModel?.videoData?.seriesType, ignoreCase = true)) {
            showVodBuyOptions()
            return
        }

        // Asks for the bundle list of the series, sending the device target and the page label
        // along with fixed "N" and "1" arguments; the callback runs onBundleVideoListLoaded.
        FindBundleVideoList4Mgr.getInstance().getBundleVideoList(
            fragment.requireActivity() as AppCompatActivity,
            dataModel?.videoData?.seriesInfo?.seriesId,
            if (this.tablet == true) "Tablet" else "Handset",
            dataModel?.label,
            "N",
            "1"
        ) { bundleVideoListData -> onBundleVideoListLoaded(this, bundleVideoListData) }
    }

    /**
     * The fragment checks are repeated because this callback runs after an asynchronous load, when
     * the page may already be hidden, removed or detached.
     */
    private fun onBundleVideoListLoaded(
        model: MetaPageSalePlanModel,
        bundleVideoListData: BundleVideoListData?
    ) {
        if (model.fragment.context != null && model.fragment.activity != null &&
            !model.fragment.requireActivity().isFinishing &&
            !model.fragment.isHidden && !model.fragment.isRemoving && !model.fragment.isDetached &&
            model.fragment.isAdded && CanvasMgr.getInstance().isCanvas2Active
        ) {

            val groupList = bundleVideoListData?.bundleVideoGroupList
            // Only the first bundle list of the group is used; getOrNull gives null instead of
            // throwing when there are no lists.
            val bundleVideos = groupList?.bundleVideoLists?.getOrNull(0)?.bundleVideos

            if (bundleVideos != null && bundleVideos.isNotEmpty()) {
                // Chooses the first video whose nextPlay is "Y", and falls back to the first
                // video. For example, [A(nextPlay "N"), B("Y"), C("Y")] picks B.
                var targetVideo: BundleVideo = bundleVideos[0]
                for (video in bundleVideos) {
                    if ("Y".equals(video.nextPlay, ignoreCase = true)) {
                        targetVideo = video
                        break
                    }
                }
                model.searchPlayRight(targetVideo)
            } else {
                // An empty or missing list hides the whole plan area, since there is no video to
                // ask about.
                model.planView?.visibility = View.GONE
            }
        }
    }

    private fun searchPlayRight(bundleVideo: BundleVideo?) {
        // Cancelling first means a slower answer for an earlier video cannot arrive after the
        // answer for this one and overwrite it.
        cancelPendingRequests()
        // A no-argument Handler binds to the Looper of the thread that builds it, so the
        // play-right result is handled on the thread that calls this method.
        playRightHandler = FindVideoPlayRightHandler(this, bundleVideo!!)
        playRightThread = FindVideoPlayRightThread(bundleVideo)
        playRightThread?.start()
    }

    /**
     * Unlike cancelAndDismiss, this leaves the stored price-list alert alone and closes only the
     * credit-exchange dialog.
     */
    fun release() {
        cancelPendingRequests()
        cancelBundleSearch()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    private fun cancelBundleSearch() {
        // A null token removes every queued message and callback for this handler.
        bundleVideoListHandler.removeCallbacksAndMessages(null)
    }

    private fun cancelPendingRequests() {
        // Setting the flag stops the worker from sending when it finishes; its network call is not
        // interrupted.
        if (playRightThread != null) {
            playRightThread!!.setCancelled(true)
        }
        // Also removes a result the worker already posted but the looper has not yet handled.
        playRightHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Renders the bundle path. The watch action is chosen in order of precedence: a play right
     * with sources plays the video; a play right marked isYoutube opens its URL; otherwise AVOD
     * prompts for login; otherwise a zero-price offer starts the free purchase. The purchase
     * buttons are always laid out afterwards.
     */
    fun showPlayRight(bundleVideo: BundleVideo?, playRightInfo: VideoPlayRightInfo?) {
        resetButtons()
        var hasVodPlay = false
        var hasZeroPrice = false
        val zeroPriceInfo = playRightInfo?.zeroPriceInfo
        // A zero price counts only when the flag is "Y" and a source id is present; the flag alone
        // is not enough.
        if (zeroPriceInfo != null && "Y".equals(zeroPriceInfo.isZeroPrice, ignoreCase = true) &&
            !zeroPriceInfo.zeroSourceId.isNullOrEmpty()
        ) {
            hasZeroPrice = true
        }
        val videoPlayRight = playRightInfo!!.videoPlayRight!!

        // With a play right that has neither sources nor isYoutube, no action is wired and the
        // AVOD and zero-price branches are not tried.
        if ("Y".equals(videoPlayRight.hasPlayRight, ignoreCase = true)) {
            val sources = playRightInfo.videoPlayRight?.sources
            if (sources != null && sources.isNotEmpty()) {
                actionLayout?.setOnClickListener { v ->
                    onPlayAvodClick(playRightInfo, this, bundleVideo, v)
                }
                hasVodPlay = true
            } else if ("Y".equals(playRightInfo.isYoutube, ignoreCase = true)) {
                actionLayout?.setOnClickListener { v -> onRentClick(this, bundleVideo, playRightInfo, v) }
                hasVodPlay = true
            }
        } else if ("Y".equals(playRightInfo.isAVOD, ignoreCase = true)) {
            actionLayout?.setOnClickListener { v -> onLoginRequiredClick(this, v) }
            hasVodPlay = true
        } else if (hasZeroPrice) {
            actionLayout?.setOnClickListener(View.OnClickListener { v: View ->
                onZeroPriceClick(this, bundleVideo, playRightInfo, v)
            })
            hasVodPlay = true
        }

        if (hasVodPlay) {
            actionLayout?.visibility = View.VISIBLE
            // A bundle video whose playStatus is "2" gets the trailer caption; every other value
            // gets the watch-now caption.
            if ("2".equals(bundleVideo?.playStatus, ignoreCase = true)) {
                labelText?.text = fragment.getString(R.string.meta_watch_trailer)
            } else {
                labelText?.text = fragment.getString(R.string.upsell_watch_now2)
            }
        }

        handlePurchaseOptions(hasVodPlay)
    }

    /**
     * Lays out the page video's purchase options, whatever the bundle video is. Three, two or one
     * entries each get their own arrangement. Any other non-empty count shows no buttons and still
     * leaves the plan area visible. An empty list hides the area only when no watch action is
     * shown.
     */
    private fun handlePurchaseOptions(hasVodPlay: Boolean) {
        val videoData = dataModel?.videoData
        val purchaseInfos = videoData?.purchaseInfos
        if (!purchaseInfos.isNullOrEmpty()) {
            val purchaseInfos1 = dataModel?.videoData?.purchaseInfos
            // Determine the number and type of purchase options to display
            if (purchaseInfos1 != null && purchaseInfos1.size == 3) {
                // Handle Triple Purchase Options
                val infos: Array<PurchaseInfo> = purchaseInfos1
                // Captions lose their [large] markers and line breaks, so
                // "Rent\n[large]$50[/large]" becomes "Rent$50".
                val firstButtonText = infos[0].purchaseCaption?.replace("[large]", "")?.replace("[/large]", "")?.replace("\n", "")
                // With a watch action shown, the first option sits in the second slot after the
                // spacer, beside the action; without one, it takes the first slot.
                if (hasVodPlay) {
                    firstSpacer?.visibility = View.VISIBLE
                    secondButton?.visibility = View.VISIBLE
                    secondButton?.text = firstButtonText
                    secondButton?.setOnClickListener { v ->
                        onSingleOnlyClick(infos, this, v)
                    }
                } else {
                    firstButton?.visibility = View.VISIBLE
                    firstButton?.text = firstButtonText
                    firstButton?.setOnClickListener { v ->
                        onFirstOptionClick(infos, this, v)
                    }
                }
                // The middle spacer is shown only in the three-option arrangement.
                secondSpacer?.visibility = View.VISIBLE

                val secondButtonText = infos[1].purchaseCaption?.replace("[large]", "")?.replace("[/large]", "")?.replace("\n", "")
                val thirdButtonText = infos[2].purchaseCaption?.replace("[large]", "")?.replace("[/large]", "")?.replace("\n", "")
                // Options two and three go to the tablet pair on tablets and to the handset row
                // otherwise; each click passes the matching index to onPurchaseSelected.
                if (tablet == true) {
                    wideFirstButton?.visibility = View.VISIBLE
                    wideFirstButton?.text = secondButtonText
                    wideFirstButton?.setOnClickListener { v ->
                        onSecondOptionClick(infos, this, v)
                    }
                    wideSpacer?.visibility = View.VISIBLE
                    wideSecondButton?.visibility = View.VISIBLE
                    wideSecondButton?.text = thirdButtonText
                    wideSecondButton?.setOnClickListener { v ->
                        onThirdOptionClick(infos, this, v)
                    }
                } else {
                    rowLayout?.visibility = View.VISIBLE
                    rowFirstButton?.visibility = View.VISIBLE
                    rowFirstButton?.text = secondButtonText
                    rowFirstButton?.setOnClickListener { v ->
                        onPairSecondClick(infos, this, v)
                    }
                    rowSecondButton?.visibility = View.VISIBLE
                    rowSecondButton?.text = thirdButtonText
                    rowSecondButton?.setOnClickListener { v ->
                        onPairThirdClick(infos, this, v)
                    }
                }
            } else if (purchaseInfos1 != null && purchaseInfos1.size == 2) {
                // Handle Dual Purchase Options
                if (hasVodPlay) {
                    // With two options, both go to the wide or row pair and the first and second
                    // buttons stay hidden; the spacer only pushes the pair away from a visible
                    // watch action.
                    firstSpacer?.visibility = View.VISIBLE
                }
                val infos: Array<PurchaseInfo> = purchaseInfos1
                val firstButtonText = infos[0].purchaseCaption?.replace("[large]", "")?.replace("[/large]", "")?.replace("\n", "")
                val secondButtonText = infos[1].purchaseCaption?.replace("[large]", "")?.replace("[/large]", "")?.replace("\n", "")

                if (tablet == true) {
                    wideFirstButton?.visibility = View.VISIBLE
                    wideFirstButton?.text = firstButtonText
                    wideFirstButton?.setOnClickListener { v ->
                        onWideFirstClick(infos, this, v)
                    }
                    wideSpacer?.visibility = View.VISIBLE
                    wideSecondButton?.visibility = View.VISIBLE
                    wideSecondButton?.text = secondButtonText
                    wideSecondButton?.setOnClickListener { v ->
                        onWideSecondClick(infos, this, v)
                    }
                    // Returning here keeps the handset row, which bindViews left unbound on
                    // tablets, from being touched.
                    return
                }
                rowLayout?.visibility = View.VISIBLE
                rowFirstButton?.visibility = View.VISIBLE
                rowFirstButton?.text = firstButtonText
                rowFirstButton?.setOnClickListener { v ->
                    onTripleFirstClick(infos, this, v)
                }
                rowSecondButton?.visibility = View.VISIBLE
                rowSecondButton?.text = secondButtonText
                rowSecondButton?.setOnClickListener { v ->
                    onTripleSecondClick(infos, this, v)
                }
            } else if (purchaseInfos1 != null && purchaseInfos1.size == 1) {
                // Handle Single Purchase Option
                // Set click listener for the purchase option
                val onClickListener =
                    View.OnClickListener { v: View -> this.onSingleFirstClick(this, purchaseInfos1, v) }

                val purchaseCaption = purchaseInfos1[0].purchaseCaption
                    ?.replace("[large]", "")
                    ?.replace("[/large]", "")
                    ?.replace("\n", "")

                // With a watch action, the option sits beside it in the second slot; otherwise an
                // "SVC" option takes the first slot and any other type takes the second.
                if (hasVodPlay) {
                    firstSpacer?.visibility = View.VISIBLE
                    secondButton?.visibility = View.VISIBLE
                    secondButton?.text = purchaseCaption
                    secondButton?.setOnClickListener(onClickListener)
                    return
                } else if ("SVC".equals(purchaseInfos1[0].purchaseType, ignoreCase = true)) {
                    // "SVC" purchase type
                    firstButton?.visibility = View.VISIBLE
                    firstButton?.text = purchaseCaption
                    firstButton?.setOnClickListener(onClickListener)
                    return
                } else {
                    // Rent or Buy option
                    secondButton?.visibility = View.VISIBLE
                    secondButton?.text = purchaseCaption
                    secondButton?.setOnClickListener(onClickListener)
                    return
                }
            }
            // Any non-empty list ends here, so the plan area is never hidden once options exist.
            return
        }
        // Hide the plan view if no purchase options exist and there is no VodPlay
        if (!hasVodPlay) {
            // Nothing to watch and nothing to buy, so the whole area is removed.
            planView?.visibility = View.GONE
        }
    }

    /**
     * Renders the single-video path from dataModel's videoData, using the same precedence as
     * showPlayRight; the AVOD branch here also leads to the login prompt. The caption is always
     * watch-now, and a "FREE" play right skips the purchase buttons.
     */
    fun showVodBuyOptions() {
        resetButtons()
        var hasVodPlay = false
        var paidOption = false
        var hasZeroPrice = false
        val zeroPriceInfo = dataModel?.videoData?.zeroPriceInfo
        if (zeroPriceInfo != null && "Y".equals(zeroPriceInfo.isZeroPrice, ignoreCase = true)) {
            val zeroSourceId = zeroPriceInfo.zeroSourceId
            if (zeroSourceId != null && zeroSourceId.isNotEmpty()) {
                hasZeroPrice = true
            }
        }
        val videoData = dataModel?.videoData
        // Unlike the bundle path, the zero-price check here reads the page video's own
        // zeroPriceInfo.
        val videoPlayRight = videoData?.videoPlayRight!!

        if ("Y".equals(videoPlayRight.hasPlayRight, ignoreCase = true)) {
            // paidOption is true only when a play right exists and its type is "FREE", which ends
            // rendering before the purchase buttons.
            paidOption = "FREE".equals(videoData!!.videoPlayRight?.playRightType, ignoreCase = true)
            val sources = videoData.videoPlayRight?.sources
            // A play right without sources or youtube leaves the action hidden and skips the
            // remaining branches.
            if (sources != null && sources.isNotEmpty()) {
                actionLayout?.setOnClickListener { view ->
                    onVodPlayClick(videoData, this@MetaPageSalePlanModel, view)
                }
                hasVodPlay = true
            } else if ("Y".equals(videoData.youtube, ignoreCase = true)) {
                actionLayout?.setOnClickListener { view ->
                    onBuyClick(this@MetaPageSalePlanModel, videoData, view)
                }
                hasVodPlay = true
            }
        } else if ("Y".equals(videoData!!.avod, ignoreCase = true)) {
            // AVOD button visible
            actionLayout?.setOnClickListener { view ->
                onDismissClick(
                    this@MetaPageSalePlanModel,
                    view
                )
            }
            hasVodPlay = true
        } else if (hasZeroPrice) {
            actionLayout?.setOnClickListener { view ->
                onZeroPriceVodClick(this@MetaPageSalePlanModel, videoData, view)
            }
            hasVodPlay = true
        }

        if (hasVodPlay) {
            actionLayout?.visibility = View.VISIBLE
            labelText?.text = fragment.getString(R.string.upsell_watch_now2)
        }

        // Returning here keeps every purchase button hidden as resetButtons left it.
        if (paidOption) {
            return
        }
        handlePurchaseOptions(hasVodPlay)
    }

    /**
     * Puts the area back in a known state before each render: the container is visible, and every
     * button and spacer is hidden with its listener cleared, so options from an earlier render
     * cannot linger.
     */
    private fun resetButtons() {
        planView?.visibility = View.VISIBLE
        actionLayout?.visibility = View.GONE
        actionLayout?.setOnClickListener(null)
        firstButton?.visibility = View.GONE
        firstButton?.setOnClickListener(null)
        firstSpacer?.visibility = View.GONE
        secondButton?.visibility = View.GONE
        secondButton?.setOnClickListener(null)
        secondSpacer?.visibility = View.GONE
        if (tablet == true) {
            wideFirstButton?.visibility = View.GONE
            wideFirstButton?.setOnClickListener(null)
            wideSpacer?.visibility = View.GONE
            wideSecondButton?.visibility = View.GONE
            wideSecondButton?.setOnClickListener(null)
        } else {
            // On handsets only the row container is hidden; its two buttons keep their visibility
            // and become visible again through the layout code that sets them explicitly.
            rowLayout?.visibility = View.GONE
            rowFirstButton?.setOnClickListener(null)
            rowSecondButton?.setOnClickListener(null)
        }
    }

    private fun showPriceList(videoData: NewVideoDataV4?, selectedTab: String?) {
        // The same flow without a custom title.
        showPriceListWithTitle(videoData, selectedTab, null)
    }

    /**
     * Builds a fresh alert when a context is available, marks the purchase state as active on the
     * delegate, selects the tab, then starts the pay flow with the id that payment should use. The
     * delegate is told even when no context exists.
     */
    fun showPriceListWithTitle(
        videoData: NewVideoDataV4?,
        selectedTab: String?,
        title: String?
    ) {
        val context = fragment.context
        if (context != null) {
            priceListAlert = PriceListAlert2(
                context,
                rootLayout,
                priceListAlertDelegate,
                selectedTab,
                videoData,
                title
            )
        }
        if (delegate != null) {
            delegate!!.onPurchaseStateChanged(true)
        }
        priceListAlert?.setSelectedTab(selectedTab)
        // Determine the video ID to use for payment processing
        var videoId = videoData?.videoId
        // For series type "3" and any tab other than "SVC", the first purchase of the selected
        // type that has a purchaseId replaces the video id. For example, tab "DTR" with [SVC/p1,
        // DTR/p2] pays with p2.
        if (!"SVC".equals(selectedTab, ignoreCase = true) &&
            "3".equals(videoData?.seriesType, ignoreCase = true) &&
            videoData?.purchaseInfos != null
        ) {
            for (purchaseInfo in videoData.purchaseInfos!!) {
                if (purchaseInfo.purchaseType.equals(selectedTab, ignoreCase = true) &&
                    !purchaseInfo.purchaseId.isNullOrEmpty()
                ) {
                    videoId = purchaseInfo.purchaseId
                    break
                }
            }
        }
        priceListAlert?.startPayFlow(videoId, videoData?.seriesType, null, videoData?.yValue)
    }

    fun showPriceListForVideo(videoData: NewVideoDataV4?) {
        // Nothing happens when the video has no purchase options.
        if (videoData?.purchaseInfos != null && videoData.purchaseInfos!!.size > 0) {
            val creditService = videoData.creditService
            // A rental with remaining credit goes through the credit-exchange dialog first
            if (creditService != null && creditService.remainCredit != "0") {
                // The first "DTR" purchase found opens the credit-exchange dialog, and no price
                // list is shown.
                for (purchaseInfo in videoData.purchaseInfos!!) {
                    if ("DTR".equals(purchaseInfo?.purchaseType, ignoreCase = true) &&
                        videoData.creditService != null &&
                        videoData.creditService?.remainCredit != "0"
                    ) {
                        showTransactionDialog(videoData, purchaseInfo)
                        return
                    }
                }
            }
            // Otherwise the list opens on the video's default purchase type, or on no particular
            // tab when there is none.
            if (!videoData.defaultPurchaseType.isNullOrEmpty()) {
                showPriceList(videoData, videoData.defaultPurchaseType)
                return
            }
            showPriceListWithTitle(videoData, null, null)
        }
    }

    /**
     * The common target of every purchase button. After the lifecycle checks, it logs a "Trans"
     * event for DTR, DTO or SVC only, tells the delegate an action started, then routes a DTR with
     * credit to the credit-exchange dialog and everything else to the price list opened on its own
     * type.
     */
    fun onPurchaseSelected(purchaseInfo: PurchaseInfo) {
        if (fragment.isRemoving || fragment.isHidden) return
        if (fragment.activity != null && fragment.requireActivity().isFinishing) return

        val isRent = "DTR".equals(purchaseInfo.purchaseType, ignoreCase = true)
        if (isRent) {
            val eventLabel = fragment.getString(R.string.play_detail_rent)
            FirebaseManager.logActionEvent("Trans", eventLabel, null)
        } else if ("DTO".equals(purchaseInfo.purchaseType, ignoreCase = true)) {
            val eventLabel = fragment.getString(R.string.play_detail_buy)
            FirebaseManager.logActionEvent("Trans", eventLabel, null)
        } else if ("SVC".equals(purchaseInfo.purchaseType, ignoreCase = true)) {
            val eventLabel = fragment.getString(R.string.subscription_purchase)
            FirebaseManager.logActionEvent("Trans", eventLabel, null)
        }

        delegate?.onActionStart()
        val videoData = dataModel?.videoData

        // 檢查是否需要點數折抵交易對話框
        val hasCredit = "DTR".equals(purchaseInfo.purchaseType, ignoreCase = true) &&
                videoData?.creditService != null &&
                videoData.creditService?.remainCredit != "0"

        if (hasCredit) {
            showTransactionDialog(videoData, purchaseInfo)
        } else {
            showPriceList(videoData, purchaseInfo.purchaseType)
        }
    }

    /**
     * Receives the worker's play-right result. Both references are weak, so a queued message does
     * not keep the model or the video alive. A message is dropped when the model is gone or the
     * page is no longer usable, and only what 5000 is rendered.
     */
    class FindVideoPlayRightHandler() : Handler() {
        private var modelRef: WeakReference<MetaPageSalePlanModel>? = null
        private var videoRef: WeakReference<BundleVideo>? = null

        constructor(model: MetaPageSalePlanModel, video: BundleVideo) : this() {
            modelRef = WeakReference(model)
            videoRef = WeakReference(video)
        }

        override fun handleMessage(msg: Message) {
            if (modelRef != null) {
                val model = modelRef!!.get()
                if (model != null && model.fragment.context != null &&
                    !(model.fragment.activity != null && model.fragment.requireActivity().isFinishing) &&
                    CanvasMgr.getInstance().isCanvas2Active
                ) {
                    if (!model.fragment.isHidden && !model.fragment.isRemoving) {
                        // The worker sends 5000 only with a non-null result; a message left at
                        // 5001 is passed on without any UI change.
                        if (msg.what == 5000) {
                            val playRightInfo = msg.obj as VideoPlayRightInfo?
                            model.showPlayRight(videoRef?.get(), playRightInfo)
                        }
                        super.handleMessage(msg)
                    }
                }
            }
        }
    }

    /**
     * Holds the model weakly and repeats the bundle-video choice of onBundleVideoListLoaded. An
     * empty list returns without hiding the plan area, unlike the callback path.
     */
    private class FindBundleVideoList4Handler(referent: MetaPageSalePlanModel) : Handler() {
        private val modelRef: WeakReference<MetaPageSalePlanModel?>

        init {
            modelRef = WeakReference<MetaPageSalePlanModel?>(referent)
        }

        override fun handleMessage(msg: Message) {
            val model: MetaPageSalePlanModel? = modelRef.get()

            if (model == null || !CanvasMgr.getInstance().isCanvas2Active ||
                model.fragment.isHidden ||
                model.fragment.isRemoving
            ) {
                return
            }

            if (msg.what == 5000) {
                val bundleVideoListData = msg.obj as BundleVideoListData?

                val bundleVideos: MutableList<BundleVideo>? =
                    bundleVideoListData?.bundleVideoGroupList?.bundleVideoLists
                        ?.getOrNull(0)?.bundleVideos

                // A missing or empty list ends handling here, before super.handleMessage is
                // reached.
                if (bundleVideos == null || bundleVideos.isEmpty()) {
                    return
                }

                // Prefer the video flagged as next to play
                var targetVideo: BundleVideo = bundleVideos[0]
                for (video in bundleVideos) {
                    if ("Y".equals(video.nextPlay, ignoreCase = true)) {
                        targetVideo = video
                        break
                    }
                }
                model.searchPlayRight(targetVideo)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Inner class, so it reads the outer fragment, tablet and playRightHandler when it runs.
     */
    private inner class FindVideoPlayRightThread(private val bundleVideo: BundleVideo?) : Thread() {
        private var cancelled = false

        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        override fun run() {
            // The message starts as 5001 and becomes 5000 only when the call returns a result and
            // the thread has not been cancelled.
            val msg = Message()
            msg.what = 5001
            try {
                val userId = VodUtility.getUid(fragment.context)
                val mvpn = VodUtility.getUid(fragment.context)
                val accessToken = VodUtility.getToken(fragment.context)
                // Same device target string that setup sends for the bundle list.
                val target = if (tablet == true) "Tablet" else "Handset"
                val playRightInfo = twmGwDaoImpl.getInstance().getVideoPlayRight(
                    bundleVideo?.id, "0", userId, mvpn, accessToken, target
                )
                if (!cancelled && playRightInfo != null) {
                    msg.obj = playRightInfo
                    msg.what = 5000
                }
            } catch (ex: Exception) {
                // A thrown call still sends the message as 5001, carrying the exception text in
                // obj.
                ex.printStackTrace()
                msg.obj = ex.message
            }
            // Checked again after the call, because cancelPendingRequests may have run while the
            // request was in flight.
            if (!cancelled && playRightHandler != null) {
                playRightHandler?.sendMessage(msg)
            }
        }
    }

    /**
     * Result handler for NoPayPurchaseServiceZeroThread. A non-null videoData plays the page
     * video; otherwise the stored bundle video and play right start a bundle play. Any what other
     * than 5000 shows a network-unstable toast, and the same page checks as the other handlers
     * apply first.
     */
    class NoPayPurchaseServiceZeroHandler() : Handler() {
        private var modelRef: WeakReference<MetaPageSalePlanModel>? = null
        private var videoData: NewVideoDataV4? = null
        private var bundleVideo: BundleVideo? = null
        private var playRightInfo: VideoPlayRightInfo? = null

        constructor(
            model: MetaPageSalePlanModel,
            videoData: NewVideoDataV4?,
            bundleVideo: BundleVideo?,
            playRightInfo: VideoPlayRightInfo?
        ) : this() {
            modelRef = WeakReference(model)
            this.videoData = videoData
            this.bundleVideo = bundleVideo
            this.playRightInfo = playRightInfo
        }

        override fun handleMessage(msg: Message) {
            if (modelRef != null) {
                val model = modelRef!!.get()
                if (model != null && model.fragment.context != null &&
                    !(model.fragment.activity != null && model.fragment.requireActivity().isFinishing) &&
                    CanvasMgr.getInstance().isCanvas2Active
                ) {
                    if (!model.fragment.isHidden && !model.fragment.isRemoving) {
                        if (msg.what == 5000) {
                            if (model.delegate != null) {
                                if (videoData != null) {
                                    // true is passed here, while the direct play in onVodPlayClick
                                    // passes false.
                                    model.delegate!!.onPlay(model.fragment, videoData, true)
                                } else {
                                    model.delegate!!.onStartBundlePlay(model.fragment, bundleVideo, playRightInfo)
                                }
                            }
                        } else {
                            VodUtility.showToast(
                                model.fragment.context,
                                model.fragment.getString(R.string.msg_network_unstable)
                            )
                        }
                        super.handleMessage(msg)
                    }
                }
            }
        }
    }

    // --- Click Handlers ---

    @JvmName("onPriceListClick")
    private fun onPriceListClick(
        model: MetaPageSalePlanModel,
        v: NewVideoDataV4?,
        view: View
    ) {
        // Opens a separate PriceListAlert2 on the video's default tab through show, passing the
        // video id, yValue and credit service. This alert is not stored, so dismissAlerts and
        // isAlertShowing do not see it. The dialog is dismissed only after that.
        if (!(model.fragment.isRemoving || model.fragment.isHidden) &&
            (model.fragment.activity == null || !model.fragment.requireActivity().isFinishing)
        ) {
            val title: String? = null
            val priceListAlert21 = PriceListAlert2(
                model.fragment.requireContext(),
                model.rootLayout,
                model.priceListAlertDelegate, v?.defaultPurchaseType, v, title,
            )
            priceListAlert21.show(v?.videoId, v?.yValue, v?.creditService)
            model.dialog?.dismiss()
        }
    }

    @JvmName("onPurchaseInfoClick")
    private fun onPurchaseInfoClick(
        model: MetaPageSalePlanModel,
        v: NewVideoDataV4?,
        info: PurchaseInfo?,
        view: View
    ) {
        // Opens the price list on the tapped purchase's tab, then closes the credit-exchange
        // dialog.
        if (model.fragment.isRemoving || model.fragment.isHidden) return
        if ((model.fragment.activity != null && model.fragment.requireActivity().isFinishing)) return
        model.showPriceList(v, info?.purchaseType)
        model.dialog?.dismiss()
    }

    @JvmName("onCloseClick")
    private fun onCloseClick(model: MetaPageSalePlanModel, view: View) {
        // Close only, after the same lifecycle checks as the other dialog buttons.
        if (model.fragment.isRemoving || model.fragment.isHidden) return
        if ((model.fragment.activity != null && model.fragment.requireActivity().isFinishing)) return
        model.dialog?.dismiss()
    }

    @JvmName("onPlayAvodClick")
    private fun onPlayAvodClick(
        info: VideoPlayRightInfo,
        model: MetaPageSalePlanModel,
        video: BundleVideo?,
        view: View
    ) {
        // An AVOD right that needs login stops at the login dialog when the user is signed out.
        // Otherwise an AVOD right logs a "Play" event with the content name, and all types then
        // start the bundle play.
        val playRight = info.videoPlayRight
        val isAVOD = "AVOD".equals(playRight?.playRightType, ignoreCase = true)
        val needLogin = "Y".equals(playRight?.needLogin, ignoreCase = true)
        val loggedIn = VodUtility.isLoggedIn(model.fragment.context)
        if (isAVOD && needLogin && !loggedIn) {
            model.delegate?.onActionStart()
            VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
            return
        }
        if (isAVOD) {
            val event = model.fragment.getString(R.string.play_detail_play)
            FirebaseManager.logActionEvent(
                "Play",
                event,
                model.fragment.getString(R.string.trackingEventPlay, video?.contentName)
            )
        }
        model.delegate?.let {
            it.onActionStart()
            it.onStartBundlePlay(model.fragment, video, info)
        }
    }

    @JvmName("onRentClick")
    private fun onRentClick(
        model: MetaPageSalePlanModel,
        video: BundleVideo?,
        info: VideoPlayRightInfo?,
        view: View
    ) {
        // Opens the bundle video's play URL through the delegate rather than playing in the app.
        model.delegate?.let {
            it.onActionStart()
            it.onOpenBundlePlayUrl(model.fragment, video, info)
        }
    }

    @JvmName("onLoginRequiredClick")
    private fun onLoginRequiredClick(model: MetaPageSalePlanModel, view: View) {
        // Any AVOD video without a play right leads here.
        model.delegate?.onActionStart()
        VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
    }

    @JvmName("onZeroPriceClick")
    private fun onZeroPriceClick(
        model: MetaPageSalePlanModel,
        video: BundleVideo?,
        info: VideoPlayRightInfo?,
        view: View
    ) {
        // A signed-in user starts the free purchase with the bundle video id and zero source id;
        // its handler starts a bundle play when it succeeds. A signed-out user gets the login
        // dialog.
        model.delegate?.onActionStart()
        if (VodUtility.isLoggedIn(model.fragment.context)) {
            NoPayPurchaseServiceZeroThread(
                video?.id,
                info?.zeroPriceInfo?.zeroSourceId,
                NoPayPurchaseServiceZeroHandler(model, null, video, info),
                model.fragment.context
            ).start()
        } else {
            VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
        }
    }

    @JvmName("onVodPlayClick")
    private fun onVodPlayClick(v: NewVideoDataV4, model: MetaPageSalePlanModel, view: View) {
        // The single-video version of onPlayAvodClick; it logs the video title and plays the page
        // video through onPlay.
        val playRight = v.videoPlayRight

        // 檢查是否是 AVOD 且需要登入
        val isAVOD = "AVOD".equals(playRight?.playRightType, ignoreCase = true)
        val needLogin = "Y".equals(playRight?.needLogin, ignoreCase = true)
        val isLoggedIn = VodUtility.isLoggedIn(model.fragment.context)

        if (isAVOD && needLogin && !isLoggedIn) {
            model.delegate?.onActionStart()
            VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
            return
        }

        if (isAVOD) {
            val event = model.fragment.getString(R.string.play_detail_play)
            FirebaseManager.logActionEvent(
                "Play",
                event,
                model.fragment.getString(R.string.trackingEventPlay, v.videoTitle)
            )
        }

        // 執行播放邏輯
        model.delegate?.let {
            it.onActionStart()
            it.onPlay(model.fragment, v, false)
        }
    }
    @JvmName("onBuyClick")
    private fun onBuyClick(model: MetaPageSalePlanModel, v: NewVideoDataV4, view: View) {
        // Opens the page video's play URL through the delegate.
        model.delegate?.let {
            it.onActionStart()
            it.onOpenPlayUrl(model.fragment, v)
        }
    }
    @JvmName("onDismissClick")
    private fun onDismissClick(model: MetaPageSalePlanModel, view: View) {
        // Does the same as onLoginRequiredClick: it signals that an action started and shows the
        // login dialog.
        model.delegate?.onActionStart()
        VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
    }

    @JvmName("onZeroPriceVodClick")
    private fun onZeroPriceVodClick(model: MetaPageSalePlanModel, v: NewVideoDataV4, view: View) {
        // The page-video version of onZeroPriceClick; the handler gets the video data, so success
        // calls onPlay.
        model.delegate?.onActionStart()
        if (VodUtility.isLoggedIn(model.fragment.context)) {
            // 執行 0 元購買邏輯
            NoPayPurchaseServiceZeroThread(
                v.videoId,
                v.zeroPriceInfo?.zeroSourceId,
                NoPayPurchaseServiceZeroHandler(model, v, null, null),
                model.fragment.context
            ).start()
        } else {
            // 未登入則顯示登入提示
            VodAlert.getInstance().showLoginDialog(model.fragment.context, false)
        }
    }
    /**
     * Each option handler below only maps its button to an index in the purchase array and
     * forwards to onPurchaseSelected; the array is the one captured when the buttons were laid
     * out.
     */
    @JvmName("onFirstOptionClick")
    private fun onFirstOptionClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[0])
    }

    /**
     * Tablet wide-first button in the three-option layout: second option.
     */
    @JvmName("onSecondOptionClick")
    private fun onSecondOptionClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[1])
    }

    /**
     * Tablet wide-second button in the three-option layout: third option.
     */
    @JvmName("onThirdOptionClick")
    private fun onThirdOptionClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[2])
    }

    /**
     * Handset row first button in the three-option layout: second option.
     */
    @JvmName("onPairSecondClick")
    private fun onPairSecondClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[1])
    }

    /**
     * Handset row second button in the three-option layout: third option.
     */
    @JvmName("onPairThirdClick")
    private fun onPairThirdClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[2])
    }

    /**
     * Tablet wide-first button in the two-option layout: first option.
     */
    @JvmName("onWideFirstClick")
    private fun onWideFirstClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[0])
    }

    @JvmName("onWideSecondClick")
    private fun onWideSecondClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[1])
    }

    /**
     * Handset row first button in the two-option layout: first option.
     */
    @JvmName("onTripleFirstClick")
    private fun onTripleFirstClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[0])
    }

    @JvmName("onTripleSecondClick")
    private fun onTripleSecondClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[1])
    }

    /**
     * Used by the single-option layout in whichever slot that layout chose.
     */
    @JvmName("onSingleFirstClick")
    private fun onSingleFirstClick(
        model: MetaPageSalePlanModel,
        purchaseInfos: Array<PurchaseInfo>,
        view: View
    ) {
        model.onPurchaseSelected(purchaseInfos[0])
    }

    /**
     * Second-slot button in the three-option layout with a watch action: first option.
     */
    @JvmName("onSingleOnlyClick")
    private fun onSingleOnlyClick(
        infos: Array<PurchaseInfo>,
        model: MetaPageSalePlanModel,
        view: View
    ) {
        model.onPurchaseSelected(infos[0])
    }

    /**
     * These accessors let the anonymous delegate object reach the model's private state through an
     * explicit model argument.
     */
    @JvmName("getFragment")
    private fun getFragment(model: MetaPageSalePlanModel) = model.fragment

    @JvmName("getDataModel")
    private fun getDataModel(model: MetaPageSalePlanModel) = model.dataModel

    @JvmName("getDelegate")
    private fun getDelegate(model: MetaPageSalePlanModel) = model.delegate


    // --- PriceListAlert2 Delegate ---
    private val priceListAlertDelegate = object : PriceListAlertDelegate {
        // Series type "0" marks the purchase done in VodUtility and plays the page video; every
        // other type asks the delegate to switch video with code 1.
        override fun onAlertConfirm() {
            val seriesType = getDataModel(this@MetaPageSalePlanModel)?.videoData?.seriesType
            if ("0".equals(seriesType, ignoreCase = true)) {
                VodUtility.purchaseCompleted = true
                getDelegate(this@MetaPageSalePlanModel)?.onPlay(
                    getFragment(this@MetaPageSalePlanModel),
                    getDataModel(this@MetaPageSalePlanModel)?.videoData,
                    true
                )
            } else {
                getDelegate(this@MetaPageSalePlanModel)?.onSwitchVideo(
                    getDataModel(this@MetaPageSalePlanModel)?.videoData,
                    1
                )
            }
        }

        // Shows the alert's message in a simple dialog; its confirm action depends on the series
        // type.
        override fun onAlertMessage(message: String) {
            val seriesType = getDataModel(this@MetaPageSalePlanModel)?.videoData?.seriesType
            val ctx = getFragment(this@MetaPageSalePlanModel).context

            if ("0".equals(seriesType, ignoreCase = true)) {
                VodAlert.getInstance().showSimpleMessageDialog(ctx, message) { dialog, which ->
                    onConfirmFreeClick(this@MetaPageSalePlanModel, dialog, which)
                }
            } else {
                VodAlert.getInstance().showSimpleMessageDialog(ctx, message) { dialog, which ->
                    onConfirmPaidClick(this@MetaPageSalePlanModel, dialog, which)
                }
            }
        }

        // Behaves exactly like onAlertConfirm, so cancelling also marks a "0" series purchase done
        // and plays.
        override fun onAlertCancel() {
            val seriesType = getDataModel(this@MetaPageSalePlanModel)?.videoData?.seriesType
            if ("0".equals(seriesType, ignoreCase = true)) {
                VodUtility.purchaseCompleted = true
                getDelegate(this@MetaPageSalePlanModel)?.onPlay(
                    getFragment(this@MetaPageSalePlanModel),
                    getDataModel(this@MetaPageSalePlanModel)?.videoData,
                    true
                )
            } else {
                getDelegate(this@MetaPageSalePlanModel)?.onSwitchVideo(
                    getDataModel(this@MetaPageSalePlanModel)?.videoData,
                    1
                )
            }
        }

        // Only series type "0" resets the purchase state that showPriceListWithTitle set to true;
        // other types leave it as it was.
        override fun onAlertDismiss() {
            val seriesType = getDataModel(this@MetaPageSalePlanModel)?.videoData?.seriesType
            if ("0".equals(seriesType, ignoreCase = true)) {
                getDelegate(this@MetaPageSalePlanModel)?.onPurchaseStateChanged(false)
            }
        }

        // Also resets the purchase state to false for series type "0" once the alert is shown.
        override fun onAlertShow() {
            val seriesType = getDataModel(this@MetaPageSalePlanModel)?.videoData?.seriesType
            if ("0".equals(seriesType, ignoreCase = true)) {
                getDelegate(this@MetaPageSalePlanModel)?.onPurchaseStateChanged(false)
            }
        }

        // Resets the purchase state, then switches video with code 4.
        private fun onConfirmFreeClick(
            model: MetaPageSalePlanModel,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (getDelegate(model) != null) {
                getDelegate(model)?.onPurchaseStateChanged(false)
                getDelegate(model)?.onSwitchVideo(
                    getDataModel(model)?.videoData,
                    4
                )
            }
        }

        // Switches video with code 3 and leaves the purchase state unchanged.
        private fun onConfirmPaidClick(
            model: MetaPageSalePlanModel,
            dialog: DialogInterface?,
            which: Int
        ) {
            if (getDelegate(model) != null) {
                getDelegate(model)?.onSwitchVideo(
                    getDataModel(model)?.videoData,
                    3
                )
            }
        }
    }

}
