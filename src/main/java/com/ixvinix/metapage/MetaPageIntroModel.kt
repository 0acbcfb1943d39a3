/*
 * Builds and fills the introduction block at the top of a video's meta page, inflating either a
 * handset or a tablet layout according to tabletMode. The constructor inflates rootView, looks up
 * its child views and wires the top bar to onTopBarClick. After that, callers pass a
 * NewVideoDataV4 to bindVideoData. It checks the authorization end date, hands the images to
 * AdapterForSMPStillBlur, splits the display wording into title and subtitle, requests the bundle
 * list and finally calls bindActionButtons. bindActionButtons picks bindPurchaseOptions,
 * bindRentOptions, bindPosterClicks or clearClickListeners from series type, play right, login
 * state and credit, and each of these sets visibility and click listeners on the same shared
 * views. On tablet, a season selector opens as a bottom sheet, and the chosen season goes back
 * through MetaPageTopAreaListener.onSeasonSelected.
 */
package com.ixvinix.metapage

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvinix.adapter.AdapterForSMPStillBlur
import com.ixvinix.alert.VodAlert
import com.ixvinix.custom.MetaPageTopBarView
import com.ixvinix.custom.MetaPageTopBarViewOfStillsTablet
import com.ixvinix.listener.MetaPageTopAreaListener
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Owns the views of one intro block. layout is used only on tablet, to find the top bar outside
 * rootView. purchaseHidden limits what bindRentOptions wires up.
 */
class MetaPageIntroModel(
    private val fragment: Fragment,
    dataModelOfPage: MetaDataModel,
    private val purchaseHidden: Boolean,
    private val mMetaPageTopAreaListener: MetaPageTopAreaListener,
    layout: RelativeLayout?,
    private val tabletMode: Boolean?
) {

    /**
     * Handles one kind of message, code 5000, carrying a BundleVideoListData. It shows or hides
     * the new-volume banner in the same way applyBundleSubtitle does. Any other message code hides
     * the banner.
     */
    class FindBundleVideoList4Handler(referent: MetaPageIntroModel) : Handler() {
        /**
         * Queued messages can outlive the model, so the handler holds it weakly; if the model has
         * been collected, the message is dropped without touching any view.
         */
        private val modelReference: WeakReference<MetaPageIntroModel> = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelReference.get()
            if (model != null) {
                // Views are touched only while canvas 2 is active and the fragment is neither
                // hidden nor being removed; otherwise the message is ignored, including the super
                // call.
                if (CanvasMgr.getInstance().isCanvas2Active && !model.fragment.isHidden && !model.fragment.isRemoving) {
                    if (msg.what == 5000) {
                        val data = msg.obj as BundleVideoListData?
                        val bundleVideoList = data?.bundleVideoGroupList?.bundleVideoLists
                        // With no groups, or an empty first group, the handler returns and leaves
                        // the banner as it was, whereas applyBundleSubtitle hides it in that case.
                        if ((bundleVideoList == null) || (bundleVideoList.size <= 0)) return

                        val bundleVideos = bundleVideoList[0]?.bundleVideos
                        if ((bundleVideos == null) || (bundleVideos.size <= 0)) return

                        // Videos are checked in the first group, but the description comes from
                        // the last group; with three groups the text is read from index 2.
                        val newVolumeDesc =
                            bundleVideoList[bundleVideoList.size - 1]?.newVolumnDesc

                        if (newVolumeDesc.isNullOrEmpty()) {
                            model.bannerText.visibility = View.GONE
                        } else {
                            model.bannerText.text = newVolumeDesc
                            model.bannerText.visibility = View.VISIBLE
                            model.titleText.visibility = View.GONE
                            model.subtitleText.visibility = View.GONE
                            model.badgeText.visibility = View.GONE
                        }
                    } else {
                        model.bannerText.visibility = View.GONE
                    }

                    // Reached only when the guards above passed and no early return happened.
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * Lists seasons in the tablet bottom sheet. The row at selectedIndex is highlighted and inert,
     * and a tap on any other row reports that row's season to the delegate.
     */
    class SeasonAdapterTablet(
        private val dataSet: ArrayList<MultiSeasonVideoData>,
        var selectedIndex: Int,
        private val delegate: SeasonAdapterDelegateTablet?
    ) :
        RecyclerView.Adapter<SeasonAdapterTablet.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = itemView.findViewById(R.id.tv_tablet_eps)
        }

        private fun onItemClick(view: View) {
            // The tag is set in onBindViewHolder; the selected row has no tag and no listener, so
            // this runs only for unselected rows.
            val item = view.tag as MultiSeasonVideoData
            delegate?.onSeasonSelected(item)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val data = dataSet[position]
            viewHolder.titleView.text = data.dispName
            viewHolder.titleView.tag = data

            // Changing selectedIndex restyles rows only once they are rebound, because the styling
            // is applied only here.
            if (position == selectedIndex) {

                viewHolder.titleView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.colorWhite,
                    )
                )
                viewHolder.titleView.setBackgroundColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.colorDarkGrey
                    )
                )
                viewHolder.titleView.setTypeface(null, Typeface.BOLD)
                // Clearing the tag and listener makes a tap on the current season do nothing.
                viewHolder.titleView.tag = null
                viewHolder.titleView.setOnClickListener(null)

            } else {

                viewHolder.titleView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.colorGraySpace
                    )
                )
                viewHolder.titleView.setBackgroundColor(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        R.color.colorTransparent
                    )
                )
                viewHolder.titleView.setTypeface(null, Typeface.NORMAL)

                // Holders are recycled, so the tag and listener are set again on every bind;
                // otherwise a holder that once showed the selected row would stay unclickable.
                viewHolder.titleView.tag = data
                viewHolder.titleView.setOnClickListener(this::onItemClick)


            }
        }


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.tablet_cell_eps, viewGroup, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = dataSet.size

    }


    /**
     * Receives the season tapped in SeasonAdapterTablet; showSeasonSheet implements it by
     * forwarding to MetaPageTopAreaListener.onSeasonSelected.
     */
    interface SeasonAdapterDelegateTablet {
        fun onSeasonSelected(data: MultiSeasonVideoData)
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * model.
     */
    private val handler = FindBundleVideoList4Handler(this)

    /**
     * One listener is shared by the handset and tablet top bars; onTopBarClick dispatches on the
     * clicked view's id.
     */
    private var topBarClickListener: View.OnClickListener = View.OnClickListener { view -> onTopBarClick(view) }

    private var posterImage: ImageView
    private var backdropImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var badgeText: TextView
    /**
     * Besides showing text, the banner's visibility acts as a signal: bindBundleSection skips its
     * fetch while the banner is visible.
     */
    private lateinit var bannerText: TextView
    private lateinit var priceText: TextView
    private lateinit var descriptionText: TextView

    /**
     * Inflated with no parent, so the caller must add it to a container.
     */
    val rootView: View
    /**
     * Set from the result of loadBlurred. While it is true, the methods that set or clear click
     * listeners leave the backdrop listener alone.
     */
    var stillBlurred = false

    /**
     * moreIcon and actionBar are looked up only on handset and stay null on tablet, which is why
     * every use goes through a safe call.
     */
    var moreIcon: ImageView? = null
    var actionBar: LinearLayout? = null
    var statusLabel: TextView? = null
    /**
     * Replaced each time showSeasonSheet runs; dismissSheet acts only on the latest one.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Created on the first bindVideoData, after layout has measured rootView, and reused on later
     * calls.
     */
    var blurAdapter: AdapterForSMPStillBlur? = null

    init {
        // The fragment must already have a context here; a null context makes the cast to
        // LayoutInflater fail.
        val inflater = fragment.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootLayout = if (tabletMode == true) {
            R.layout.meta_introduction_block_tablet
        } else {
            R.layout.meta_introduction_block
        }

        rootView = inflater.inflate(rootLayout, null)
        val resolvedRoot = rootView

        posterImage = resolvedRoot.findViewById(R.id.thumbnail_poster)
        backdropImage = resolvedRoot.findViewById(R.id.thumbnail_backdrop)
        titleText = resolvedRoot.findViewById(R.id.title_text)
        subtitleText = resolvedRoot.findViewById(R.id.subtitle_text)
        badgeText = resolvedRoot.findViewById(R.id.sub_title_badge)
        bannerText = resolvedRoot.findViewById(R.id.new_volume_desc)
        priceText = resolvedRoot.findViewById(R.id.watch_status_text)
        descriptionText = resolvedRoot.findViewById(R.id.desc_text)
        statusLabel = resolvedRoot.findViewById(R.id.banner_status_text)

        if (tabletMode == true) {
            // bindSeasonList reads views from rootView, so it must run after the inflate above.
            bindSeasonList(dataModelOfPage)
            if (layout != null) {
                // On tablet the top bar lives in the passed layout, not in rootView; if layout is
                // null, no top bar is wired.
                layout.findViewById<MetaPageTopBarViewOfStillsTablet?>(R.id.topbar_wrapper_tablet)
                    ?.run {
                        setupChromeCast(dataModelOfPage, false, null)
                        setClickListener(topBarClickListener)
                    }
            }
        } else {
            moreIcon = resolvedRoot.findViewById(R.id.more_icon_gray)
            actionBar = resolvedRoot.findViewById(R.id.btn_action_bar)
            val topBar = resolvedRoot.findViewById<MetaPageTopBarView?>(R.id.lightbox_topbar)
            topBar?.run {
                setupChromeCast(dataModelOfPage, false, null)
                setClickListener(topBarClickListener)
            }
        }
    }

    /**
     * Does nothing when no sheet was created or when the sheet is already hidden.
     */
    fun dismissSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.dismiss()
        }
    }

    /**
     * Drops queued handler messages so that no late banner update hits this block. On tablet it
     * also closes the season sheet.
     */
    fun resetState() {
        cancelPendingMessages()
        if (tabletMode == true) {
            dismissSheet()
        }
    }

    fun noOp() {}

    /**
     * Handset only. It makes the poster, backdrop and more icon respond to taps; this is the path
     * bindActionButtons takes for a logged-in single video with credit.
     */
    fun bindPosterClicks() {
        if (tabletMode != true) {
            posterImage.setOnClickListener(::onPosterClick)
            backdropImage.setOnClickListener(::onBackdropClick)
            moreIcon?.setOnClickListener(::onMoreClick)
        }
    }

    /**
     * The private tap handlers from here through onSubscribeClick all forward to the listener's
     * onBack; they differ only in which view they are attached to.
     */
    private fun onPosterClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onBackdropClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onMoreClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    /**
     * For series type "0", only the free badge is decided and nothing is fetched. For other types,
     * it requests the bundle list, and applyBundleVideoList handles the result. userState is
     * passed through to the request as is.
     */
    fun bindBundleSection(videoData: NewVideoDataV4?, userState: String?) {
        val context = tabletMode
        val data = videoData
        val state = userState
        val animeTag = "Y"

        // The badge starts hidden on every call, so it is shown only when this call or its
        // callback decides so.
        badgeText.visibility = View.GONE

        if (data != null) {
            when (data.seriesType) {
                "0" -> {

                    if (animeTag.equals(data.freeTag, ignoreCase = true)) {
                        badgeText.visibility = View.VISIBLE
                        badgeText.text = fragment.getString(R.string.vod_free_tag)
                    }
                    return
                }

                else -> {

                    // A visible banner already hides the badge, so there is no point fetching the
                    // list.
                    if (bannerText.visibility == View.VISIBLE) {
                        return
                    }
                    val seriesInfo = data.seriesInfo
                    if (seriesInfo != null) {
                        val bundleSeriesId = seriesInfo.bundleId
                        // An empty bundle id stops here; a null id is not caught and is passed on
                        // to the request.
                        if (bundleSeriesId != null && bundleSeriesId.isEmpty()) {
                            return
                        }
                        // A device label for the request, chosen from tabletMode.
                        val lifecycle = if (context == true) {
                            "Tablet"
                        } else {
                            "Handset"
                        }
                        val mgr = FindBundleVideoList4Mgr.getInstance()
                        val act = fragment.activity as AppCompatActivity
                        val id = seriesInfo.bundleId

                        // Uses the same fixed arguments as the request in bindVideoData; only the
                        // callback differs.
                        mgr.getBundleVideoList(act, id, lifecycle, state, "N", "1") { listData ->
                            applyBundleVideoList(listData)
                        }
                    }
                }
            }
        }
    }


    /**
     * Callback for bindBundleSection. If the first group holds videos, it only decides the free
     * badge; otherwise it hides the banner.
     */
    private fun applyBundleVideoList(data: BundleVideoListData?) {
        val animeTag = "Y"

        if (fragment.context == null) return
        val activity = fragment.activity ?: return

        // The result can arrive after the fragment has left the screen or canvas 2 has closed; in
        // that case no view is touched.
        if (activity.isFinishing ||
            fragment.isHidden ||
            fragment.isRemoving ||
            fragment.isDetached ||
            !fragment.isAdded ||
            !CanvasMgr.getInstance().isCanvas2Active
        ) {
            return
        }

        val bundleVideoList = data?.bundleVideoGroupList?.bundleVideoLists
        if (bundleVideoList != null && bundleVideoList.size > 0) {
            val bundleVideos = bundleVideoList[0]?.bundleVideos

            val videoCount = bundleVideos?.size
            if (videoCount != null && videoCount > 0) {
                // Compared without case, so "y" also counts; this path uses a different string
                // resource from the single-video free tag in bindBundleSection.
                val hasFree = animeTag.equals(data?.hasFreeVideo, ignoreCase = true)
                if (hasFree) {
                    badgeText.visibility = View.VISIBLE
                    badgeText.text = fragment.getString(R.string.vod_ui_24_free_key)
                }
                return
            }
        }

        // Reached when the list is missing, has no groups, or its first group has no videos.
        bannerText.visibility = View.GONE
    }

    /**
     * userState here is a Boolean; when called from bindActionButtons it carries the zero-price
     * flag computed in bindVideoData. The price text starts hidden and is shown only with a true
     * userState and a non-empty dispWording2.
     */
    fun bindPurchaseOptions(videoData: NewVideoDataV4?, userState: Boolean) {
        priceText.visibility = View.GONE

        if (tabletMode == true) {
            descriptionText.visibility = View.GONE
        } else {
            moreIcon?.visibility = View.VISIBLE
            actionBar?.visibility = View.GONE

            posterImage.setOnClickListener(::onPosterTap)

            // A blurred backdrop keeps the null listener that the blur loading gave it.
            if (!stillBlurred) {
                backdropImage.setOnClickListener(::onBackdropTap)
            }

            moreIcon?.setOnClickListener(::onIconClick)
        }

        val wording2 = videoData?.dispWording2

        // For example, userState false leaves the price hidden, and on handset a prePurchaseStatus
        // of "1" also hides the more icon; userState true with dispWording2 "X" shows "X".
        if (!userState || wording2.isNullOrEmpty()) {
            val prePurchaseStatus = videoData?.videoPlayRight?.prePurchaseStatus
            if ("1".equals(prePurchaseStatus, ignoreCase = true) && tabletMode != true) {

                moreIcon?.visibility = View.GONE
            }
        } else {

            priceText.text = wording2
            priceText.visibility = View.VISIBLE
        }
    }

    private fun onIconClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onPosterTap(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onBackdropTap(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    /**
     * Removes the tap actions from the poster and, unless blurred, from the backdrop. On handset
     * it also moves the more icon to onActionTap and hides the action bar, and on both layouts it
     * hides the price.
     */
    fun clearClickListeners() {
        posterImage.setOnClickListener(null)

        if (!stillBlurred) {
            backdropImage.setOnClickListener(null)
        }

        if (tabletMode != true) {
            // On handset the more icon is given a new listener rather than cleared.
            val actionListener = ::onActionTap
            moreIcon?.setOnClickListener(actionListener)

            if (actionBar != null) {
                actionBar!!.visibility = View.GONE
            }
        }
        priceText.visibility = View.GONE
    }

    private fun onActionTap(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    /**
     * Null or empty text leaves every listener as it is.
     */
    fun resetForText(text: String?) {
        if (text != null && text.isNotEmpty()) {
            clearClickListeners()
        }
    }

    /**
     * Does nothing at all, not even hiding the price, when hasPlayRight is "Y", or when there are
     * no purchase infos and purchaseHidden is false.
     */
    fun bindRentOptions(videoData: NewVideoDataV4?, userState: Boolean) {
        val purchaseInfos = videoData?.purchaseInfos
        val hasPlayRight = videoData?.videoPlayRight?.hasPlayRight
        if (!"Y".equals(hasPlayRight, ignoreCase = true) && (!purchaseInfos.isNullOrEmpty() || purchaseHidden)) {

            priceText.visibility = View.GONE

            // userState true, as when bindActionButtons passes a true zero-price flag: the more
            // icon gets a rent action and the price shows dispWording2 if present.
            if (userState) {
                if (tabletMode != true) {
                    val action = ::onRentClick
                    moreIcon?.setOnClickListener(action)
                }

                val wording2 = videoData?.dispWording2
                if (!wording2.isNullOrEmpty()) {
                    priceText.text = wording2
                    priceText.visibility = View.VISIBLE
                }
            } else {
                // With purchaseHidden true, this branch ends after only hiding the price.
                if (!purchaseHidden) {
                    if (tabletMode != true) {
                        val buyListener = ::onBuyClick
                        posterImage.setOnClickListener(buyListener)

                        if (!stillBlurred) {
                            val watchListener = ::onWatchClick
                            backdropImage.setOnClickListener(watchListener)
                        }
                    }

                    val seriesType = videoData?.seriesType
                    // The subscribe action is attached only for series type "0" that is not in
                    // pre-purchase; otherwise the more icon keeps whatever listener it already
                    // had.
                    if ("0".equals(seriesType, ignoreCase = true)) {
                        val prePurchaseStatus = videoData?.videoPlayRight?.prePurchaseStatus
                        if (!"1".equals(prePurchaseStatus, ignoreCase = true) && tabletMode != true) {
                            val subscribeListener = ::onSubscribeClick
                            moreIcon?.setOnClickListener(subscribeListener)
                        }
                    }
                }
            }
        }
    }

    private fun onRentClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onBuyClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onWatchClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    private fun onSubscribeClick(view: View) {
        mMetaPageTopAreaListener.onBack()
    }

    /**
     * Entry point for new video data. It returns without changes if the activity is gone or
     * finishing, or if the fragment cannot show. The steps must run in this order because later
     * steps depend on views and state set by earlier ones.
     */
    fun bindVideoData(
        videoData: NewVideoDataV4?,
        userState: String?
    ) {
        val activity = fragment.activity ?: return

        if (activity.isFinishing) {
            return
        }

        // Despite its name, hasFree is true when the fragment is hidden, leaving, detached or not
        // added, or when canvas 2 is inactive; binding then stops.
        val hasFree =
            (fragment.isHidden ||
                    fragment.isRemoving ||
                    fragment.isDetached ||
                    !fragment.isAdded ||
                    !CanvasMgr.getInstance().isCanvas2Active)

        if (hasFree) {

            return
        }

        // Parses the end date in the device's default locale. Text that does not match throws
        // ParseException, which is caught below; the status label is then left as it was and
        // binding goes on.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        try {
            val now = Date()
            val endDateStr = videoData?.authorizeEndDate

            val endDate = endDateStr?.let { formatter.parse(it) }

            // Past the authorization end date: show the status label unless a play right still applies
            if (endDate != null && now.after(endDate)) {

                // Series type "3" is judged only by the bundle play right; other types use the
                // video's own play right and its type.
                val isSeries = "3".equals(videoData?.seriesType, ignoreCase = true)
                val playRight = videoData?.videoPlayRight
                val isPlayable = "Y".equals(playRight?.hasPlayRight, ignoreCase = true)
                val playType = playRight?.playRightType ?: ""


                val hasBundleRight = "Y".equals(videoData?.hasBundlePlayRight, ignoreCase = true)

                // An early return in these branches skips the image, description, bundle fetch and
                // action buttons, so those views keep their previous state.
                if (isSeries) {

                    if (!hasBundleRight) {

                        statusLabel?.visibility = View.VISIBLE


                        if (tabletMode != true) {

                            moreIcon?.visibility = View.GONE
                        }
                        return

                    } else {

                        statusLabel?.visibility = View.GONE
                    }
                } else {

                    // Past the end date, only a play right of "Y" with type TVOD or EST keeps the
                    // video open; for example, "Y" with type SVOD shows the label and returns.
                    if (isPlayable && ("TVOD".equals(playType, ignoreCase = true) || "EST".equals(
                            playType,
                            ignoreCase = true
                        ))
                    ) {

                        statusLabel?.visibility = View.GONE
                    } else {

                        statusLabel?.visibility = View.VISIBLE


                        if (tabletMode != true) {

                            moreIcon?.visibility = View.GONE
                        }
                        return

                    }
                }
            } else {

                // No end date, or one not yet reached, hides the label.
                statusLabel?.visibility = View.GONE
            }
        } catch (e: ParseException) {

            e.printStackTrace()
        }

        // True only for a single video (type "0") whose zero-price info says "Y" and names a
        // source id; it is passed to bindActionButtons as its userState.
        val zeroPriceInfo = videoData?.zeroPriceInfo
        val isZeroPrice =
            "0".equals(videoData?.seriesType, ignoreCase = true) &&
                    zeroPriceInfo != null &&
                    "Y".equals(zeroPriceInfo.isZeroPrice, ignoreCase = true) &&
                    !zeroPriceInfo.zeroSourceId.isNullOrEmpty()

        var adapter = blurAdapter
        if (adapter == null) {

            // rootView has no size until it is laid out, so on the first call the adapter is built
            // inside a layout listener. Because of this, stillBlurred is updated only after
            // bindActionButtons below has already run.
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so the adapter is created only once and not again on every
                    // later layout pass.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val width = rootView.measuredWidth
                    val height = rootView.measuredHeight

                    blurAdapter = AdapterForSMPStillBlur(
                        fragment.context,
                        posterImage,
                        width,
                        height
                    )

                    val isBlurred = blurAdapter?.loadBlurred(videoData) ?: false
                    stillBlurred = isBlurred

                    if (!isBlurred) {
                        blurAdapter?.loadSized(videoData?.videoPics?.get(1), backdropImage)
                    } else {
                        // A blurred still gets no backdrop tap action, and stillBlurred keeps the
                        // other methods from setting one.
                        backdropImage.setOnClickListener(null)
                    }
                }
            })
        } else {
            // Later calls reuse the adapter and update stillBlurred before the buttons are bound.
            val isBlurred = adapter.loadBlurred(videoData) ?: false
            stillBlurred = isBlurred

            if (!isBlurred) {
                blurAdapter?.loadSized(videoData?.videoPics?.get(1), backdropImage)
            }
        }

        // An empty wording is still passed on, so that bindDescription hides the title and
        // subtitle.
        val dispWording = videoData?.dispWording
        if (!dispWording.isNullOrEmpty()) {
            bindDescription(dispWording)
        } else {
            bindDescription("")
        }

        val seriesInfo = videoData?.seriesInfo
        // Fetches the bundle list only for non-single series with a non-empty bundle id; the
        // result goes to applyBundleSubtitle instead of the badge logic.
        val isNotSingle = !"0".equals(videoData?.seriesType, ignoreCase = true)
        if (isNotSingle && seriesInfo != null) {
            val bundleSeriesId = seriesInfo.bundleId
            if (bundleSeriesId != null && bundleSeriesId.isNotEmpty()) {
                val animeCategory = if (tabletMode == true) {
                    "Tablet"
                } else {
                    "Handset"
                }
                val mgr = FindBundleVideoList4Mgr.getInstance()
                mgr.getBundleVideoList(
                    fragment.activity as AppCompatActivity,
                    seriesInfo.bundleId,
                    animeCategory,
                    userState,
                    "N",
                    "1"
                ) { data ->
                    applyBundleSubtitle(data)
                }
            }
        }

        // The more icon is shown first on handset; bindActionButtons and the methods it calls may
        // then hide it or give it another action.
        if (tabletMode != true) {
            moreIcon?.visibility = View.VISIBLE
        }

        bindActionButtons(videoData, isZeroPrice)
    }

    /**
     * Callback for the bundle request in bindVideoData. It hides the banner when there is nothing
     * to show, and otherwise shows the last group's new-volume text in place of the title,
     * subtitle and badge.
     */
    private fun applyBundleSubtitle(
        data: BundleVideoListData?
    ) {
        val parentContext: Context? = fragment.context
        val tempActivity = fragment.activity
        val manager = CanvasMgr.getInstance()

        if (parentContext == null || tempActivity == null) return

        val hasFinished = (tempActivity.isFinishing)
        if (hasFinished) return

        val isHidden = fragment.isHidden
        val isRemoving = fragment.isRemoving
        val isDetached = fragment.isDetached
        val isAdded = fragment.isAdded

        // Despite its name, isVisible is true when the fragment cannot show anything, and the
        // callback then leaves the views alone.
        val isVisible = isHidden || isRemoving ||
                isDetached || !isAdded ||
                !manager.isCanvas2Active

        if (isVisible) return

        val bundleListWrapper = data?.bundleVideoGroupList
        val lists = bundleListWrapper?.bundleVideoLists

        val hasDataList = (lists != null && lists.size > 0)
        // Unlike the handler, an absent or empty list hides the banner here.
        if (!hasDataList) {
            bannerText.visibility = View.GONE
            return
        }

        val firstGroup = lists!![0]
        val videoItems = firstGroup?.bundleVideos

        val itemCount = videoItems?.size ?: 0
        val hasItems = (itemCount > 0)

        if (!hasItems) {
            bannerText.visibility = View.GONE
            return
        }

        // The description is read from the last group even though only the first group's videos
        // were checked.
        val lastGroup = lists[lists.size - 1]
        val descText = lastGroup?.newVolumnDesc

        val isDescEmpty = descText.isNullOrEmpty()

        if (isDescEmpty) {
            bannerText.visibility = View.GONE
        } else {

            bannerText.text = descText
            bannerText.visibility = View.VISIBLE
            titleText.visibility = View.GONE
            subtitleText.visibility = View.GONE
            badgeText.visibility = View.GONE
        }

    }

    /**
     * Sets the multi-season title and, for a series of type "3", a tappable label naming the
     * current season. It also logs a screen event with the chosen title.
     */
    fun bindSeasonList(dataModelOfPage: MetaDataModel) {
        val videoData = dataModelOfPage.videoData

        run {
            // Uses the season shell's display name when it is set and non-empty, and falls back to
            // the video title otherwise; an empty shell name therefore shows videoTitle.
            val movieName = if (videoData?.multiSeasonVideoList?.multiSeasonShell != null) {

                val isNameEmpty = videoData.multiSeasonVideoList?.multiSeasonShell?.dispName.isNullOrEmpty()
                if (!isNameEmpty) {

                    videoData.multiSeasonVideoList?.multiSeasonShell?.dispName
                } else {
                    videoData?.videoTitle
                }
            } else {
                videoData?.videoTitle
            }

            val view = rootView.findViewById<TextView>(R.id.title_multiseason)
            view.text = movieName

            val screenName = fragment.getString(R.string.meta_page_intro_model_screen_name)

            FirebaseManager.logActionEvent("screen", screenName, fragment.getString(R.string.event_meta_page_intro_model, movieName))
        }

        val selectedSeasonTitle =
            rootView.findViewById<TextView>(R.id.select_multiseason)

        // Hidden by default; it becomes visible only if a season in the list matches the series
        // id.
        selectedSeasonTitle.visibility = View.GONE

        val seriesType = videoData?.seriesType
        val hasSeasonType = "3".equals(seriesType, ignoreCase = true)
        val hasSeriesInfo = videoData?.seriesInfo != null

        if (hasSeasonType && hasSeriesInfo) {
            val multiSeasonList = videoData?.multiSeasonVideoList?.multiSeasonVideos

            if (multiSeasonList != null) {
                // forEachIndexed is inline, so the return inside it leaves bindSeasonList; only
                // the first season whose id matches (ignoring case) is used.
                multiSeasonList.forEachIndexed { index, singleSeason ->

                    val seasonId = singleSeason.id
                    val targetId = videoData?.seriesInfo?.seriesId

                    if (seasonId.equals(targetId, ignoreCase = true)) {
                        // The whole season list is stored in the tag, and onSeasonItemClick reads
                        // it back when the label is tapped.
                        selectedSeasonTitle.tag =
                            videoData?.multiSeasonVideoList?.multiSeasonVideos

                        // The index of the matched season is captured so that the sheet opens with
                        // that season highlighted.
                        val action: (View) -> Unit =
                            { view -> onSeasonItemClick(dataModelOfPage, index, view) }

                        selectedSeasonTitle.setOnClickListener(action)


                        selectedSeasonTitle.text = singleSeason.dispName

                        selectedSeasonTitle.visibility = View.VISIBLE


                        return
                    }

                }
            }
        }
    }

    /**
     * Opens the season sheet with the list stored in the view's tag, then logs a click event under
     * the current sub-account's uid.
     */
    private fun onSeasonItemClick(model: MetaDataModel, position: Int, view: View) {
        val seasonList = view.tag as ArrayList<MultiSeasonVideoData>
        showSeasonSheet(model, seasonList, position)

        val userId = SubAccountUtility.getCurrentAccount().subUid

        val videoTitle = model.videoData?.videoTitle
        val eventName = fragment.getString(R.string.ga_vod_event_Category_EpisodeList)

        FirebaseManager.logEventWithSubUid(
            "Click",
            eventName,
            videoTitle,
            userId
        )
    }

    /**
     * Shows a single-line text as the title only. Multi-line text is trimmed and split at line
     * breaks, and the first two lines become title and subtitle.
     */
    fun bindDescription(desc: String) {
        if (desc.isEmpty()) {
            titleText.visibility = View.GONE
            subtitleText.visibility = View.GONE
            return
        }

        val hasNewLine = desc.contains("\n")
        if (hasNewLine) {

            // Trim leading and trailing whitespace before splitting into title and subtitle
            var startIdx = 0
            var endIdx = desc.length - 1
            var foundContent = false

            // The loop moves startIdx forward past whitespace, then moves endIdx back. For "  ab\n
            // c " this gives "ab\n c". If the text is all whitespace, such as " \n ", startIdx
            // ends at 3 and endIdx at 2.
            while (startIdx <= endIdx) {
                val charToCheck = when {
                    !foundContent -> desc[startIdx]
                    else -> desc[endIdx]
                }
                // Every character whose code is at or below that of a space counts as whitespace,
                // control characters included.
                val isSpace = charToCheck.code <= ' '.code

                if (!foundContent) {
                    if (!isSpace) {
                        foundContent = true
                    } else {
                        startIdx++
                    }
                } else {
                    if (!isSpace) {
                        break
                    } else {
                        endIdx--
                    }
                }
            }
            // When startIdx has passed endIdx, the range is empty, so an all-whitespace text
            // yields an empty visible title and a hidden subtitle.
            val substringRange = startIdx..endIdx
            val trimmedText = desc.subSequence(substringRange).toString()
            // Lines after the second are dropped; "A\nB\nC" shows "A" as the title and "B" as the
            // subtitle.
            val checkTitleParts = trimmedText.split("\n").toTypedArray()

            val title = checkTitleParts[0]

            titleText.visibility = View.VISIBLE
            titleText.text = title

            val hasSubtitle = checkTitleParts.size > 1

            if (hasSubtitle) {
                subtitleText.visibility = View.VISIBLE
                val subtitle = checkTitleParts[1]
                subtitleText.text = subtitle
            } else {

                subtitleText.visibility = View.GONE
            }
        } else {

            titleText.visibility = View.VISIBLE
            titleText.text = desc

            subtitleText.visibility = View.GONE
        }
    }

    /**
     * Chooses how the intro's buttons behave. A non-empty dispWording3 wins, and the block then
     * shows it. Otherwise, single videos are sorted by sources, YouTube, login, pre-purchase and
     * credit, and series only get a purchase action on the more icon. Each path returns after
     * calling exactly one method or setting one listener.
     */
    fun bindActionButtons(videoData: NewVideoDataV4?, userState: Boolean) {

        val newVolumeDesc = videoData?.dispWording3

        // With no dispWording3, the description (tablet) or the action bar (handset) is hidden
        // before the other checks run.
        if (newVolumeDesc.isNullOrEmpty()) {

            if (tabletMode == true) {

                descriptionText.visibility = View.GONE
            } else {

                actionBar?.visibility = View.GONE
            }

            val seriesType = videoData?.seriesType
            val isSingle = "0".equals(seriesType, ignoreCase = true)

            if (isSingle) {
                val sources = videoData?.videoPlayRight?.sources?.size
                val hasSources = sources != null && sources > 0

                if (hasSources) {
                    val playRightType = videoData?.videoPlayRight?.playRightType
                    val isFreeType = "AVOD".equals(playRightType, ignoreCase = true) ||
                            "FVOD".equals(playRightType, ignoreCase = true)

                    // A free-to-watch type (AVOD or FVOD) that needs login, for a logged-out user,
                    // gets the purchase layout; every other video with sources gets its listeners
                    // cleared.
                    if (isFreeType && !VodUtility.isLoggedIn(fragment.context)) {
                        val needLogin = "Y".equals(
                            videoData?.videoPlayRight?.needLogin,
                            ignoreCase = true
                        )
                        if (needLogin) {
                            bindPurchaseOptions(videoData, userState)
                            return
                        }
                    }
                    clearClickListeners()
                    return
                } else {

                    // Without sources, a YouTube video ends here; its listeners are cleared only
                    // when it has a non-empty YouTube id.
                    val isYouTube = "Y".equals(videoData?.youtube, ignoreCase = true)
                    val youtubeId = videoData?.youtubeId

                    if (isYouTube) {
                        if (!youtubeId.isNullOrEmpty()) {
                            resetForText(youtubeId)
                        }
                        return
                    }
                }
                // Logged-in users reach bindRentOptions when userState is true, when the video is
                // in pre-purchase ("1"), or when remainCredit is exactly "0"; otherwise the poster
                // taps are bound.
                val isLoggedIn = VodUtility.isLoggedIn(fragment.context)
                if (isLoggedIn) {

                    if (userState) {

                        bindRentOptions(videoData, userState)
                        return
                    } else {
                        val prePurchaseStatus = videoData?.videoPlayRight?.prePurchaseStatus
                        val isPre = "1".equals(prePurchaseStatus, ignoreCase = true)

                        if (isPre) {
                            bindRentOptions(videoData, userState)
                            return
                        }
                    }

                    // A null remainCredit is not "0", so it leads to bindPosterClicks.
                    val remainCredit = videoData?.creditService?.remainCredit
                    val hasNoCredit = "0".equals(remainCredit)

                    if (hasNoCredit) {
                        bindRentOptions(videoData, userState)
                        return
                    } else {

                        bindPosterClicks()
                        return
                    }
                } else {

                    bindPurchaseOptions(videoData, userState)
                    return
                }
            } else {

                // Series only get the purchase action on the handset more icon; on tablet nothing
                // changes here.
                if (tabletMode != true) {
                    val action = ::onPurchaseClick
                    moreIcon?.setOnClickListener(action)
                    return
                } else {
                    return
                }
            }
        } else {

            // dispWording3 is shown in the description view; on handset the action bar is shown
            // and starts a login check when tapped.
            descriptionText.text = newVolumeDesc
            if (tabletMode == true) {
                descriptionText.visibility = View.VISIBLE
            } else {
                actionBar?.visibility = View.VISIBLE
                val alertAction = ::onAlertClick
                actionBar?.setOnClickListener(alertAction)
                return
            }
            return
        }
    }

    /**
     * Starts a login check through VodAlert.
     */
    private fun onAlertClick(view: View) {
        VodAlert.getInstance().startLoginCheck(fragment.context)
    }

    /**
     * Shows the login dialog when the user is logged out, and otherwise forwards to onBack.
     */
    private fun onPurchaseClick(view: View) {
        if (!VodUtility.isLoggedIn(fragment.context)) {
            VodAlert.getInstance().showLoginDialog(fragment.context, false)
        } else {
            mMetaPageTopAreaListener.onBack()
        }
    }

    /**
     * Builds a new bottom sheet that lists seasonData, with selectedIndex highlighted. The sheet's
     * title is the season shell's display name, or empty if there is none.
     */
    fun showSeasonSheet(
        model: MetaDataModel,
        seasonData: ArrayList<MultiSeasonVideoData>,
        selectedIndex: Int
    ) {
        // A new dialog is created on every call and replaces the stored reference; an earlier
        // sheet is not dismissed here.
        bottomSheetDialog = BottomSheetDialog(fragment.requireContext())

        val inflater = LayoutInflater.from(fragment.context)

        val layoutRes = R.layout.tablet_season_selector
        val sheetView = inflater.inflate(layoutRes, null)

        val titleText = sheetView.findViewById<TextView>(R.id.tv_tablet_title)
        val closeButton = sheetView.findViewById<ImageView>(R.id.btn_sheet_close)
        val listView =
            sheetView.findViewById<RecyclerView>(R.id.season_selector_recyclerview)


        var seasonTitle: String? = null

        if (model.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName != null) {

            val dispName = model.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName
            seasonTitle = dispName
        } else {

            seasonTitle = null
        }
        titleText.text = seasonTitle


        closeButton.setOnClickListener(::onCloseSheetClick)
        if (listView != null) {

            listView.layoutManager =
                LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false)

        }

        // A tap on another season is forwarded to the page listener; the sheet itself stays open.
        val delegate = object : SeasonAdapterDelegateTablet {
            override fun onSeasonSelected(data: MultiSeasonVideoData) {
                mMetaPageTopAreaListener.onSeasonSelected(data)
            }
        }

        val adapter = SeasonAdapterTablet(seasonData, selectedIndex, delegate)
        listView.adapter = adapter
        bottomSheetDialog?.setContentView(sheetView)

        val transparentColor = Color.TRANSPARENT

        // Clears the background of the Material sheet container so that only the inflated layout's
        // own background shows.
        bottomSheetDialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundColor(transparentColor)

        // After setContentView, sheetView's parent is the Material sheet container, whose layout
        // params carry the BottomSheetBehavior that from() needs.
        val parent = sheetView.parent as View

        val behavior = BottomSheetBehavior.from(parent)

        // Opens fully expanded, and a peek height of 0 gives the collapsed state no visible part.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0

        // The dialog is built in any case, but it is shown only while the activity is not
        // finishing and canvas 2 is active.
        if (!fragment.requireActivity().isFinishing && CanvasMgr.getInstance().isCanvas2Active) {

            bottomSheetDialog?.show()
        }
    }

    private fun onCloseSheetClick(view: View) {
        dismissSheet()
    }

    /**
     * Passing null removes every pending callback and message on the handler, whatever its code.
     */
    fun cancelPendingMessages() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Both the fullscreen-exit and the back-movie buttons call CanvasMgr.handleBack, while the
     * movie-player button resets the canvases; other ids and a null view do nothing.
     */
    private fun onTopBarClick(view: View?) {
        when (view?.id) {
            R.id.ib_topbar_icon_fullscreen_exit -> {
                CanvasMgr.getInstance().handleBack()
            }

            R.id.ib_topbar_backmovie -> {
                CanvasMgr.getInstance().handleBack()
            }

            R.id.ib_topbar_movie_player -> {
                CanvasMgr.getInstance().resetCanvases()
            }
        }
    }

}
