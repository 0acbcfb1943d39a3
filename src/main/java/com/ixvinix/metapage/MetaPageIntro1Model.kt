/*
 * Binds one video's metadata to the views of a detail layout inside a fragment, and keeps a
 * playback progress bar in step with progress events. bindVideoData must run first. It checks that
 * the fragment is usable and that CanvasMgr reports canvas 2 active, then stores the fragment,
 * model, delegate and tablet flag, and looks up every view. It then sets each item's text and
 * visibility, calls updateViewVisibilities so the separators match, and registers a listener with
 * PlayProgressBarInfoMgr. That listener writes matching progress into the shared metaDataModel and
 * redraws through updateProgressBar. On handsets a season button opens a ListPopupWindow built
 * with MultiSeasonAdapter and passes the picked season to the delegate, and
 * unregisterProgressListener removes the listener and closes that popup.
 */
package com.ixvinix.metapage

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textview.MaterialTextView
import com.ixvinix.constant.PlayProgressBarInfo
import com.ixvinix.delegate.MetaPageIntro1Delegate
import com.ixvinix.listener.PlayProgressBarInoListener
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.manager.PlayProgressBarInfoMgr
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData

/**
 * Every view field stays null until bindVideoData finds it, and all access goes through safe
 * calls, so methods called before binding, or on a layout without a given id, skip that view
 * instead of failing.
 */
class MetaPageIntro1Model {
    private var fragment: Fragment? = null
    private var metaDataModel: MetaDataModel? = null
    private var delegate: MetaPageIntro1Delegate? = null
    /**
     * Only compared with "== true" or "!= true", so a null value is handled like false, the
     * handset case.
     */
    private var isTablet: Boolean? = false
    private var contentLayout: LinearLayout? = null
    private var flexLayout: FlexboxLayout? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var seasonCountView: TextView? = null
    private var summaryView: TextView? = null
    private var infoView: TextView? = null
    private var ratingView: TextView? = null
    private var extraInfoView: TextView? = null
    private var ratingScoreView: TextView? = null
    private var ratingTextView: TextView? = null
    private var ratingLabelView: TextView? = null
    private var playButton: ImageView? = null
    private var playSpacer: Space? = null
    private var secondaryButton: ImageView? = null
    private var secondarySpacer: Space? = null
    private var quality4kView: TextView? = null
    /**
     * Replaced by each showSeasonPopup call, so dismissSeasonPopup can only close the most
     * recently created popup.
     */
    private var seasonPopup: ListPopupWindow? = null
    private var progressContainer: LinearLayout? = null
    private var progressLabelView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var progressTextView: TextView? = null

    /**
     * Registered in bindVideoData and removed in unregisterProgressListener; events with no info,
     * or with a null or empty contentId, are ignored.
     */
    private val playProgressBarInoListener = object : PlayProgressBarInoListener {
        override fun onProgressBarInfo(countUpInfo: PlayProgressBarInfo?) {
            if (countUpInfo == null || countUpInfo.contentId.isNullOrEmpty() || countUpInfo.progressBarInfo == null) {
                return
            }
            val playType = metaDataModel?.videoData?.seriesType
            // Only acts when the bound video has seriesType "0" and the event's contentId equals
            // videoId ignoring case, e.g. contentId "ab12" matches videoId "AB12"; a null
            // seriesType or videoId never matches.
            if (playType.equals("0", ignoreCase = true) && countUpInfo.contentId.equals(metaDataModel?.videoData?.videoId, ignoreCase = true)) {
                // Stored on the shared videoData because updateProgressBar reads the info from
                // there, not from the event.
                metaDataModel?.videoData?.progressBarInfo = countUpInfo.progressBarInfo
                updateProgressBar()
            }
        }
    }

    fun unregisterProgressListener() {
        PlayProgressBarInfoMgr.removeListener(playProgressBarInoListener)

        // bindVideoData wires the season button only when not on a tablet, so tablets skip
        // dismissal.
        if (isTablet != true) {
            dismissSeasonPopup()
        }
    }

    /**
     * Does nothing if no fragment was bound, if the fragment is hidden, removing, detached or not
     * added, or if its activity is missing or finishing, so a window is never touched while the
     * screen is going away; any exception from dismiss is printed and swallowed.
     */
    fun dismissSeasonPopup() {
        val fragment = fragment ?: return

        if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || fragment.context == null || fragment.activity == null || fragment.activity?.isFinishing == true) {
            return
        }

        try {
            if (seasonPopup == null || seasonPopup?.isShowing != true) {
                return
            }
            seasonPopup?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the popup on handsets without removing the progress listener, unlike
     * unregisterProgressListener.
     */
    fun dismissSeasonPopupIfHandset() {
        if (isTablet == true) {
            return
        }
        dismissSeasonPopup()
    }

    /**
     * Returns at once for an empty list, and does nothing if no fragment has been bound.
     */
    fun showSeasonPopup(anchorView: MaterialTextView, items: ArrayList<MultiSeasonVideoData>, selectedIndex: Int) {
        if (items.isEmpty()) {
            return
        }

        fragment?.let { frag ->
            val context = frag.requireContext()

            seasonPopup = ListPopupWindow(context)
            seasonPopup?.anchorView = anchorView

            seasonPopup?.isModal = true
            seasonPopup?.inputMethodMode = ListPopupWindow.INPUT_METHOD_NOT_NEEDED

            // The popup is 200 dp wide, converted to pixels for the screen; at a density of 3.0
            // that is 600 px.
            val btnWidth = 200
            val popupWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, btnWidth.toFloat(), anchorView.resources.displayMetrics).toInt()
            seasonPopup?.width = popupWidthPx

            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            val heightOfView = anchorView.height

            // Offset is the anchor height minus 10 dp; an anchor 120 px tall at density 3.0 gives
            // 120 - 30 = 90 px.
            val vOffset = heightOfView - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, anchorView.resources.displayMetrics).toInt()
            seasonPopup?.verticalOffset = vOffset

            // The adapter only highlights selectedIndex; clicks are handled by the listener below.
            val adapter = MultiSeasonAdapter(context, items, selectedIndex)
            seasonPopup?.setAdapter(adapter)

            // The click updates the anchor text first, then calls onBeforeSeasonSelected before
            // onSeasonSelected, then closes the popup.
            seasonPopup?.setOnItemClickListener { _, _, position, _ ->
                val selectedItem = items[position]
                anchorView.text = selectedItem.dispName

                delegate?.let {
                    it.onBeforeSeasonSelected()
                    it.onSeasonSelected(selectedItem)
                }

                seasonPopup?.dismiss()
            }

            seasonPopup?.show()
        }
    }

    // Each separator is hidden when everything before it or everything after it is gone
    fun updateViewVisibilities() {
        // The subtitle is hidden if the title is gone, or if every later item is gone; with the
        // title visible and only the 4K text visible, it stays shown.
        val hideSubtitle = titleView?.isGone == true || (seasonCountView?.isGone == true && summaryView?.isGone == true && ratingView?.isGone == true && ratingScoreView?.isGone == true && ratingTextView?.isGone == true && playButton?.isGone == true && secondaryButton?.isGone == true && quality4kView?.isGone == true)

        subtitleView?.isGone = hideSubtitle

        // Hidden when both items before it are gone, e.g. season count and summary both gone hide
        // it even while ratings show.
        val hideInfo = (seasonCountView?.isGone == true && summaryView?.isGone == true) || (ratingView?.isGone == true && ratingScoreView?.isGone == true && ratingTextView?.isGone == true && playButton?.isGone == true && secondaryButton?.isGone == true && quality4kView?.isGone == true)

        infoView?.isGone = hideInfo

        val hideExtraInfo = ratingView?.isGone == true || (ratingScoreView?.isGone == true && ratingTextView?.isGone == true && playButton?.isGone == true && secondaryButton?.isGone == true && quality4kView?.isGone == true)

        extraInfoView?.isGone = hideExtraInfo

        // Needs at least one score view before it and one of the three trailing icons or texts
        // after it.
        val hideRatingLabel = (ratingScoreView?.isGone == true && ratingTextView?.isGone == true) || (playButton?.isGone == true && secondaryButton?.isGone == true && quality4kView?.isGone == true)

        ratingLabelView?.isGone = hideRatingLabel

        val hidePlaySpacer = playButton?.isGone == true || (secondaryButton?.isGone == true && quality4kView?.isGone == true)

        playSpacer?.isGone = hidePlaySpacer

        // Unlike the other separators, this one is hidden when either of its two neighbours is
        // gone, since it sits between exactly those two.
        val hideSecondarySpacer = secondaryButton?.isGone == true || quality4kView?.isGone == true

        secondarySpacer?.isGone = hideSecondarySpacer
    }

    /**
     * Reads the info from metaDataModel.videoData, so the listener must store new info there
     * before calling this.
     */
    private fun updateProgressBar() {
        val countUpInfo = metaDataModel?.videoData
        var showContainer = false

        // The label is always hidden here, whatever the info holds.
        progressLabelView?.isGone = true

        val info = countUpInfo?.progressBarInfo

        // Only percentages from 1 to 100 show the container; 0, negatives, values over 100 or
        // missing info leave it hidden, e.g. 45 shows a bar at 45.
        if (info != null && info.playPercentage > 0 && info.playPercentage <= 100) {
            progressBar?.progress = info.playPercentage
            progressBar?.isVisible = true
            showContainer = true

            if (!info.remainPlayWording.isNullOrEmpty() || info.playPercentage == 100) {
                // At 100 with no wording the COM_0203 string is shown; any non-empty wording is
                // shown as is; e.g. 60 with empty wording hides the text, and 100 with wording
                // shows the wording.
                val displayText = if ((info.playPercentage == 100 && info.remainPlayWording.isNullOrEmpty())) {
                    fragment?.getString(R.string.COM_0203)
                } else {
                    info.remainPlayWording
                }

                progressTextView?.text = displayText
                progressTextView?.isVisible = true
            } else {
                progressTextView?.isGone = true
            }
        }

        // Set last so the container only appears once the bar and text are filled.
        progressContainer?.isVisible = showContainer
    }

    fun bindVideoData(fragment: Fragment?, videoView: RelativeLayout?, metaDataModel: MetaDataModel?, delegate: MetaPageIntro1Delegate?, isTablet: Boolean?) {
        // On any failed check nothing is stored, so a previous binding's fragment, model and views
        // stay in place.
        if (fragment == null || fragment.context == null || fragment.activity == null || fragment.activity?.isFinishing == true || fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
            return
        }

        // Kept for the listener, popup and async callbacks, which run after this method returns.
        this.fragment = fragment
        this.metaDataModel = metaDataModel
        this.delegate = delegate
        this.isTablet = isTablet

        // Most views live in the infoLayout flexbox inside video_detail; the progress views are
        // looked up later, just before the listener is registered.
        contentLayout = videoView?.findViewById(R.id.video_detail)
        flexLayout = contentLayout?.findViewById(R.id.infoLayout)
        titleView = flexLayout?.findViewById(R.id.movie_titleTV)
        subtitleView = flexLayout?.findViewById(R.id.subtitleTV)
        seasonCountView = flexLayout?.findViewById(R.id.season_countTV)
        summaryView = flexLayout?.findViewById(R.id.plotTV)
        infoView = flexLayout?.findViewById(R.id.infoTV)
        ratingView = flexLayout?.findViewById(R.id.levelTV)
        extraInfoView = flexLayout?.findViewById(R.id.info_otherTV)
        ratingScoreView = flexLayout?.findViewById(R.id.rate_scoreTV)
        ratingTextView = flexLayout?.findViewById(R.id.rate_textTV)
        ratingLabelView = flexLayout?.findViewById(R.id.imdb_labelTV)
        playButton = flexLayout?.findViewById(R.id.video_quality_imgv)
        playSpacer = flexLayout?.findViewById(R.id.playSpace)
        secondaryButton = flexLayout?.findViewById(R.id.atmos_imgv)
        secondarySpacer = flexLayout?.findViewById(R.id.atmosSpace)
        quality4kView = flexLayout?.findViewById(R.id.video_qualityTV)

        val videoData = metaDataModel?.videoData

        // Set season/series title
        if (isTablet != true) {
            val switchShell: TextView? = contentLayout?.findViewById(R.id.switchShellTV)

            // Uses the multi-season shell name, falling back to videoTitle when that name is null
            // or empty; the chosen text is both shown and logged as the screen event.
            var labelText = videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName

            if (labelText.isNullOrEmpty()) {
                labelText = videoData?.videoTitle
                switchShell?.text = labelText
                FirebaseManager.logActionEvent("screen", fragment.getString(R.string.FIR_0113), fragment.getString(R.string.FIR_0112, videoData?.videoTitle))
            } else {
                switchShell?.text = labelText
                FirebaseManager.logActionEvent("screen", fragment.getString(R.string.FIR_0113), fragment.getString(R.string.FIR_0112, labelText))
            }

            val selectSeasonBtn: MaterialTextView? = contentLayout?.findViewById(R.id.select_seasonBtn)
            // Hidden by default and shown only when the current season is found in the season list
            // below.
            selectSeasonBtn?.isVisible = false

            // is series
            if ("3".equals(videoData?.seriesType, ignoreCase = true) && videoData?.seriesInfo != null) {
                // Walks multiSeasonVideos to find the entry whose id equals seriesInfo's id
                // ignoring case; selectedIndex counts the entries before it, so a match in the
                // third entry gives 2, and only the first match is used.
                val seriesList = videoData.multiSeasonVideoList?.multiSeasonVideos
                var selectedIndex = 0

                if (seriesList != null) {
                    for (item in seriesList) {
                        if (item.id.equals(videoData.seriesInfo?.id, ignoreCase = true)) {
                            // The list is kept in the button's tag, and the click reads it back,
                            // copying only the MultiSeasonVideoData elements into a typed list.
                            selectSeasonBtn?.tag = videoData.multiSeasonVideoList?.multiSeasonVideos
                            selectSeasonBtn?.setOnClickListener { btnView ->
                                val items = btnView.tag as ArrayList<*>
                                val multiSeasonItems = ArrayList<MultiSeasonVideoData>()

                                for (element in items) {
                                    if (element is MultiSeasonVideoData) {
                                        multiSeasonItems.add(element)
                                    }
                                }

                                // The loop breaks right after this listener is set, so the
                                // captured selectedIndex stays at the matched position.
                                showSeasonPopup(selectSeasonBtn, multiSeasonItems, selectedIndex)
                                FirebaseManager.logEventWithSubUid("Click", fragment.getString(R.string.FIR_0010), metaDataModel?.videoData?.videoTitle, SubAccountUtility.getCurrentAccount().uid)
                            }

                            selectSeasonBtn?.text = item.dispName
                            selectSeasonBtn?.isVisible = true
                            break
                        }

                        selectedIndex++
                    }
                }
            }
        }

        // Set publish/release year
        if (!videoData?.publishYear.isNullOrEmpty()) {
            titleView?.text = videoData?.publishYear
            titleView?.isVisible = true
        } else {
            titleView?.isGone = true
        }

        // For seriesType "3" the count comes from the local season list when it has entries, e.g.
        // 4 entries give MC_005 formatted with 4; otherwise it is fetched.
        if ("3".equals(videoData?.seriesType, ignoreCase = true)) {
            val seriesList = videoData?.multiSeasonVideoList?.multiSeasonVideos

            if (seriesList != null && seriesList.size > 0) {
                seasonCountView?.text = fragment.getString(R.string.MC_005, seriesList.size)
                seasonCountView?.isVisible = true
            } else {
                val bundleId = videoData?.seriesInfo?.bundleId
                val label = metaDataModel?.label
                val deviceId: String =
                    if (isTablet == true) "Tablet" else "Handset"

                // The device id is "Tablet" or "Handset" from the stored flag; the result arrives
                // in the callback after this method has returned.
                FindBundleVideoList4Mgr.getInstance().getBundleVideoList(fragment.activity as AppCompatActivity, bundleId, deviceId, label, "N", "1") { bundleVideoListData: BundleVideoListData? ->
                    if (fragment.context != null && fragment.activity != null && fragment.activity?.isFinishing != true && !fragment.isHidden && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded && CanvasMgr.getInstance().isCanvas2Active) {
                        if (bundleVideoListData != null && bundleVideoListData.bundleVideoGroupList != null && bundleVideoListData.bundleVideoGroupList.bundleVideoLists != null && bundleVideoListData.bundleVideoGroupList.bundleVideoLists.size > 0) {
                            // Only the first group's first list is examined.
                            val videoList = bundleVideoListData.bundleVideoGroupList.bundleVideoLists[0]

                            if (videoList != null && videoList.bundleVideos != null && videoList.bundleVideos.size > 0) {
                                // Shows the response's bundleVideoCount rather than the size of
                                // bundleVideos, then reruns updateViewVisibilities, since the
                                // synchronous pass has already run without this result.
                                seasonCountView?.text = fragment.getString(R.string.MC_003, videoList.bundleVideoCount)
                                seasonCountView?.isVisible = true
                                updateViewVisibilities()
                                return@getBundleVideoList
                            }
                        }

                        seasonCountView?.isGone = true
                    }
                }
            }
        } else {
            seasonCountView?.isGone = true
        }

        // Set summary/description
        if (!videoData?.movieLengthDesc.isNullOrEmpty() && !"3".equals(videoData?.seriesType, ignoreCase = true)) {
            summaryView?.text = videoData?.movieLengthDesc
            summaryView?.isVisible = true
        } else {
            summaryView?.isGone = true
        }

        // Set rating
        try {
            // Codes are matched ignoring case, and any other code, including null, uses COM_0307,
            // so the rating view is shown unless a lookup throws, in which case it is hidden.
            if ("R".equals(videoData?.gradeCode, ignoreCase = true)) {
                ratingView?.text = fragment.getText(R.string.COM_0303)
                ratingView?.isVisible = true
            } else if ("PG-15".equals(videoData?.gradeCode, ignoreCase = true)) {
                ratingView?.text = fragment.getText(R.string.COM_0304)
                ratingView?.isVisible = true
            } else if ("PG-12".equals(videoData?.gradeCode, ignoreCase = true)) {
                ratingView?.text = fragment.getText(R.string.COM_0305)
                ratingView?.isVisible = true
            } else if ("PG".equals(videoData?.gradeCode, ignoreCase = true)) {
                ratingView?.text = fragment.getText(R.string.COM_0306)
                ratingView?.isVisible = true
            } else {
                ratingView?.text = fragment.getText(R.string.COM_0307)
                ratingView?.isVisible = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ratingView?.isGone = true
        }

        // Set score/rating
        if (videoData?.rating != null) {
            // Type "1" formats the score into MTVAC_031, type "2" shows the raw score text, and
            // any other type hides both score views.
            if (videoData.rating?.type.equals("1", ignoreCase = true)) {
                ratingScoreView?.text = fragment.getString(R.string.MTVAC_031, videoData.rating?.score)
                ratingScoreView?.isVisible = true
                ratingTextView?.isGone = true
            } else {
                if (videoData.rating?.type.equals("2", ignoreCase = true)) {
                    ratingTextView?.text = videoData.rating?.score
                    ratingScoreView?.isGone = true
                    ratingTextView?.isVisible = true
                } else {
                    ratingScoreView?.isGone = true
                    ratingTextView?.isGone = true
                }
            }
        } else {
            ratingScoreView?.isGone = true
            ratingTextView?.isGone = true
        }

        // Set 4K and Dolby Vision icon
        if (("Y".equals(videoData?.dolbyVision, ignoreCase = true)) && ("Y".equals(VodUtility.playButtonEnabled, ignoreCase = true))) {
            playButton?.isVisible = true
            playButton?.setOnClickListener { _ ->
                delegate?.onActionStart()
            }
            quality4kView?.isGone = true
        } else {
            playButton?.isGone = true
        }

        // Set Dolby Atmos icon
        if (playButton?.isVisible == true && ("Y".equals(videoData?.dolbyAtmos, ignoreCase = true)) && ("Y".equals(VodUtility.secondaryButtonEnabled, ignoreCase = true))) {
            secondaryButton?.isVisible = true
            secondaryButton?.setOnClickListener { _ ->
                delegate?.onActionStart()
            }

        } else {
            secondaryButton?.isGone = true
        }

        // Fallback 4K text if icon not visible
        if (playButton?.isVisible == true || !"4K".equals(videoData?.videoQuality, ignoreCase = true) || !VodUtility.is4KSupported(fragment.context)) {
            quality4kView?.isGone = true
        } else {
            quality4kView?.text = fragment.getString(R.string.VO_0010)
            quality4kView?.isVisible = true
        }

        // Runs after every item's visibility is set, because the separator rules read them all.
        updateViewVisibilities()

        progressContainer = contentLayout?.findViewById(R.id.countUpLayout)
        progressLabelView = progressContainer?.findViewById(R.id.countUpLabelTV)
        progressBar = progressContainer?.findViewById(R.id.countUpBar)
        progressTextView = progressContainer?.findViewById(R.id.countUpTV)

        // Each bind registers the listener; unregisterProgressListener is the matching removal.
        PlayProgressBarInfoMgr.addListener(playProgressBarInoListener)

        // The first draw uses the same seriesType "0" rule as the listener, so other types never
        // show progress from this class.
        if ("0".equals(videoData?.seriesType, ignoreCase = true)) {
            updateProgressBar()
        }
    }

    /**
     * selectedIndex is fixed when the adapter is built, so reopening the popup creates a new
     * adapter to move the highlight.
     */
    class MultiSeasonAdapter(context: Context, private val items: ArrayList<MultiSeasonVideoData>, private val selectedIndex: Int) : ArrayAdapter<MultiSeasonVideoData>(context, R.layout.view_holder_multi_season, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row when given, so both text colour and background are set on
            // every call to clear the previous row's styling.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.view_holder_multi_season, parent, false)

            val textView = view.findViewById<TextView>(R.id.multi_season_item_text)
            val season = items[position]
            textView.text = season.dispName

            // The selected row gets color_FFFFFF text on dialog_button_selected, and all other
            // rows get color_BDBDBD text on dialog_button_normal.
            if (position == selectedIndex) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                textView.setBackgroundResource(R.color.dialog_button_selected)
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_BDBDBD))
                textView.setBackgroundResource(R.color.dialog_button_normal)
            }

            return view
        }
    }
}
