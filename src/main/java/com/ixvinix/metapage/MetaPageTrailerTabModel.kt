/*
 * Drives the trailer tab of a meta page by filling a vertical list of bundle video groups and
 * setting up one trailer card, then telling the trailer delegate when both are done. setupViews
 * binds and sizes the views, then loadBlooperList requests the group list; its result passes
 * through setGroupList to refreshBlooperAdapter, which, past its guards, calls bindTrailer.
 * bindTrailer shows the title's own trailer at once, hides the card, or for series fetches the
 * bundle list again and runs a background content search for its first video, whose result returns
 * through FindMyVideoContent6Handler. Unless a guard drops the result first, every branch ends in
 * notifyLoadFinished. loadCount and the two handlers let reset and cancelPendingWork discard
 * results that belong to an earlier load.
 */
package com.ixvinix.metapage

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import com.ixvinix.alert.VodAlert
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.MetaPageTabsDelegate
import com.ixvinix.delegate.MetaPageTrailerTabDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoList
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import java.lang.ref.WeakReference

/**
 * Holds view references and load state for one trailer tab; setupViews must run first, because
 * most methods read the fragment and views it stores and return early while they are null.
 */
class MetaPageTrailerTabModel {

    var parentLayout: RelativeLayout? = null
    private var fragment: Fragment? = null
    var rootLayout: RelativeLayout? = null
    var metaData: MetaDataModel? = null
    private var tabsDelegate: MetaPageTabsDelegate? = null
    var trailerDelegate: MetaPageTrailerTabDelegate? = null

    // Trailer UI
    private var trailerLayout: ConstraintLayout? = null
    var playLayout: ConstraintLayout? = null
    var posterImage: ShapeableImageView? = null
    var titleView: TextView? = null

    // Thread / handler
    var searchThread: FindMyVideoContent6Thread? = null
    /**
     * Built with the default Handler constructor while the model is created, so it uses that
     * thread's looper; search results are handled on that thread.
     */
    private val searchHandler = FindMyVideoContent6Handler(this)
    /**
     * Dispatches the msg* codes below to the matching model method; cancelBundleCallbacks empties
     * its queue.
     */
    val bundleHandler = FindBundleVideoList4Handler(this)

    // Blooper UI
    var recyclerView: RecyclerView? = null
    var adapter: BlooperAdapter? = null
    /**
     * Groups shown in the list. The adapter is built on whichever instance this field holds at
     * that moment; later assignments reach the adapter only through updateData, which copies the
     * contents.
     */
    var videoGroups: ArrayList<BundleVideoList> = arrayListOf()
    /**
     * Falls back to an empty DisplayMetrics without a fragment; its widthPixels is then 0, so
     * every computed size becomes 0.
     */
    var displayMetrics: DisplayMetrics? = null

    // State flag
    private var dataLoaded = false
    // Counts the loads: a bundle list answered for an earlier one is dropped.
    private var loadCount = 0
    /**
     * Set true only by notifyLoadFinished when there are no groups and the trailer card is gone;
     * reset clears it.
     */
    private var emptyResult = false

    // isTABLET
    private var isTablet: Boolean? = false

    /**
     * Message codes read by FindBundleVideoList4Handler. The search thread uses its own codes,
     * 5000 and 5001, which go to the other handler.
     */
    private val msgSetGroups = 5011
    private val msgRefresh = 5012
    private val msgSetBundles = 5013
    private val msgHide = 5015

    fun setupViews(
        fragment: Fragment?,
        rootLayout: RelativeLayout?,
        parentLayout: RelativeLayout?,
        metaData: MetaDataModel?,
        tabsDelegate: MetaPageTabsDelegate?,
        trailerDelegate: MetaPageTrailerTabDelegate?,
        tablet: Boolean?
    ) {
        this.fragment = fragment
        this.rootLayout = rootLayout
        this.metaData = metaData
        this.tabsDelegate = tabsDelegate
        this.trailerDelegate = trailerDelegate
        this.parentLayout = parentLayout
        this.isTablet = tablet

        // Sizes below scale with the screen width, so this is read before any layout params are
        // set.
        displayMetrics = fragment?.resources?.displayMetrics ?: DisplayMetrics()

        // Bind layout
        trailerLayout = parentLayout?.findViewById(R.id.group_tab_trailer)
        playLayout = trailerLayout?.findViewById(R.id.group_trailer_Main)
        posterImage = playLayout?.findViewById(R.id.trailer_image)
        titleView = playLayout?.findViewById(R.id.txt_trailer_title)

        // Phones get sizes computed from the screen width; tablets keep the sizes from their
        // layout XML. On a 1080 px wide screen: poster width = (1080 × 0.45169).toInt() = 487,
        // height = (487 × 0.5615).toInt() = 273.
        if (this.isTablet != true) {
            // 手機
            val width = (displayMetrics!!.widthPixels * 0.45169).toInt()
            val height = (width * 0.5615).toInt()
            val p1 = posterImage?.layoutParams
            p1?.apply {
                this.width = width
                this.height = height
            }
            posterImage?.layoutParams = p1

            val playImage = playLayout?.findViewById<ImageView>(R.id.play_image)
            val p2 = playImage?.layoutParams
            p2?.apply {
                // The play icon is square: (1080 × 0.121).toInt() = 130 px per side on a 1080 px
                // screen.
                this.width = (displayMetrics!!.widthPixels * 0.121).toInt()
                this.height = this.width
            }
            playImage?.layoutParams = p2

            // Given exactly the poster's width and height.
            val lockImage = trailerLayout?.findViewById<ImageView>(R.id.trailer_lock_img)
            val p3 = lockImage?.layoutParams
            p3?.apply {
                this.width = width
                this.height = height
            }
            lockImage?.layoutParams = p3
        }

        // Bind blooper
        recyclerView = parentLayout?.findViewById(R.id.metapage_tabs_recycler)
        // Groups are stacked vertically; each group item lays out its own cards inside.
        recyclerView?.layoutManager = LinearLayoutManager(fragment?.context, RecyclerView.VERTICAL, false)

        // Loading starts as soon as the views are bound; if the fragment is not added or canvas2
        // is not active, nothing loads and dataLoaded stays false.
        loadBlooperList()
    }

    /**
     * Cancels work first, so that a queued message or callback cannot write into the state that is
     * cleared below.
     */
    fun reset() {
        cancelVideoSearch()
        cancelBundleCallbacks()
        // Any bundle callback that captured an older loadCount no longer matches and is ignored.
        loadCount++
        recyclerView?.adapter = null
        adapter = null
        videoGroups = arrayListOf()
        dataLoaded = false
        emptyResult = false
    }

    fun isDataLoaded(): Boolean = dataLoaded

    fun cancelBundleCallbacks() {
        bundleHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Same cancellation as reset, but it leaves the list, adapter and flags untouched.
     */
    fun cancelPendingWork() {
        cancelVideoSearch()
        cancelBundleCallbacks()
    }

    fun setDataLoaded(r: Boolean) {
        dataLoaded = r
    }

    fun isEmptyResult(): Boolean = emptyResult

    fun setEmptyResult(s: Boolean) {
        emptyResult = s
    }

    // ================== Blooper ==================

    fun loadBlooperList() {
        // Returns without starting a load unless the fragment is attached, visible, not being
        // removed and its activity is not finishing.
        val ctx = fragment ?: return
        if (ctx.context == null || ctx.activity == null || ctx.activity?.isFinishing == true || ctx.isHidden || ctx.isRemoving || ctx.isDetached || !ctx.isAdded) return
        if (!CanvasMgr.getInstance().isCanvas2Active) return
        // Each call starts a new load; the callback below compares this captured value with
        // loadCount and drops its data if another load or a reset came in between.
        val load = ++loadCount
        videoGroups = arrayListOf()
        val videoDataV4 = metaData?.videoData
        val seriesInfo = videoDataV4?.seriesInfo
        if (seriesInfo != null && videoGroups.size <= 0) {
            val bundleId = seriesInfo.bundleId
            val label = metaData?.label
            val isTablet = if (isTablet == true) "Tablet" else "Handset"
            // The series trailer request in bindTrailer uses the same call but passes "1" as the
            // last argument instead of "0".
            FindBundleVideoList4Mgr.getInstance().getBundleVideoList(
                ctx.activity as AppCompatActivity,
                bundleId,
                isTablet,
                label,
                "N",
                "0"
            ) { data ->
                if (fragment == null || load != loadCount) return@getBundleVideoList
                // Fragment state is checked again because the reply can arrive after the fragment
                // was hidden, removed or detached.
                val f = fragment
                if (f?.context != null && f.activity != null && f.activity?.isFinishing != true && !f.isHidden && !f.isRemoving && !f.isDetached && f.isAdded && CanvasMgr.getInstance().isCanvas2Active()) {
                    setGroupList(data)
                }
            }
        } else {
            // Without series info no groups are requested: the adapter shows the empty list and
            // the flow goes straight on to the trailer.
            refreshBlooperAdapter()
        }
    }

    /**
     * Shows videoGroups in the list and then binds the trailer; each guard returns before either
     * step, so no load-finished callback follows from that call.
     */
    private fun refreshBlooperAdapter() {
        if (fragment == null) return
        if (fragment?.context == null || fragment?.activity?.isFinishing == true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) return
        if (fragment?.isHidden == true || fragment?.isRemoving == true) return

        // The first call builds the adapter; a tap on a card calls tabsDelegate.onActionStart and
        // then onBundleVideoClick, and does nothing when there is no tabsDelegate.
        if (adapter == null) {
            val d = displayMetrics
            adapter = BlooperAdapter(videoGroups, d, isTablet, object : BlooperAdapterDelegate {
                override fun onVideoSelected(video: BundleVideo) {
                    if (tabsDelegate != null) {
                        tabsDelegate?.onActionStart()
                        tabsDelegate?.onBundleVideoClick(fragment, video)
                    }
                }
            })
            recyclerView?.adapter = adapter
        } else {
            // Later calls copy the new groups into the adapter's existing list and refresh it.
            adapter?.updateData(videoGroups)
        }

        // The trailer is bound after the list, so notifyLoadFinished sees the final videoGroups
        // when it decides whether the result is empty.
        bindTrailer()
    }

    // ================== Trailer Bind ==================

    private fun bindTrailer() {
        // Picks one of three outcomes from the video data: trailer type "1" or "2" shows the card
        // now, a series fetches a trailer asynchronously, anything else hides the card.
        if (fragment == null) return
        if (fragment?.context == null || fragment?.activity == null || fragment?.activity?.isFinishing == true || fragment?.isHidden == true || fragment?.isRemoving == true || fragment?.isDetached == true || fragment?.isAdded != true) return
        if (!CanvasMgr.getInstance().isCanvas2Active) return

        val vd = metaData?.videoData

        // 1. 如果是預告片
        if ("1".equals(vd?.trailerType, ignoreCase = true) || "2".equals(vd?.trailerType, ignoreCase = true)) {
            // Example: with stills whose isMasterVision values are "1" and "0", the second still's
            // URL is used; if every still is "1", or the list is null or empty, mainStill stays. A
            // null isMasterVision also counts as not "1".
            var url = vd?.mainStill
            // A still whose isMasterVision is not "1" takes priority over mainStill. With none,
            // mainStill is used.
            vd?.stillImageLists?.firstOrNull { still -> still.isMasterVision != "1" }?.let {
                url = it.stillUrl
            }
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving poster
            // memory.
            Picasso.get().load(PicassoHelper.emptyToNull(url)).placeholder(R.drawable.image_bg_b)
                .error(R.drawable.image_bg_b).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO")
                .into(posterImage)

            if ("1".equals(vd?.trailerType, ignoreCase = true)) {
                titleView?.text = fragment?.getString(R.string.vod_play_movie_trailer)
            } else {
                titleView?.text = fragment?.getString(R.string.string_play_hint)
            }
            // The listener captures vd from this bind. Type "2" requires a login: without one a
            // login dialog appears and the delegate is not called.
            playLayout?.setOnClickListener {
                if (("2".equals(vd?.trailerType, ignoreCase = true))) {
                    if (!VodUtility.isLoggedIn(fragment?.context)) {
                        VodAlert.getInstance().showLoginDialog(fragment?.context, false)
                        return@setOnClickListener
                    }
                }
                if (tabsDelegate != null) {
                    tabsDelegate?.onActionStart()
                    tabsDelegate?.onVideoClick(fragment, vd)
                }
            }
            trailerLayout?.visibility = View.VISIBLE
            // Ends the load here; the series branch below finishes later from a callback or
            // handler.
            notifyLoadFinished()
            return
        }

        // 2. 如果是影集
        if (!"0".equals(vd?.seriesType, ignoreCase = true)) {
            // Taken whenever seriesType is not "0", including when it is null, because
            // "0".equals(null) is false.
            val seriesInfo = vd?.seriesInfo
            val bundleId = seriesInfo?.bundleId
            val label = metaData?.label
            val isTablet = if (isTablet == true) "Tablet" else "Handset"
            // Captured without incrementing, so a reset or a new loadBlooperList before the reply
            // makes the reply be dropped.
            val load = loadCount
            FindBundleVideoList4Mgr.getInstance()
                .getBundleVideoList(
                    fragment?.activity as AppCompatActivity,
                    bundleId,
                    isTablet,
                    label,
                    "N",
                    "1"
                ) { data ->
                    if (fragment == null || load != loadCount) return@getBundleVideoList
                    val f = fragment
                    if (f?.context != null && f.activity != null && f.activity?.isFinishing != true && !f.isHidden && !f.isRemoving && !f.isDetached && f.isAdded && CanvasMgr.getInstance().isCanvas2Active()) {
                        loadFirstVideoTrailer(data)
                    }
                }
        } else {
            // 3. 一般影片
            trailerLayout?.visibility = View.GONE
            // No trailer at all: the card stays hidden and the load finishes at once.
            notifyLoadFinished()
        }
    }

    /**
     * A null or empty group list keeps the current videoGroups, which after loadBlooperList is the
     * fresh empty list, so the adapter then shows nothing.
     */
    private fun setGroupList(data: BundleVideoListData?) {
        val groupList = data?.bundleVideoGroupList
        val bundles = groupList?.bundleVideoLists
        if (bundles != null && bundles.size > 0) {
            videoGroups = bundles
        }
        refreshBlooperAdapter()
    }

    /**
     * Uses only the first video of the first bundle as the trailer. Example: bundles [[A, B], [C]]
     * start a search for A; with no bundles, or an empty first bundle, the card is hidden and the
     * load finishes.
     */
    private fun loadFirstVideoTrailer(data: BundleVideoListData?) {
        val groupList = data?.bundleVideoGroupList
        val bundles = groupList?.bundleVideoLists
        val firstBundle = bundles?.getOrNull(0)
        val bundleVideos = firstBundle?.bundleVideos
        if (firstBundle != null && bundleVideos != null && bundleVideos.size > 0) {
            val firstVideo: BundleVideo? = bundleVideos[0]
            startVideoSearch(firstVideo?.id)
        } else {
            trailerLayout?.visibility = View.GONE
            notifyLoadFinished()
        }
    }

    /**
     * Only one search runs at a time: the previous thread is marked cancelled and its queued
     * results are removed before the new one starts.
     */
    fun startVideoSearch(videoId: String?) {
        cancelVideoSearch()
        searchThread = FindMyVideoContent6Thread(videoId).apply { start() }
    }

    /**
     * The flag stops a running thread from posting its result; removing messages drops any result
     * it already posted.
     */
    fun cancelVideoSearch() {
        searchThread?.setCancelled(true)
        searchHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Gathers user, device and preference values, calls findMyVideoContent6 off the main thread,
     * and posts the result to searchHandler.
     */
    inner class FindMyVideoContent6Thread(private val videoId: String?) : Thread() {
        private var cancelled = false
        fun setCancelled(b: Boolean) {
            cancelled = b
        }

        override fun run() {
            // 5001 marks failure and stays unless a non-null response arrives; the handler hides
            // the trailer card for any code other than 5000.
            val msg = Message().apply { what = 5001 }
            try {
                // Without a fragment there is no context to read values from, so the failure
                // message is posted at once.
                if (fragment == null) {
                    searchHandler.sendMessage(msg)
                    return
                }
                val vodId = videoId

                val entryId = VodUtility.getUid(fragment?.context)
                val entryType = VodUtility.getDeviceId(fragment?.context)
                // A null or empty preference becomes "" before it is passed on.
                val dmsId = VodUtility.getPrefString(fragment?.context, "dmsId").run {
                    if (isNullOrEmpty()) "" else this
                }
                val parentId = VodUtility.getSsoSession(fragment?.context)
                val isAlacartie = if (VodUtility.is4KSupported(fragment?.context)) "Y" else ""
                val payType = IapMgr.getInstance().resolvePayType()

                val isTablet = if (isTablet == true) "Tablet" else "Handset"

                // Both service values fall back to "N" when TwmApplication has no properties data.
                val (region, differentiation) = TwmApplication.propertiesData?.let {
                    Pair(it.luxuryService, it.valueService)
                } ?: Pair("N", "N")
                val isLuxuryN = region
                val isValueN = differentiation

                val getVideoContentResponse = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    vodId, "0", entryId, entryType, isTablet, "N",
                    dmsId, isAlacartie, parentId, payType, VodUtility.contentQueryArg, VodUtility.contentQueryExtra, isLuxuryN, isValueN
                )
                // A null response leaves the message as failure with no object.
                if (getVideoContentResponse != null) {
                    msg.what = 5000
                    msg.obj = getVideoContentResponse
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // what stays 5001, so this path also hides the trailer card; obj holds only the
                // error text.
                msg.obj = e.message
            }
            // A search cancelled while the request was running posts nothing.
            if (!cancelled) searchHandler.sendMessage(msg)
        }
    }

    /**
     * Reads the video from the view's tag, which bindTrailerData sets, so the listener always acts
     * on the most recently bound video. Type "2" requires a login before the delegate is called.
     */
    private fun onTrailerTagClicked(v: View) {
        val vd = v.tag as NewVideoDataV4?
        if ("2".equals(vd?.trailerType, ignoreCase = true)) {
            if (!VodUtility.isLoggedIn(fragment?.context)) {
                VodAlert.getInstance().showLoginDialog(fragment?.context, false)
                return
            }
        }
        if (tabsDelegate != null) {
            tabsDelegate?.onActionStart()
            tabsDelegate?.onVideoClick(fragment, vd)
        }
    }

    /**
     * Binds a searched video like bindTrailer does, but does not finish the load; the handler
     * calls notifyLoadFinished after this.
     */
    private fun bindTrailerData(vd: NewVideoDataV4?) {
        // 預告片
        if ("1".equals(vd?.trailerType, ignoreCase = true) || "2".equals(vd?.trailerType, ignoreCase = true)) {
            var url = vd?.mainStill
            vd?.stillImageLists?.firstOrNull { still -> still.isMasterVision != "1" }?.let {
                url = it.stillUrl
            }
            Picasso.get().load(PicassoHelper.emptyToNull(url)).placeholder(R.drawable.image_bg_b)
                .error(R.drawable.image_bg_b).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO")
                .into(posterImage)

            if ("1".equals(vd?.trailerType, ignoreCase = true)) {
                titleView?.text = fragment?.getString(R.string.vod_play_movie_trailer)
            } else {
                titleView?.text = fragment?.getString(R.string.string_play_hint)
            }
            // The video is kept in the tag so the click handler reads it at tap time instead of
            // capturing it.
            playLayout?.apply {
                tag = vd
                setOnClickListener { onTrailerTagClicked(it) }
            }
            trailerLayout?.visibility = View.VISIBLE
        } else {
            // A searched video that is not trailer type "1" or "2" hides the card.
            trailerLayout?.visibility = View.GONE
        }
    }

    /**
     * This runs only after the blooper list was set, so an empty result is reported only when
     * there are no groups and the trailer is hidden. onNoContent fires before onLoadFinished,
     * and dataLoaded becomes true in both cases.
     */
    private fun notifyLoadFinished() {
        if (videoGroups.size <= 0) {
            if (trailerLayout?.visibility == View.GONE) {
                setEmptyResult(true)
                trailerDelegate?.onNoContent()
            }
        }
        setDataLoaded(true)
        trailerDelegate?.onLoadFinished()
    }

    /**
     * Holds the model weakly, so a queued message does not keep it alive. If the model or fragment
     * is gone, canvas2 is inactive, or the fragment is hidden or removing, the result is dropped
     * and notifyLoadFinished is not called, so dataLoaded stays false.
     */
    class FindMyVideoContent6Handler(referent: MetaPageTrailerTabModel) : Handler() {
        private val modelRef = WeakReference(referent)
        private val EVENT_SEARCH_RESULT = 5000
        override fun handleMessage(msg: Message) {
            val model = modelRef.get()
            if (model == null || model.fragment == null) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return
            val ctx = model.fragment
            if (ctx != null && ctx.isHidden) return
            if (ctx != null && ctx.isRemoving) return
            // Only code 5000 carries a video; every other code hides the card, and both paths
            // finish the load.
            if (msg.what == EVENT_SEARCH_RESULT) {
                model.bindTrailerData(msg.obj as NewVideoDataV4?)
                model.notifyLoadFinished()
            } else {
                model.trailerLayout?.visibility = View.GONE
                model.notifyLoadFinished()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Uses the same guards as the search handler, then maps each msg* code to one model step;
     * unknown codes are ignored.
     */
    class FindBundleVideoList4Handler(referent: MetaPageTrailerTabModel) : Handler() {
        private val modelRef = WeakReference(referent)
        override fun handleMessage(msg: Message) {
            val model = modelRef.get()
            if (model == null || model.fragment == null) return
            if (!CanvasMgr.getInstance().isCanvas2Active) return
            val ctx = model.fragment
            if (ctx != null && ctx.isHidden) return
            if (ctx != null && ctx.isRemoving) return
            when (msg.what) {
                model.msgSetGroups -> model.setGroupList(msg.obj as BundleVideoListData?)
                model.msgRefresh -> model.refreshBlooperAdapter()
                model.msgSetBundles -> model.loadFirstVideoTrailer(msg.obj as BundleVideoListData?)
                model.msgHide -> model.hideTrailerLayout()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Hides the card and finishes the load, the same end as a failed search.
     */
    private fun hideTrailerLayout() {
        trailerLayout?.visibility = View.GONE
        notifyLoadFinished()
    }

    // ================== Adapter ==================

    interface BlooperAdapterDelegate {
        fun onVideoSelected(video: BundleVideo)
    }

    /**
     * Shows one item per bundle group; each item holds rows of two video cards built by hand
     * inside cardContainer.
     */
    class BlooperAdapter(
        private val items: ArrayList<BundleVideoList>?,
        private val metrics: DisplayMetrics?,
        private val isTablet: Boolean?,
        private val clickDelegate: BlooperAdapterDelegate?
    ) : RecyclerView.Adapter<BlooperAdapter.ViewHolder>() {

        companion object

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView? = view.findViewById(R.id.tab_group_bundle_title)
            val cardContainer: LinearLayout? = view.findViewById(R.id.tab_group_bundle_lists)
        }

        /**
         * Tablet and mobile use different group layouts; the choice is fixed by isTablet for the
         * adapter's lifetime.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = if (isTablet == true) {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_metapage_tabs_group_tablet, parent, false
                )
            } else {
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_metapage_tabs_group_mobile, parent, false
                )
            }
            return ViewHolder(layout)
        }

        /**
         * Every item uses the same view type.
         */
        override fun getItemViewType(position: Int): Int = 1

        /**
         * Requires items to be non-null; the model always passes videoGroups, which is never null.
         */
        override fun getItemCount(): Int = items?.size!!

        /**
         * Views are recycled, so old rows are removed before this group's rows are added again.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val group = items?.get(position)
            val title = group?.groupTitle
            if (title.isNullOrEmpty()) holder.titleView?.text = "" else holder.titleView?.text = title

            // 先清掉舊的卡片
            holder.cardContainer?.removeAllViews()

            val videos = group?.bundleVideos
            if (videos != null && videos.size > 0) {
                // Same sizing rule as setupViews: on a 1080 px screen each phone poster is 487 ×
                // 273 and each play icon 130 × 130.
                val displayWidth = metrics!!.widthPixels
                val width = (displayWidth * 0.45169).toInt()
                val height = (width * 0.5615).toInt()
                val halfSize = (metrics.widthPixels * 0.121).toInt()

                var i = 0
                // Two videos per row. Example: 5 videos give rows at i = 0, 2 and 4; the last row
                // has no second video.
                while (i < videos.size) {
                    val row: View = if (isTablet == true) {
                        LayoutInflater.from(holder.itemView.context).inflate(
                            R.layout.item_group_trailer_tablet, null, false
                        )
                    } else {
                        LayoutInflater.from(holder.itemView.context).inflate(
                            R.layout.item_group_trailer_mobile, null, false
                        )
                    }

                    val video = videos[i]

                    // ===== 第一張卡片 =====
                    val first = row.findViewById<ConstraintLayout>(R.id.group_trailer_preview1)
                    // The click listener reads the video back from this tag.
                    first.tag = video
                    first.setOnClickListener { v ->
                        val data = v.tag as BundleVideo
                        clickDelegate?.onVideoSelected(data)
                    }
                    val poster1 = first.findViewById<ImageView>(R.id.trailer_preview1_img)
                    // Only phones resize the poster; tablet layouts keep their XML sizes.
                    if (isTablet != true) {
                        val p = poster1.layoutParams
                        p?.apply {
                            this.width = width
                            this.height = height
                        }
                        poster1.layoutParams = p
                    }
                    // Cards show secondStillImage, not the trailer's mainStill.
                    Picasso.get().load(PicassoHelper.emptyToNull(video.secondStillImage))
                        .placeholder(R.drawable.image_bg_b).error(R.drawable.image_bg_b)
                        .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(poster1)

                    if (isTablet != true) {
                        val play1 = first.findViewById<ImageView>(R.id.trailer_play1_img)
                        val p1 = play1.layoutParams
                        p1?.apply {
                            this.width = halfSize
                            this.height = halfSize
                        }
                        play1.layoutParams = p1
                    }
                    val title1 = first.findViewById<TextView>(R.id.trailer_preview1_title)
                    val name1 = video.contentName
                    if (name1.isNullOrEmpty()) title1.text = "" else title1.text =
                        video.contentName

                    // ===== 第二張卡片 (可能沒有) =====
                    val secondIndex = i + 1
                    val second: BundleVideo? =
                        if (secondIndex < videos.size) videos[secondIndex] else null

                    val secondLayout = row.findViewById<ConstraintLayout>(R.id.group_trailer_Main2)
                    val poster2 = secondLayout.findViewById<ImageView>(R.id.trailer2_image)
                    if (isTablet != true) {
                        val p2 = poster2.layoutParams
                        p2?.apply {
                            this.width = width
                            this.height = height
                        }
                        poster2.layoutParams = p2
                    }
                    if (isTablet != true) {
                        val play2 = secondLayout.findViewById<ImageView>(R.id.trailer_play2_img)
                        val p3 = play2.layoutParams
                        p3?.apply {
                            this.width = halfSize
                            this.height = halfSize
                        }
                        play2.layoutParams = p3
                    }

                    if (second != null) {
                        secondLayout.visibility = View.VISIBLE
                        secondLayout.tag = second
                        secondLayout.setOnClickListener { v ->
                            val data = v.tag as BundleVideo
                            clickDelegate?.onVideoSelected(data)
                        }
                        Picasso.get().load(PicassoHelper.emptyToNull(second.secondStillImage))
                            .placeholder(R.drawable.image_bg_b).error(R.drawable.image_bg_b)
                            .config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(poster2)

                        val title2 =
                            secondLayout.findViewById<TextView>(R.id.trailer_preview2_title)
                        val name2 = second.contentName
                        if (name2.isNullOrEmpty()) title2.text = "" else title2.text =
                            second.contentName
                    } else {
                        // INVISIBLE keeps the empty slot's space in the row; clearing the tag and
                        // listener makes a tap there do nothing.
                        secondLayout.visibility = View.INVISIBLE
                        secondLayout.tag = null
                        secondLayout.setOnClickListener(null)
                    }

                    holder.cardContainer?.addView(row)
                    i += 2
                }
            }
        }

        /**
         * Copies into the adapter's own list instead of replacing it, then rebinds every item.
         */
        fun updateData(newItems: ArrayList<BundleVideoList>?) {
            items?.clear()
            if (newItems != null) items?.addAll(newItems)
            notifyDataSetChanged()
        }
    }
}
