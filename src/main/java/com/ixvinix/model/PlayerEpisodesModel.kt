/*
 * Builds and runs a player overlay that lists the episodes of the series now playing, with an
 * optional season picker. Construction tells the delegate whether loading starts. show binds the
 * views, picks a title and finds the current season in the page's multi-season list. It then
 * requests the episode list through FindBundleVideoList4Mgr, fills a horizontal EpisodeAdapter and
 * scrolls to the playing episode. Tapping an episode goes through episodeAdapterDelegate to
 * handleSelectEpisode, which fetches full video data off the main thread and passes it to the
 * delegate; tapping a season goes through seasonAdapterDelegate to updateUIForEpisode, which
 * reloads that season's episodes. The view references and currentMultiSeasonVideoData are set by
 * show, so show must run before either list is usable, and release cancels a pending video fetch.
 */
package com.ixvinix.model

import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.PlayerEpisodesModelDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.metapage.MetaDataModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData
import com.solnonia.VOD_lib.domain.NewVideoDataV4
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * dataModelOfPage supplies page-level data (seriesType, the multi-season list, label, mainStill),
 * while dataModel describes the video being played (seriesInfo, videoId). Every playing-episode
 * check compares against dataModel, even after another season is chosen.
 */
class PlayerEpisodesModel(
    private var fragment: Fragment,
    private var isTablet: Boolean,
    private var dataModelOfPage: MetaDataModel,
    private var dataModel: MetaDataModel,
    private var playerEpisodesModelDelegate: PlayerEpisodesModelDelegate,
) {
    /**
     * Root overlay view, stored by show; the other view fields are found under it.
     */
    private var playerEpisodesView: View? = null

    private var titleTextView: TextView? = null

    /**
     * Season picker panel. It is made visible by showSeasonConstraintLayout and hidden by its
     * close button or by picking a season.
     */
    private var seasonConstraintLayout: ConstraintLayout? = null

    /**
     * Row showing the current season name. It is visible only when show matched a season with a
     * non-empty dispName, and only then does it get a click listener.
     */
    private var seasonLinearLayout: LinearLayout? = null
    private var currentSeasonTextView: TextView? = null
    private var seasonRecyclerView: RecyclerView? = null
    private var episodeRecyclerView: RecyclerView? = null

    /**
     * Season entry whose twmContentId matches the playing series. It stays null when show finds no
     * match, and it is replaced when the user picks a season.
     */
    private var currentMultiSeasonVideoData: MultiSeasonVideoData? = null

    /**
     * Latest episode-detail fetch. It is cancelled before each new one, so only the most recent
     * tap can reach the delegate.
     */
    private var findMyVideoContent6Job: Job? = null

    init {
        // The episode list loads only when the playing video has series info, the page's
        // seriesType is not "0" (ignoring case), and VodUtility.isNetworkAvailable allows it. In
        // every other case the delegate is told loading is already finished.
        if (dataModel.videoData != null && dataModel.videoData?.seriesInfo != null && !dataModel.videoData?.seriesInfo?.twmContentId.isNullOrEmpty()) {
            if (!("0".equals(
                    dataModelOfPage.videoData?.seriesType,
                    true
                )) && VodUtility.isNetworkAvailable(fragment.context)
            ) {
                playerEpisodesModelDelegate.onLoadStart()
            } else {
                playerEpisodesModelDelegate.onLoadFinish()
            }
        } else {
            playerEpisodesModelDelegate.onLoadFinish()
        }
    }

    /**
     * Cancels only the pending episode-detail fetch. Bundle list callbacks already requested from
     * FindBundleVideoList4Mgr are not touched here.
     */
    fun release() {
        findMyVideoContent6Job?.cancel()
    }

    /**
     * Runs the gateway bundle list query on Dispatchers.IO. Any exception is printed and turns
     * into a null result, so callers see failure only as null.
     */
    private suspend fun findBundleVideoList4(
        twmContentId: String?,
        uxCategoryId: String?,
        filterFree: String?,
    ): BundleVideoListData? {
        return withContext(Dispatchers.IO) {
            try {
                // userId and custId are both read with getUid.
                val userId = VodUtility.getUid(fragment.context)
                val custId = VodUtility.getUid(fragment.context)
                val deviceTypeString = if (isTablet) {
                    "Tablet"
                } else {
                    "Handset"
                }
                // These default to "N" when TwmApplication.propertiesData is null; otherwise the
                // properties' values are passed as they are, null included.
                var hasLuxuryService: String? = "N"
                var hasValueService: String? = "N"
                val properties = TwmApplication.propertiesData
                if (properties != null) {
                    hasLuxuryService = properties.luxuryService
                    hasValueService = properties.valueService
                }
                val videoListData = twmGwDaoImpl.getInstance().findBundleVideoList4(
                    twmContentId,
                    userId,
                    deviceTypeString,
                    uxCategoryId,
                    custId,
                    filterFree,
                    "1",
                    hasLuxuryService,
                    hasValueService
                )
                videoListData
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Fetches full data for one episode id on Dispatchers.IO and returns it, or null if any
     * exception is thrown.
     */
    private suspend fun findMyVideoContent6(contentId: String?): NewVideoDataV4? {
        return withContext(Dispatchers.IO) {
            try {
                val userId = VodUtility.getUid(fragment.context)
                val sessionKey = VodUtility.getDeviceId(fragment.context)
                val dmsId = VodUtility.getPrefString(fragment.context, "dmsId")
                // TextUtils.isEmpty treats null as empty, so a missing dmsId preference is sent as
                // "".
                val dmsIdEvent = if (TextUtils.isEmpty(dmsId)) {
                    ""
                } else {
                    dmsId
                }
                val custId = VodUtility.getSsoSession(fragment.context)
                // Sends "Y" only when VodUtility.is4KSupported returns true, otherwise an empty
                // string.
                val hasOtherBundleTag = if (VodUtility.is4KSupported(fragment.context)) "Y" else ""
                val payType = IapMgr.getInstance().resolvePayType()
                val deviceTypeString = if (isTablet) {
                    "Tablet"
                } else {
                    "Handset"
                }
                var hasLuxuryService: String? = "N"
                var hasValueService: String? = "N"
                val properties = TwmApplication.propertiesData
                if (properties != null) {
                    hasLuxuryService = properties.luxuryService
                    hasValueService = properties.valueService
                }

                // The result of this call is the value of the withContext block, so it is returned
                // directly even when it is null.
                twmGwDaoImpl.getInstance().findMyVideoContent6(
                    contentId,
                    "0",
                    userId,
                    sessionKey,
                    deviceTypeString,
                    "Y",
                    dmsIdEvent,
                    hasOtherBundleTag,
                    custId,
                    payType,
                    VodUtility.apiVersion,
                    VodUtility.apiSubVersion,
                    hasLuxuryService,
                    hasValueService
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Precondition checks run before launching. A hidden, removing or activity-less fragment
     * ignores the tap, so no request starts for a screen that cannot show the result.
     */
    private fun handleSelectEpisode(bundleVideo: BundleVideo?) {
        if (bundleVideo == null) {
            return
        }
        if (fragment.isHidden || fragment.isRemoving || fragment.activity == null || fragment.activity?.isFinishing == true) {
            return
        }
        // Cancelling first means rapid taps on several episodes deliver at most the last one. The
        // lifecycleScope job is also cancelled when the fragment's lifecycle is destroyed.
        findMyVideoContent6Job?.cancel()
        findMyVideoContent6Job = fragment.lifecycleScope.launch {
            val newVideoDataV4 = findMyVideoContent6(bundleVideo.id)
            // The fetch may finish after the fragment was hidden or began removal, so the state is
            // checked again before calling the delegate.
            if (fragment.isHidden || fragment.isRemoving) {
                return@launch
            }
            // Only a result with a non-empty videoId is logged and delivered; a null or empty
            // result is dropped without telling the delegate.
            if (newVideoDataV4 != null && !TextUtils.isEmpty(newVideoDataV4.videoId)) {
                fragment.getString(R.string.logTagName_Play)?.also { FirebaseManager.logActionEvent("Play", it, null) }
                playerEpisodesModelDelegate.onVideoDataReceived(newVideoDataV4)
            }
        }
    }

    /**
     * Binds the overlay to playerEpisodesView and starts the episode request. It does nothing
     * unless the activity is alive, the fragment is added and visible, and CanvasMgr reports
     * canvas 2 active.
     */
    fun show(playerEpisodesView: View) {
        if (fragment.activity == null || fragment.activity?.isFinishing == true) {
            return
        }
        if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        this.playerEpisodesView = playerEpisodesView

        // Cleared so a season matched on an earlier call cannot carry over when the series has
        // changed.
        currentMultiSeasonVideoData = null

        playerEpisodesView.findViewById<ImageView>(R.id.btnClose)?.also { btnClose ->
            btnClose.setOnClickListener {
                // The close button reports onLoadError, the same call used when the episode list
                // cannot be built.
                playerEpisodesModelDelegate.onLoadError()
            }
        }

        titleTextView = playerEpisodesView?.findViewById<TextView>(R.id.titleTextView)
        // Title priority: the page's multi-season shell dispName, then the playing video's
        // seriesName, else "". For example, a shell dispName "Drama" wins even when seriesName is
        // also set.
        if (dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName != null && (dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName?.length ?: 0) > 0) {
            titleTextView?.text = dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonShell?.dispName
        } else if (dataModel.videoData?.seriesInfo?.seriesName != null && (dataModel.videoData?.seriesInfo?.seriesName?.length ?: 0) > 0) {
            titleTextView?.text = dataModel.videoData?.seriesInfo?.seriesName
        } else {
            titleTextView?.text = ""
        }

        seasonLinearLayout = playerEpisodesView?.findViewById<LinearLayout>(R.id.seasonLinearLayout)
        currentSeasonTextView = seasonLinearLayout?.findViewById<TextView>(R.id.currentSeasonTextView)

        // The season row appears only if seriesType is not "0" (ignoring case) and the page has a
        // non-empty multi-season list. The cast assumes that list is an ArrayList.
        if (!("0".equals(dataModelOfPage.videoData?.seriesType, true)) && dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonVideos != null && dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonVideos?.isEmpty() == false) {
            for (item in dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonVideos as ArrayList) {
                // The first season whose twmContentId equals the playing series' twmContentId,
                // ignoring case, becomes the current season.
                if (item.twmContentId.equals(dataModel.videoData?.seriesInfo?.twmContentId, true)) {
                    currentMultiSeasonVideoData = item
                    break
                }
            }

            if (currentMultiSeasonVideoData != null && currentMultiSeasonVideoData?.dispName != null && (currentMultiSeasonVideoData?.dispName?.length ?: 0) > 0) {
                currentSeasonTextView?.setText(currentMultiSeasonVideoData?.dispName)

                seasonLinearLayout?.visibility = View.VISIBLE

                // The listener is set only in this branch, where currentMultiSeasonVideoData is
                // non-null and the season list is non-empty. showSeasonConstraintLayout depends on
                // both through its !! operators.
                seasonLinearLayout?.setOnClickListener {
                    fragment.getString(R.string.logTagName_Season)?.also { FirebaseManager.logActionEvent("Play", it, null) }
                    showSeasonConstraintLayout()
                }
            } else {
                seasonLinearLayout?.visibility = View.GONE
            }
        } else {
            seasonLinearLayout?.visibility = View.GONE
        }

        episodeRecyclerView = playerEpisodesView?.findViewById<RecyclerView>(R.id.episodeRecyclerView)
        episodeRecyclerView?.layoutManager = LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
        // Adds gaps between episode cards, in dp converted to pixels. Each call to show adds
        // another decoration to the same RecyclerView.
        episodeRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val spaceItem = if (isTablet) {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, fragment.resources.displayMetrics).toInt()
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, fragment.resources.displayMetrics).toInt()
                }

                val spaceEdge = if (isTablet) {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, fragment.resources.displayMetrics).toInt()
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, fragment.resources.displayMetrics).toInt()
                }

                // Worked example on a phone with 3 items: position 0 gets left 60dp; position 1
                // gets left 10dp; position 2 gets left 10dp and right 60dp. With a single item,
                // position 0 takes the first branch and gets only the left edge gap.
                val itemCount = state.itemCount

                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition == 0) {
                    outRect.set(spaceEdge, 0, 0, 0)
                } else if (itemCount > 0 && itemPosition == itemCount - 1) {
                    outRect.set(spaceItem, 0, spaceEdge, 0)
                } else {
                    outRect.set(spaceItem, 0, 0, 0)
                }
            }
        })

        // show requires seriesInfo.twmContentId to be non-null; each !! here throws otherwise. The
        // constructor only calls onLoadStart when that id is non-empty. evictBundleVideoList is
        // called for both the "N" and "Y" variants, and then the "N" variant is requested.
        FindBundleVideoList4Mgr.getInstance().evictBundleVideoList(dataModel.videoData?.seriesInfo?.twmContentId!!, "N", "1")
        FindBundleVideoList4Mgr.getInstance().evictBundleVideoList(dataModel.videoData?.seriesInfo?.twmContentId!!, "Y", "1")
        val deviceTypeString = if (isTablet) {
            "Tablet"
        } else {
            "Handset"
        }
        FindBundleVideoList4Mgr.getInstance()
            .getBundleVideoList(fragment.activity as AppCompatActivity, dataModel.videoData?.seriesInfo?.twmContentId!!, deviceTypeString, dataModelOfPage.label, "N", "1") { newBundleVideoListData ->
                if (fragment.context == null || fragment.activity == null || fragment.activity?.isFinishing == true) {
                    return@getBundleVideoList
                }
                if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
                    return@getBundleVideoList
                }
                if (newBundleVideoListData != null && newBundleVideoListData.bundleVideoGroupList != null) {
                    // Only the first bundleVideoList of the group is used. It must exist and hold
                    // at least one video; otherwise control falls through to onLoadError.
                    if (newBundleVideoListData.bundleVideoGroupList.bundleVideoLists != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.size > 0 && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0) != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos.size > 0) {
                        val arrayList = newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos
                        // A new adapter is built for each result, so the previous list and footer
                        // count are replaced at once.
                        val episodeAdapter = EpisodeAdapter(fragment, arrayList, dataModelOfPage, dataModel, episodeAdapterDelegate)
                        episodeRecyclerView?.adapter = episodeAdapter

                        // This value is computed from the current season, or else the series, but
                        // is not read afterwards.
                        var currentTwmContentId: String? = null
                        if (currentMultiSeasonVideoData != null) {
                            currentTwmContentId = currentMultiSeasonVideoData?.twmContentId
                        } else if (dataModel.videoData != null) {
                            currentTwmContentId = dataModel.videoData?.seriesInfo?.twmContentId
                        }

                        // The adapter is attached first so scrollToPosition has items to move to.
                        focusEpisodeOfPlaying(arrayList)

                        return@getBundleVideoList
                    }
                }
                playerEpisodesModelDelegate.onLoadError()
            }

        // The season panel and its list are bound after the episode request is issued. Its close
        // button only hides the panel and leaves the chosen season unchanged.
        seasonConstraintLayout = playerEpisodesView?.findViewById<ConstraintLayout>(R.id.seasonConstraintLayout)
        seasonConstraintLayout?.findViewById<ImageView>(R.id.seasonCloseImageView)?.also { btnClose ->
            btnClose.setOnClickListener {
                seasonConstraintLayout?.visibility = View.GONE
            }
        }

        seasonRecyclerView = seasonConstraintLayout?.findViewById<RecyclerView>(R.id.seasonRecyclerView)
        seasonRecyclerView?.layoutManager = LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false)
    }

    /**
     * Lets the owner read or replace the season panel reference; each call to show looks it up
     * again and overwrites it.
     */
    fun getSeasonConstraintLayout(): ConstraintLayout? = seasonConstraintLayout

    fun setSeasonConstraintLayout(seasonConstraintLayout: ConstraintLayout?) {
        this.seasonConstraintLayout = seasonConstraintLayout
    }

    /**
     * Finds the first episode whose id equals the playing videoId, ignoring case, and scrolls to
     * it. If no id matches, the list keeps its position.
     */
    private fun focusEpisodeOfPlaying(currentList: ArrayList<BundleVideo>) {
        for (i in 0 until currentList.size) {
            if (currentList.get(i).id.equals(dataModel.videoData?.videoId, true)) {
                episodeRecyclerView?.scrollToPosition(i)

                // Only middle items get the extra nudge, so the edge gaps of the first and last
                // cards are not shifted. Example on a phone: with 5 items and the playing one at
                // index 2, the list scrolls to 2, then after layout moves 50dp back so part of the
                // previous card shows. Index 0 or 4 gets no nudge.
                if (i != 0 && i < currentList.size - 1) {
                    val spaceEdge = if (isTablet) {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, fragment.resources.displayMetrics).toInt()
                    } else {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, fragment.resources.displayMetrics).toInt()
                    }
                    // post delays the smooth scroll until after the layout pass caused by
                    // scrollToPosition.
                    episodeRecyclerView?.post {
                        episodeRecyclerView?.smoothScrollBy(-spaceEdge, 0)
                    }
                }

                return
            }
        }
    }

    /**
     * Horizontal adapter for the episode cards. It can add one trailing footer row after the list
     * items.
     */
    class EpisodeAdapter(
        var fragment: Fragment,
        private var list: ArrayList<BundleVideo>,
        private var dataModelOfPage: MetaDataModel,
        private var dataModel: MetaDataModel,
        private var episodeAdapterDelegate: EpisodeAdapterDelegate,
    ) :
        RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {
        /**
         * footerView lives in the companion object, so it is shared by every EpisodeAdapter
         * instance, not held per adapter.
         */
        companion object {
            val TYPE_NORMAL: Int = 1
            val TYPE_FOOTER: Int = 2

            var footerView: View? = null
        }

        fun hasFooterView(): Boolean {
            return footerView != null
        }

        /**
         * Setting a non-null footer notifies an insert at the new last position. Setting null
         * sends no notification.
         */
        fun setFooterView(footerView: View?) {
            EpisodeAdapter.footerView = footerView

            footerView?.also {
                notifyItemInserted(itemCount - 1)
            }
        }

        fun getData(): ArrayList<BundleVideo> = list

        /**
         * Replaces the whole list and redraws every row; the footer state is left unchanged.
         */
        fun updateData(dataSet: ArrayList<BundleVideo>) {
            this.list = dataSet
            notifyDataSetChanged()
        }

        /**
         * The footer, when present, is always the last position. For example, with 4 episodes and
         * a footer, itemCount is 5 and position 4 is TYPE_FOOTER.
         */
        override fun getItemViewType(position: Int): Int {
            return if (footerView == null) {
                TYPE_NORMAL
            } else if (position == itemCount - 1) {
                TYPE_FOOTER
            } else {
                TYPE_NORMAL
            }
        }

        override fun getItemCount(): Int {
            return if (footerView == null) {
                this.list.size
            } else {
                this.list.size + 1
            }
        }

        /**
         * Rows are recycled, so every branch below sets each field explicitly; a value left unset
         * would keep the one from an earlier episode.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val itemViewType = getItemViewType(position)
            if (itemViewType == TYPE_FOOTER) {
                return
            }

            val bundleVideo = list.get(position)

            // When authStatus equals "0" (ignoring case), the page's mainStill is shown instead of
            // the episode's secondStillImage.
            var stillImageUrl = bundleVideo.secondStillImage
            val isExclusiveEpisode = "0".equals(bundleVideo.authStatus, true)
            if (isExclusiveEpisode) {
                stillImageUrl = dataModelOfPage.videoData?.mainStill
            }
            try {
                // RGB_565 halves the bitmap size compared with ARGB_8888. An OutOfMemoryError
                // while loading is caught so one thumbnail cannot end the bind. The "PICASSO" tag
                // groups these requests so Picasso can pause or cancel them together.
                Picasso.get().load(PicassoHelper.emptyToNull(stillImageUrl))
                    .placeholder(R.drawable.bg_thumb).error(R.drawable.bg_thumb)
                    .config(Bitmap.Config.RGB_565).noFade()
                    .tag("PICASSO")
                    .into(viewHolder.stillsImageView)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

            // The playing episode shows no play icon and has no click handler. Other episodes
            // store their BundleVideo in the view tag, and the listener reads it back from there,
            // so it does not depend on a captured position.
            if (dataModel.videoData?.videoId.equals(bundleVideo.id, true)) {
                viewHolder.playImageView?.visibility = View.GONE

                viewHolder.stillsRelativeLayout?.tag = null
                viewHolder.stillsRelativeLayout?.setOnClickListener(null)
            } else {
                viewHolder.playImageView?.visibility = View.VISIBLE

                viewHolder.stillsRelativeLayout?.tag = bundleVideo
                viewHolder.stillsRelativeLayout?.setOnClickListener {
                    val tagBundleVideo = it.tag as BundleVideo
                    episodeAdapterDelegate.onItemClick(tagBundleVideo)
                }
            }

            if ("Y".equals(bundleVideo.freeTag, true)) {
                viewHolder.rightTopTagTextView?.visibility = View.VISIBLE
            } else {
                viewHolder.rightTopTagTextView?.visibility = View.GONE
            }

            // This block runs after the click setup above and overrides it. A row with authStatus
            // "0" is never clickable and shows authDesc instead of the name, length and
            // description.
            if ("0".equals(bundleVideo.authStatus, true)) {
                viewHolder.playImageView?.visibility = View.GONE

                viewHolder.stillsRelativeLayout?.tag = null
                viewHolder.stillsRelativeLayout?.setOnClickListener(null)

                if (!TextUtils.isEmpty(bundleVideo.authDesc)) {
                    viewHolder.nameTextView?.text = bundleVideo.authDesc
                } else {
                    viewHolder.nameTextView?.text = ""
                }

                viewHolder.movieLengthDescTextView?.text = ""

                viewHolder.descriptionTextView?.text = ""
            } else {
                if (dataModel.videoData?.videoId.equals(bundleVideo.id, true)) {
                    viewHolder.playbackProgressBar?.visibility = View.GONE
                } else {
                    // Progress shows only for percentages from 1 to 100 and never on the playing
                    // episode. For example, 0 or 150 hides the bar.
                    if (bundleVideo.progressBarInfo != null && bundleVideo.progressBarInfo.playPercentage > 0 && bundleVideo.progressBarInfo.playPercentage <= 100) {
                        viewHolder.playbackProgressBar?.progress = bundleVideo.progressBarInfo.playPercentage
                        viewHolder.playbackProgressBar?.visibility = View.VISIBLE
                    } else {
                        viewHolder.playbackProgressBar?.visibility = View.GONE
                    }
                }

                if (bundleVideo.dispName != null && bundleVideo.dispName?.length != 0) {
                    viewHolder.nameTextView?.text = bundleVideo.dispName
                } else {
                    viewHolder.nameTextView?.text = ""
                }

                if (bundleVideo.movieLengthDesc.length > 0) {
                    viewHolder.movieLengthDescTextView?.text = bundleVideo.movieLengthDesc
                } else {
                    viewHolder.movieLengthDescTextView?.text = ""
                }

                if (bundleVideo.movieDesc != null && bundleVideo.movieDesc.length != 0) {
                    viewHolder.descriptionTextView?.text = bundleVideo.movieDesc
                } else {
                    viewHolder.descriptionTextView?.text = ""
                }
            }
        }

        /**
         * The footer view is reused as the holder itself. Its lookups in ViewHolder find no ids
         * and leave those fields null, which the null-safe calls in bind tolerate.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            if (footerView != null && viewType == TYPE_FOOTER) {
                return ViewHolder(footerView!!)
            } else {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_episode, viewGroup, false)
                return ViewHolder(view)
            }
        }

        /**
         * Inner class, so getOutline can read the adapter's fragment for display metrics.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var stillsRelativeLayout: RelativeLayout? = null
            var stillsImageView: ImageView? = null
            var playImageView: ImageView? = null
            var playbackProgressBar: ProgressBar? = null
            var rightTopTagTextView: TextView? = null
            var nameTextView: TextView? = null
            var movieLengthDescTextView: TextView? = null
            var descriptionTextView: TextView? = null

            init {
                stillsRelativeLayout = view.findViewById<RelativeLayout>(R.id.stillsRelativeLayout)
                stillsImageView = stillsRelativeLayout?.findViewById<ImageView>(R.id.stillsImageView)
                playImageView = stillsRelativeLayout?.findViewById<ImageView>(R.id.playImageView)
                playbackProgressBar = stillsRelativeLayout?.findViewById<ProgressBar>(R.id.playbackProgress)
                rightTopTagTextView = stillsRelativeLayout?.findViewById<TextView>(R.id.rightTopTagTextView)

                nameTextView = view.findViewById<TextView>(R.id.nameTextView)
                movieLengthDescTextView = view.findViewById<TextView>(R.id.movieLengthDescTextView)
                descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)

                stillsRelativeLayout?.apply {
                    // Rounds the still area to a 12dp corner radius. clipToOutline makes the image
                    // and overlays be clipped to that shape.
                    outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, fragment.resources.displayMetrics)
                            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                        }
                    }
                    clipToOutline = true
                }
            }
        }
    }

    interface EpisodeAdapterDelegate {
        fun onItemClick(bundleVideo: BundleVideo?)
    }

    /**
     * Connects card taps to handleSelectEpisode and ignores null items.
     */
    private val episodeAdapterDelegate: EpisodeAdapterDelegate = object : EpisodeAdapterDelegate {
        override fun onItemClick(bundleVideo: BundleVideo?) {
            bundleVideo?.also { handleSelectEpisode(it) }
        }
    }

    /**
     * A new SeasonAdapter is built each time the panel opens, so the highlighted row matches the
     * current season at that moment.
     */
    private fun showSeasonConstraintLayout() {
        seasonConstraintLayout?.visibility = View.VISIBLE

        seasonRecyclerView?.adapter = SeasonAdapter(fragment, dataModelOfPage.videoData?.multiSeasonVideoList?.multiSeasonVideos!!, currentMultiSeasonVideoData!!, seasonAdapterDelegate)
    }

    /**
     * Switches to the chosen season: it hides the panel, updates the season label, then reloads
     * that season's episodes the same way show does. Unlike show, a missing or empty result here
     * leaves the existing episode adapter in place and calls no delegate method.
     */
    private fun updateUIForEpisode(extra: MultiSeasonVideoData?) {
        if (fragment.activity == null || fragment.activity?.isFinishing == true) {
            return
        }
        if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
            return
        }
        seasonConstraintLayout?.visibility = View.GONE

        currentMultiSeasonVideoData = extra
        currentSeasonTextView?.setText(currentMultiSeasonVideoData?.dispName)

        // extra is non-null when reached through seasonAdapterDelegate. The !! still throws if its
        // twmContentId is null.
        FindBundleVideoList4Mgr.getInstance().evictBundleVideoList(currentMultiSeasonVideoData?.twmContentId!!, "N", "1")
        FindBundleVideoList4Mgr.getInstance().evictBundleVideoList(currentMultiSeasonVideoData?.twmContentId!!, "Y", "1")
        val deviceTypeString = if (isTablet) {
            "Tablet"
        } else {
            "Handset"
        }
        FindBundleVideoList4Mgr.getInstance().getBundleVideoList(fragment.activity as AppCompatActivity, currentMultiSeasonVideoData?.twmContentId!!, deviceTypeString, dataModelOfPage.label, "N", "1") { newBundleVideoListData ->
            if (fragment.context == null || fragment.activity == null || fragment.activity?.isFinishing == true) {
                return@getBundleVideoList
            }
            if (fragment.isHidden || fragment.isRemoving || fragment.isDetached || !fragment.isAdded || !CanvasMgr.getInstance().isCanvas2Active) {
                return@getBundleVideoList
            }
            if (newBundleVideoListData != null && newBundleVideoListData.bundleVideoGroupList != null) {
                if (newBundleVideoListData.bundleVideoGroupList.bundleVideoLists != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.size > 0 && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0) != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos != null && newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos.size > 0) {
                    val arrayList = newBundleVideoListData.bundleVideoGroupList.bundleVideoLists.get(0).bundleVideos
                    // The new adapter keeps dataModel, so the playing episode is marked only if it
                    // belongs to the chosen season.
                    val episodeAdapter = EpisodeAdapter(fragment, arrayList, dataModelOfPage, dataModel, episodeAdapterDelegate)
                    episodeRecyclerView?.adapter = episodeAdapter

                    focusEpisodeOfPlaying(arrayList)

                    return@getBundleVideoList
                }
            }
        }
    }

    interface SeasonAdapterDelegate {
        fun onItemClick(extra: MultiSeasonVideoData?)
    }

    /**
     * Connects season taps to updateUIForEpisode and ignores null items.
     */
    private val seasonAdapterDelegate: SeasonAdapterDelegate = object : SeasonAdapterDelegate {
        override fun onItemClick(extra: MultiSeasonVideoData?) {
            extra?.also { updateUIForEpisode(it) }
        }
    }

    /**
     * Vertical list of seasons. The row matching currentMultiSeasonVideoData is highlighted.
     */
    class SeasonAdapter(
        private val fragment: Fragment,
        private val list: List<MultiSeasonVideoData>,
        private val currentMultiSeasonVideoData: MultiSeasonVideoData,
        private val seasonAdapterDelegate: SeasonAdapterDelegate,
    ) :
        RecyclerView.Adapter<SeasonAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val multiSeasonVideoData = list.get(position)

            holder.seasonNameTextView?.setText(multiSeasonVideoData.dispName)

            // Matching is by twmContentId, ignoring case. The match is shown purple and bold; the
            // others use white_50_transparent in the normal typeface. requireContext throws if the
            // fragment is not attached when a row binds.
            if (multiSeasonVideoData.twmContentId.equals(currentMultiSeasonVideoData.twmContentId, true)) {
                holder.seasonNameTextView?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.purple))
                holder.seasonNameTextView?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                holder.seasonNameTextView?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white_50_transparent))
                holder.seasonNameTextView?.setTypeface(Typeface.DEFAULT)
            }

            // As in EpisodeAdapter, the listener reads the season from the view tag, so a recycled
            // row always reports the season it currently shows.
            holder.itemView.setTag(multiSeasonVideoData)
            holder.itemView.setOnClickListener {
                val tag = it.tag as MultiSeasonVideoData
                seasonAdapterDelegate.onItemClick(tag)
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var seasonNameTextView: TextView? = null

            init {
                seasonNameTextView = view.findViewById(R.id.seasonNameTextView)
            }
        }
    }
}
