/*
 * Fills the "other info" tab of a video's meta page from a MetaDataModel: director and actor
 * chips, quality and audio badges, language, category chips, hashtags and supported device names.
 * bind() stores the fragment, container and data, looks up every child view, fills the sections it
 * can build right away, then starts two background threads for hashtags and supported devices.
 * Each thread posts its result as a Message to its own Handler, which writes to the views only
 * while the model and its fragment are still usable. stopLookups() or release() should be called
 * when the tab goes away, so that pending results are dropped and the view references are cleared.
 */
package com.ixvinix.metapage

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.flexbox.FlexboxLayout
import com.ixvinix.delegate.MetaPageTabsDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ActorList
import com.solnonia.VOD_lib.domain.Category
import com.solnonia.VOD_lib.domain.DirectorList
import com.solnonia.VOD_lib.domain.VideoHashtagData
import com.solnonia.VOD_lib.domain.supportedDeviceList
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.lang.ref.WeakReference

class MetaPageOtherInfoTabModel {
    /**
     * Source of the Context, string resources and visibility checks. It is set by bind() and
     * nulled by release(), and both handlers ignore results while it is null.
     */
    private var fragment: Fragment? = null
    private var metaDataModel: MetaDataModel? = null
    private var tabsDelegate: MetaPageTabsDelegate? = null
    private var container: RelativeLayout? = null
    private var directorLabel: TextView? = null
    private var directorContainer: FlexboxLayout? = null
    private var actorLabel: TextView? = null
    private var actorContainer: FlexboxLayout? = null
    private var qualityLabel: TextView? = null
    private var qualityContainer: FlexboxLayout? = null
    private var audioLabel: TextView? = null
    private var audioContainer: FlexboxLayout? = null
    private var synopsisLabel: TextView? = null
    private var synopsisText: TextView? = null
    private var categoryLabel: TextView? = null
    private var categoryContainer: FlexboxLayout? = null
    private var hashtagLabel: TextView? = null
    private var hashtagContainer: FlexboxLayout? = null
    private var deviceLabel: TextView? = null
    private var deviceText: TextView? = null
    /**
     * The most recent lookup thread of each kind. A new bind() cancels the previous one before
     * replacing it.
     */
    private var hashtagThread: FindVideoHashtagThread? = null
    private var deviceThread: FindSupportedDeviceThread? = null
    /**
     * Created with the plain Handler() constructor, so messages are handled on the looper of the
     * thread that constructs this model. The handlers hold it only through a WeakReference.
     */
    private val hashtagHandler = FindVideoHashtagHandler(this)
    private val deviceHandler = FindSupportedDeviceHandler(this)
    /**
     * Chooses between the tablet and handset item layouts, the agent string sent in the hashtag
     * lookup and the category navigation route.
     */
    private var isTablet = false

    /**
     * Bind data to views based on availability.
     */
    fun bind(
        fragment: Fragment?,
        container: RelativeLayout?,
        data: MetaDataModel?,
        tabsDelegate: MetaPageTabsDelegate?,
        isTablet: Boolean?
    ) {
        // bind() can be called again on the same instance. Every section clears its container
        // before refilling it, and both lookups restart.
        this.fragment = fragment
        metaDataModel = data
        this.container = container
        this.tabsDelegate = tabsDelegate
        // A null flag counts as handset.
        this.isTablet = isTablet ?: false

        // findViews() must run before populateInfo() and the lookups, because every later step
        // writes through the view fields it sets.
        findViews()
        populateInfo()
        // The lookups are started last and fill the hashtag and device sections asynchronously,
        // after bind() returns.
        startHashtagLookup()
        startDeviceLookup()
    }

    /**
     * Find views by IDs.
     */
    private fun findViews() {
        // With no fragment, context or container, the view fields keep whatever they held before
        // (null on a first call), and every later write through them is skipped.
        if (fragment == null || fragment?.context == null || container == null) return

        container?.run {
            directorLabel = findViewById(R.id.txvDirectorLabel)
            directorContainer = findViewById(R.id.fblDirectorContainer)
            actorLabel = findViewById(R.id.txvActorLabel)
            actorContainer = findViewById(R.id.fblActorContainer)
            qualityLabel = findViewById(R.id.txvQualityLabel)
            qualityContainer = findViewById(R.id.fblQualityContainer)
            audioLabel = findViewById(R.id.txvAudioLabel)
            audioContainer = findViewById(R.id.fblAudioContainer)
            synopsisLabel = findViewById(R.id.txvSynopsisLabel)
            synopsisText = findViewById(R.id.txvSynopsisText)
            categoryLabel = findViewById(R.id.txvCategoryLabel)
            categoryContainer = findViewById(R.id.fblCategoryContainer)
            hashtagLabel = findViewById(R.id.txvHashtagLabel)
            hashtagContainer = findViewById(R.id.fblHashtagContainer)
            deviceLabel = findViewById(R.id.txvDeviceLabel)
            deviceText = findViewById(R.id.txvDeviceText)
        }
    }

    /**
     * Populate information to views.
     */
    private fun populateInfo() {
        // Without videoData no section is filled, but both lookups are still started by bind().
        val videoData = metaDataModel?.videoData ?: return

        // Directors and actors use the same chip builder. A structured list is preferred, with the
        // name array as a fallback. The section label string is passed for click logging, and
        // "directorCht" or "actorCht" is passed on to openVideoPanel.
        fragment?.getString(R.string.director)?.let { label ->
            bindChipGroup(
                videoData.directorList?.directorList,
                videoData.directorChtNames,
                directorLabel,
                directorContainer,
                label,
                "directorCht"
            )
        }

        fragment?.getString(R.string.actor)?.let { label ->
            bindChipGroup(
                videoData.actorList?.actorList,
                videoData.actorChtNames,
                actorLabel,
                actorContainer,
                label,
                "actorCht"
            )
        }

        // Quality
        if (!videoData.videoQuality.isNullOrEmpty() || "Y".equals(videoData.dolbyVision, true)) {
            // The section is entered when videoQuality is non-empty or dolbyVision is "Y".
            // Example: videoQuality "4K", dolbyVision "Y" and seriesType "1" give an icon item
            // followed by a "4K" text item, so two children and the section is shown.
            qualityContainer?.removeAllViews()

            // Dolby Vision item
            if ("Y".equals(videoData.dolbyVision, true)) {
                // The icon item is added first, so it always leads the row when present.
                fragment?.context?.also { ctx ->
                    val qualityView: View = if (isTablet) {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_icon_item, null, false)
                    } else {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_icon_handset, null, false)
                    }
                    val qualityTag: Space = qualityView.findViewById(R.id.spacQualityTagBefore)
                    val qualityIcon: ImageView = qualityView.findViewById(R.id.imvQualityTag)

                    // The leading spacer is hidden because the icon is the first item in the row.
                    qualityTag.visibility = View.GONE
                    qualityIcon.setImageResource(R.drawable.dolby_vision_icon)
                    qualityIcon.setOnClickListener { tabsDelegate?.onShowDolbyInfo() }

                    qualityContainer?.addView(qualityView)
                }
            }

            // Show the 4K/HD quality item unless the quality is SD or the play right
            // is free for series type 3 and 4
            val isFreeEpisodes = "3".equals(videoData.seriesType, true) ||
                    "4".equals(videoData.seriesType, true)
            // True only when the play right type is "FREE", ignoring case. A missing play right
            // gives false.
            val isFreePlayRight = videoData.videoPlayRight?.playRightType?.equals("FREE", true) == true

            // The text item is skipped for "SD", and for a "FREE" play right combined with
            // seriesType "3" or "4". Example: "HD" with a FREE play right and seriesType "3" adds
            // no text item.
            if (!"SD".equals(videoData.videoQuality, true) &&
                !(isFreePlayRight && isFreeEpisodes)
            ) {
                // Normalizes the case, so "hd" is shown as "HD". Any other value becomes empty and
                // adds nothing.
                val videoQuality = when {
                    "4K".equals(videoData.videoQuality, true) -> "4K"
                    "HD".equals(videoData.videoQuality, true) -> "HD"
                    else -> ""
                }
                if (videoQuality.isNotEmpty()) {
                    // Add the quality (ex: 4K) item
                    fragment?.context?.also { ctx ->
                        val qualityView: View = if (isTablet) {
                            LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_text_item, null, false)
                        } else {
                            LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_quality_handset, null, false)
                        }
                        val qualityTag: TextView = qualityView.findViewById(R.id.txvQualityTagBefore)
                        val qualityText: TextView = qualityView.findViewById(R.id.txvQualityText)

                        // The separator before the text is shown only when the icon item was added
                        // before it.
                        if ("Y".equals(videoData.dolbyVision, true)) {
                            qualityTag.visibility = View.VISIBLE
                        } else {
                            qualityTag.visibility = View.GONE
                        }
                        qualityText.text = videoQuality
                        qualityText.setTextColor(ContextCompat.getColor(ctx, R.color.grey))

                        qualityContainer?.addView(qualityView)
                    }
                }
            }

            // The visibility decision rests on what was actually added. Example: videoQuality "SD"
            // with dolbyVision "N" enters the section but adds no children, so it is hidden.
            if ((qualityContainer?.childCount ?: 0) > 0) {
                showQualityViews()
            } else {
                hideQualityViews()
            }
        } else {
            // Neither a quality value nor the flag is set, so the section is hidden without
            // touching its children.
            qualityLabel?.visibility = View.GONE
            qualityContainer?.visibility = View.GONE
        }

        // Audio
        if ("Y".equals(videoData.dolby, true) || "Y".equals(videoData.dolbyAtmos, true)) {
            // Same pattern as the quality section: an icon item for the dolbyAtmos flag first,
            // then a text item for the dolby flag.
            audioContainer?.removeAllViews()

            // DolbyAtmos item
            if ("Y".equals(videoData.dolbyAtmos, true)) {
                fragment?.context?.also { ctx ->
                    val audioView: View = if (isTablet) {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_icon_item, null, false)
                    } else {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_icon_handset, null, false)
                    }
                    val audioTag: Space = audioView.findViewById(R.id.spacQualityTagBefore)
                    val audioIcon: ImageView = audioView.findViewById(R.id.imvQualityTag)

                    audioTag.visibility = View.GONE
                    audioIcon.setImageResource(R.drawable.dolby_atmos_icon)
                    audioIcon.setOnClickListener { tabsDelegate?.onShowDolbyInfo() }

                    audioContainer?.addView(audioView)
                }
            }

            // Dolby item
            if ("Y".equals(videoData.dolby, true)) {
                fragment?.context?.also { ctx ->
                    val audioView: View = if (isTablet) {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_text_item, null, false)
                    } else {
                        LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_quality_handset, null, false)
                    }
                    val audioTag: TextView = audioView.findViewById(R.id.txvQualityTagBefore)
                    val audioText: TextView = audioView.findViewById(R.id.txvQualityText)

                    // The separator appears only when the icon item precedes this text item, that
                    // is when both flags are "Y".
                    if ("Y".equals(videoData.dolbyAtmos, true)) {
                        audioTag.visibility = View.VISIBLE
                    } else {
                        audioTag.visibility = View.GONE
                    }
                    // The label comes from a string resource and not from the video data.
                    audioText.text = fragment?.getText(R.string.no_dolby)
                    audioText.setTextColor(ContextCompat.getColor(ctx, R.color.grey))

                    audioContainer?.addView(audioView)
                }
            }

            audioLabel?.visibility = View.VISIBLE
            audioContainer?.visibility = View.VISIBLE
        } else {
            audioLabel?.visibility = View.GONE
            audioContainer?.visibility = View.GONE
        }

        // Language
        if (!videoData.language.isNullOrEmpty()) {
            // The language value is shown through the synopsis label and text views.
            synopsisText?.text = videoData.language
            synopsisLabel?.visibility = View.VISIBLE
            synopsisText?.visibility = View.VISIBLE
        } else {
            synopsisLabel?.visibility = View.GONE
            synopsisText?.visibility = View.GONE
        }

        // Categories
        if (videoData.categories != null) {
            // A null category list and an empty one both hide the section.
            if (videoData.categories?.isEmpty() == true) {
                hideCategories()
            } else {
                showCategories()
                // Clearing before adding keeps a repeated bind() from duplicating chips.
                categoryContainer?.removeAllViews()
                videoData.categories?.forEach { category ->
                    createCategoryView(category)?.let { categoryView ->
                        categoryContainer?.addView(categoryView)
                    }
                }
            }
        } else {
            hideCategories()
        }
    }

    /**
     * Show categories section.
     */
    private fun showCategories() {
        categoryLabel?.visibility = View.VISIBLE
        categoryContainer?.visibility = View.VISIBLE
    }

    /**
     * Hide categories section.
     */
    private fun hideCategories() {
        categoryLabel?.visibility = View.GONE
        categoryContainer?.visibility = View.GONE
    }

    /**
     * Show quality section.
     */
    private fun showQualityViews() {
        qualityLabel?.visibility = View.VISIBLE
        qualityContainer?.visibility = View.VISIBLE
    }

    /**
     * Hide quality section.
     */
    private fun hideQualityViews() {
        qualityLabel?.visibility = View.GONE
        qualityContainer?.visibility = View.GONE
    }

    /**
     * Create view for category item.
     */
    private fun createCategoryView(category: Category): View? {
        // Returns null when there is no context. The caller then adds nothing for that category.
        fragment?.context?.let { ctx ->
            val tabItem: View? = if (isTablet) {
                LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_cat_hash_item_tablet, null, false)
            } else {
                LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_cat_hash_item, null, false)
            }

            tabItem?.let {
                val categoryTab = tabItem.findViewById<TextView>(R.id.txvQualityText)
                categoryTab?.run {
                    text = category.name
                    // The Category is stored as the view's tag, and the click listener also
                    // captures it directly.
                    tag = category
                    setOnClickListener { onCategorySelected(category) }
                }

                return tabItem
            }
        }

        return null
    }

    /**
     * Handle for category item selection.
     */
    private fun onCategorySelected(category: Category) {
        // Logging or navigation failures are caught and printed so that a tap cannot crash the
        // page.
        try {
            fragment?.getString(R.string.vod_app_meta_data_common)?.let { log ->
                FirebaseManager.logEventWithSubUid(
                    "Click",
                    log,
                    metaDataModel?.videoData?.videoTitle,
                    SubAccountUtility.getCurrentAccount().subUid
                )
            }

            // Tablets open the category through openTabletCategory, and handsets open a video
            // panel filtered by the category code.
            if (isTablet) {
                VodUtility.openTabletCategory("SubCategory", category.code)
            } else {
                VodUtility.openVideoPanel(category.code, "", "SubCategory", "", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Show the hashtags.
     */
    private fun showHashtags(hashtags: VideoHashtagData?) {
        // A null result or a result with no tags hides the section. Because the elvis operator
        // binds tighter than <=, a null tagList counts as size 0.
        if (hashtags == null || hashtags.tagList?.size ?: 0 <= 0) {
            hashtagLabel?.visibility = View.GONE
            hashtagContainer?.visibility = View.GONE
            return
        }

        hashtagLabel?.visibility = View.VISIBLE
        hashtagContainer?.visibility = View.VISIBLE
        // Previous chips are cleared because this method can run again after a new lookup.
        hashtagContainer?.removeAllViews()

        // Filled during the loop below and captured by every click listener. By the time any chip
        // is tapped it holds every displayed tag name in order.
        val allTagList = ArrayList<String>()

        // Loop to create the hashtags
        fragment?.context?.let { ctx ->
            hashtags.tagList?.forEach { hashtag ->
                val hashtagView: View = if (isTablet) {
                    LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_cat_hash_item_tablet, null, false)
                } else {
                    LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_cat_hash_item, null, false)
                }
                val hashtagText: TextView = hashtagView.findViewById(R.id.txvQualityText)
                allTagList.add(hashtag.dispName)
                // The visible text uses the tag_name_format resource, while allTagList and the
                // click payload keep the raw dispName.
                hashtagText.text = fragment?.getString(R.string.tag_name_format, hashtag.dispName)
                hashtagText.tag = hashtag
                hashtagText.setOnClickListener {
                    // Any seriesType other than "0" reports "1". That includes null, because
                    // "0".equals(null) is false.
                    var isSeries = "0"

                    try {
                        // The tag set above is read back here, so the listener acts on the Hashtag
                        // attached to the tapped view.
                        val clkHashtag = it.tag as VideoHashtagData.Hashtag
                        fragment?.getString(R.string.beacon)?.let { label ->
                            FirebaseManager.logActionEvent(
                                "Click",
                                label,
                                fragment?.getString(R.string.click_tag, clkHashtag.dispName)
                            )
                        }
                        if (!"0".equals(metaDataModel?.videoData?.seriesType, true)) {
                            isSeries = "1"
                        }
                        // The query string carries the clicked tag name, the video id and the
                        // series flag.
                        VodUtility.sendActionLog(ctx, "TAGCLK", "ORGTAG=${clkHashtag.dispName}&CONTENT_ID=${metaDataModel?.videoData?.videoId}&IS_SERIES=${isSeries}")

                        val bundle = Bundle()
                        // The tag page receives every tag shown here plus the one that was tapped.
                        bundle.putStringArrayList("tag_list", allTagList)
                        bundle.putString("tag_name", clkHashtag.dispName)
                        CanvasMgr.getInstance().openTagPage(bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                hashtagContainer?.addView(hashtagView)
            }
        }
    }

    /**
     * Build a group of chips with optional click tracking.
     */
    private fun bindChipGroup(
        items: List<Any>?,
        stringItems: Array<String>?,
        headerLabel: TextView?,
        headerContainer: FlexboxLayout?,
        headerLabelStr: String,
        analyticsLabel: String
    ) {
        // Builds one chip, labels it, stores the item as its tag, wires the click and appends it
        // to the section. If there is no context, no chip is added.
        fun setupTag(index: Int, text: String, itemObj: Any) {
            createQualityView()?.also { view ->
                view.findViewById<TextView>(R.id.txvQualityTagBefore).apply {
                    // Every chip except the first shows a leading separator. Example: three
                    // directors give chips 0, 1 and 2, and only chip 0 hides it.
                    visibility = if (index == 0) View.GONE else View.VISIBLE
                }
                view.findViewById<TextView>(R.id.txvQualityText).apply {
                    this.text = text
                    tag = itemObj
                    // A chip tap logs the section label with the video title and current
                    // sub-account, then opens a video panel searched by the chip text with the
                    // analytics label.
                    setOnClickListener {
                        FirebaseManager.logEventWithSubUid(
                            "Click",
                            headerLabelStr,
                            metaDataModel?.videoData?.videoTitle,
                            SubAccountUtility.getCurrentAccount().subUid
                        )
                        VodUtility.openVideoPanel(
                            "",
                            fragment?.getString(R.string.aac),
                            text,
                            analyticsLabel,
                            null
                        )
                    }
                }
                headerContainer?.addView(view)
            }
        }

        // The structured list wins when it is non-empty. The string array is used only if the list
        // is null or empty.
        if (!items.isNullOrEmpty()) {
            showSection(headerLabel, headerContainer)
            headerContainer?.removeAllViews()

            items.forEachIndexed { index, item ->
                var itemTagText = ""
                // Only Director and Actor items yield text. Any other element type gets an empty
                // chip label but still produces a chip.
                when (item) {
                    is DirectorList.Director -> {
                        itemTagText = item.chtName
                    }
                    is ActorList.Actor -> {
                        itemTagText = item.chtName
                    }
                }

                setupTag(index, itemTagText, item)
            }
        } else if (!stringItems.isNullOrEmpty()) {
            // The fallback path uses each string both as the chip text and as its tag.
            showSection(headerLabel, headerContainer)
            headerContainer?.removeAllViews()

            stringItems.forEachIndexed { index, item ->
                setupTag(index, item, item)
            }
        } else {
            // With neither source present, the label and container are hidden together.
            hideSection(headerLabel, headerContainer)
        }
    }

    private fun showSection(header: TextView?, container: FlexboxLayout?) {
        header?.visibility = View.VISIBLE
        container?.visibility = View.VISIBLE
    }

    private fun hideSection(header: TextView?, container: FlexboxLayout?) {
        header?.visibility = View.GONE
        container?.visibility = View.GONE
    }

    /**
     * Create view for quality item.
     */
    private fun createQualityView(): View? {
        // Returns null without a context. This is the same text-item layout used for quality and
        // audio text.
        fragment?.context?.let { ctx ->
            return if (isTablet) {
                LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_text_item, null, false)
            } else {
                LayoutInflater.from(ctx).inflate(R.layout.meta_page_other_info_quality_handset, null, false)
            }
        }

        return null
    }

    /**
     * Show the supported device types.
     */
    private fun showDeviceTypes(deviceTypes: Array<String>) {
        // Accumulates the localized names in the order the response lists them.
        var typeText = ""

        // Loop for each device type
        fragment?.run {
            // Each recognized type string, matched ignoring case, maps to a string resource.
            // Unrecognized types are skipped. Without a fragment nothing is added and the section
            // is hidden.
            deviceTypes.forEach { type ->
                val name = when {
                    "Handset".equals(type, true) -> getString(R.string.smart_phone)
                    "Tablet".equals(type, true) -> getString(R.string.flat_pad)
                    "PC".equals(type, true) -> getString(R.string.computer)
                    "AndroidTV".equals(type, true) -> getString(R.string.internet_tv)
                    "Chromecast".equals(type, true) -> getString(R.string.chromecast)
                    "SMOD".equals(type, true) -> getString(R.string.vip_iframe)
                    "AppleTV".equals(type, true) -> getString(R.string.appletv)
                    "SamsungTV".equals(type, true) -> getString(R.string.samsung_tv)
                    else -> null
                }
                if (name != null) {
                    // A 、 separator goes only between names. Example: "Handset" and "PC" give the
                    // two labels joined by one separator.
                    if (typeText.isNotEmpty()) {
                        typeText += "、"
                    }
                    typeText += name
                }
            }
        }

        // Update UI
        if (typeText.isNotEmpty()) {
            // The section is shown only when at least one type was recognized.
            deviceText?.text = typeText
            deviceLabel?.visibility = View.VISIBLE
            deviceText?.visibility = View.VISIBLE
        } else {
            deviceLabel?.visibility = View.GONE
            deviceText?.visibility = View.GONE
        }
    }

    /**
     * Stop both the hashtag and the device lookup.
     */
    fun stopLookups() {
        // Public entry point for the owner to drop both pending results without clearing the view
        // references.
        stopHashtagLookup()
        stopDeviceLookup()
    }

    /**
     * Start the hashtag lookup.
     */
    private fun startHashtagLookup() {
        // Cancels any earlier thread first so that its result cannot be posted after the new
        // one's.
        stopHashtagLookup()
        hashtagThread = FindVideoHashtagThread()
        hashtagThread?.start()
    }

    /**
     * Stop the hashtag lookup.
     */
    private fun stopHashtagLookup() {
        // Cancelling does not interrupt the network call. It only stops the thread from posting
        // its result afterwards.
        hashtagThread?.cancelled = true
        // Removes results already posted to the queue but not yet handled.
        hashtagHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Start the device lookup.
     */
    private fun startDeviceLookup() {
        stopDeviceLookup()
        deviceThread = FindSupportedDeviceThread()
        deviceThread?.start()
    }

    /**
     * Stop the device lookup.
     */
    private fun stopDeviceLookup() {
        deviceThread?.cancelled = true
        deviceHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Release all resources.
     */
    fun release() {
        // The lookups are stopped first, then every reference is cleared. A message still arriving
        // afterwards finds a null fragment and is ignored.
        stopHashtagLookup()
        stopDeviceLookup()
        fragment = null
        metaDataModel = null
        tabsDelegate = null
        container = null
        directorLabel = null
        directorContainer = null
        actorLabel = null
        actorContainer = null
        qualityLabel = null
        qualityContainer = null
        audioLabel = null
        audioContainer = null
        synopsisLabel = null
        synopsisText = null
        categoryLabel = null
        categoryContainer = null
        hashtagLabel = null
        hashtagContainer = null
        deviceLabel = null
        deviceText = null
    }

    /**
     * Thread to search for video hashtag.
     */
    private inner class FindVideoHashtagThread : Thread() {
        /**
         * Volatile so that a cancel set on the UI thread is seen by the lookup thread.
         */
        @Volatile
        var cancelled = false

        override fun run() {
            val msg = Message()
            // Starts out as the failure code. It is changed to 5000 only when a result arrives and
            // the lookup has not been cancelled.
            msg.what = 5001

            try {
                val objTwmGwDao = twmGwDaoImpl.getInstance()
                // Any seriesType other than "0", including null, sends true.
                val isTypeFS = !"0".equals(metaDataModel?.videoData?.seriesType, true)
                val ariginAgent = if (isTablet == true) "Tablet" else "Handset"
                // Asks for at most 50 hashtags for the current video, passing the device agent
                // string.
                val hashtagList: VideoHashtagData? = objTwmGwDao.getVideoHashtags(ariginAgent, metaDataModel?.videoData?.videoId, isTypeFS, 50, null)

                // A null result leaves the failure code in place, so the handler hides the
                // section.
                if (!cancelled && hashtagList != null) {
                    msg.obj = hashtagList
                    msg.what = 5000
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On an exception the message text goes into obj while what stays 5001. The
                // handler does not read obj on that path.
                msg.obj = e.message
            }

            // A cancelled lookup posts nothing, so the views keep their previous state.
            if (!cancelled) {
                hashtagHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Thread to search for supported devices.
     */
    private inner class FindSupportedDeviceThread : Thread() {
        @Volatile
        var cancelled = false

        override fun run() {
            var soapRsp: supportedDeviceList? = null
            val msg = Message()
            msg.what = 5001

            try {
                // The series flag is sent as the string "1" or "0". A null seriesType gives "1".
                val isTypeFS = !"0".equals(metaDataModel?.videoData?.seriesType, true)
                val objTwmGwDao = twmGwDaoImpl.getInstance()
                // The local function is called once. Its result decides whether the message
                // carries a response.
                fun call() = objTwmGwDao.getSupportedDevices(metaDataModel?.videoData?.videoId, if (isTypeFS) "1" else "0")
                soapRsp = call()
                if (!cancelled && soapRsp != null) {
                    msg.obj = soapRsp
                    msg.what = 5000
                }
            } catch (e: Exception) {
                e.printStackTrace()
                msg.obj = e.message
            }

            if (!cancelled) {
                deviceHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Handler for finding video hashtag.
     */
    class FindVideoHashtagHandler(referent: MetaPageOtherInfoTabModel) : Handler() {
        /**
         * The weak reference lets the model be collected even while messages are queued.
         */
        val modelRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get()
            // Results are applied only while the model is alive, its fragment is set and CanvasMgr
            // reports isCanvas2Active.
            if (model != null && model.fragment != null && CanvasMgr.getInstance().isCanvas2Active) {
                model.fragment?.run {
                    // Skip when the fragment is hidden, being removed or detached
                    if (isHidden || isRemoving || isDetached) {
                        // Because run is inline, this return leaves handleMessage itself and not
                        // only the lambda.
                        return
                    }
                }

                // Only 5000 carries a hashtag result. Any other code hides the hashtag section.
                if (msg.what == 5000) {
                    model.showHashtags(msg.obj as VideoHashtagData?)
                } else {
                    model.hashtagLabel?.visibility = View.GONE
                    model.hashtagContainer?.visibility = View.GONE
                }

                // Reached only when the message was applied. Dropped messages skip the base
                // handler.
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Handler for finding supported device.
     */
    class FindSupportedDeviceHandler(referent: MetaPageOtherInfoTabModel) : Handler() {
        val modelRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val model = modelRef.get()
            if (model != null && model.fragment != null && CanvasMgr.getInstance().isCanvas2Active) {
                model.fragment?.run {
                    // Skip when the fragment is hidden, being removed or detached
                    if (isHidden || isRemoving || isDetached) {
                        return
                    }
                }

                if (msg.what == 5000) {
                    val soapRsp = msg.obj as supportedDeviceList?
                    if (soapRsp?.deviceTypes?.size ?: 0 > 0) {
                        // The non-null assertions follow the size check just above, which is true
                        // only when deviceTypes exists and is non-empty.
                        val deviceTypeArr = soapRsp!!.deviceTypes
                        model.showDeviceTypes(deviceTypeArr!!)
                    } else {
                        // An empty or missing device list hides the section, just like a failed
                        // lookup.
                        model.deviceLabel?.visibility = View.GONE
                        model.deviceText?.visibility = View.GONE
                    }
                } else {
                    // Failure or cancellation reaching here, coded anything but 5000, hides the
                    // device section.
                    model.deviceLabel?.visibility = View.GONE
                    model.deviceText?.visibility = View.GONE
                }

                super.handleMessage(msg)
            }
        }
    }
}
