package com.ixvinix.metapage

import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.delegate.MetaPageEpisodeTabDelegate
import com.ixvinix.delegate.MetaPageTabsDelegate
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FindBundleVideoList4Mgr
import com.ixvinix.model.PlayerEpisodesModel
import com.ixvinix.myVideo.R
import com.solnonia.VOD_lib.domain.BundleVideo
import com.solnonia.VOD_lib.domain.BundleVideoList
import com.solnonia.VOD_lib.domain.BundleVideoListData

/**
 * The episode tab of a series: the episodes of the page's season, from the bundle video list of
 * its series, in the episode cells the player's episode list uses. A tapped episode is played
 * through the tabs delegate.
 */
class MetaPageEpisodeTabModel {

    var parentLayout: RelativeLayout? = null
    private var fragment: Fragment? = null
    var rootLayout: RelativeLayout? = null
    var metaData: MetaDataModel? = null
    private var tabsDelegate: MetaPageTabsDelegate? = null
    var episodeDelegate: MetaPageEpisodeTabDelegate? = null
    private var isTablet: Boolean? = false

    var recyclerView: RecyclerView? = null
    var adapter: PlayerEpisodesModel.EpisodeAdapter? = null

    /**
     * Main looper, so a fetch scheduled from any thread starts where the views live.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val fetchRunnable = Runnable { loadEpisodeList() }

    // State flags
    private var dataLoaded = false

    /**
     * True once the tab has nothing to show: the list came back empty, or the tabs hid the tab
     * and set it. MetaPageTabsModel keeps the episode tab selected only while this is false.
     */
    private var loadComplete = false

    fun init(
        fragment: Fragment?,
        rootLayout: RelativeLayout?,
        parentLayout: RelativeLayout?,
        metaData: MetaDataModel?,
        tabsDelegate: MetaPageTabsDelegate?,
        episodeDelegate: MetaPageEpisodeTabDelegate?,
        tablet: Boolean?
    ) {
        this.fragment = fragment
        this.rootLayout = rootLayout
        this.parentLayout = parentLayout
        this.metaData = metaData
        this.tabsDelegate = tabsDelegate
        this.episodeDelegate = episodeDelegate
        this.isTablet = tablet
        dataLoaded = false
        loadComplete = false

        recyclerView = parentLayout?.findViewById(R.id.meta_page_episode_tab_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(fragment?.context, RecyclerView.VERTICAL, false)

        loadEpisodeList()
    }

    fun isDataLoaded(): Boolean = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    fun isLoadComplete(): Boolean = loadComplete

    fun setLoadComplete(complete: Boolean) {
        loadComplete = complete
    }

    /**
     * Fetches the list again on the main looper, past the cache, for instance after the play
     * rights changed. A fetch already scheduled is replaced.
     */
    fun scheduleBundleVideoListFetch() {
        handler.removeCallbacks(fetchRunnable)
        evictEpisodeList()
        handler.post(fetchRunnable)
    }

    /**
     * Drops the list shown and the cached one, then loads the episodes anew.
     */
    fun reloadAll() {
        handler.removeCallbacksAndMessages(null)
        recyclerView?.adapter = null
        adapter = null
        dataLoaded = false
        loadComplete = false
        evictEpisodeList()
        loadEpisodeList()
    }

    /**
     * Cancels a scheduled fetch and drops the views and the page. A list that arrives afterwards
     * finds no fragment and is ignored.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
        fragment = null
        rootLayout = null
        parentLayout = null
        metaData = null
        tabsDelegate = null
        episodeDelegate = null
        dataLoaded = false
        loadComplete = false
    }

    private fun isFragmentUsable(f: Fragment?): Boolean {
        return f != null && f.context != null && f.activity != null && f.activity?.isFinishing != true && !f.isHidden && !f.isRemoving && !f.isDetached && f.isAdded && CanvasMgr.getInstance().isCanvas2Active
    }

    private fun evictEpisodeList() {
        val bundleId = metaData?.videoData?.seriesInfo?.bundleId
        if (!bundleId.isNullOrEmpty()) {
            FindBundleVideoList4Mgr.getInstance().evictBundleVideoList(bundleId, "N", "1")
        }
    }

    /**
     * The episodes are the series' bundle list with filter "1", as the player's episode list loads
     * it. A title without series info has no episodes.
     */
    private fun loadEpisodeList() {
        val f = fragment ?: return
        if (!isFragmentUsable(f)) return
        val bundleId = metaData?.videoData?.seriesInfo?.bundleId
        if (bundleId.isNullOrEmpty()) {
            notifyNoContent()
            return
        }
        val label = metaData?.label
        val deviceType = if (isTablet == true) "Tablet" else "Handset"
        // The host activity must be an AppCompatActivity, as for the other tabs.
        FindBundleVideoList4Mgr.getInstance().getBundleVideoList(
            f.activity as AppCompatActivity,
            bundleId,
            deviceType,
            label,
            "N",
            "1"
        ) { data: BundleVideoListData? ->
            // The list arrives later: it is dropped after release, or when the page has moved on
            // to another series.
            if (!isFragmentUsable(fragment)) return@getBundleVideoList
            if (!bundleId.equals(metaData?.videoData?.seriesInfo?.bundleId, ignoreCase = true)) return@getBundleVideoList
            setEpisodeList(data)
        }
    }

    /**
     * Only the first list of the group holds the season's episodes.
     */
    private fun setEpisodeList(data: BundleVideoListData?) {
        val first = data?.bundleVideoGroupList?.bundleVideoLists?.firstOrNull() as? BundleVideoList
        @Suppress("UNCHECKED_CAST")
        val episodes = first?.bundleVideos as? ArrayList<BundleVideo>
        val page = metaData
        val f = fragment
        if (episodes == null || episodes.size <= 0 || page == null || f == null) {
            notifyNoContent()
            return
        }

        if (adapter == null) {
            adapter = PlayerEpisodesModel.EpisodeAdapter(f, episodes, page, page, object : PlayerEpisodesModel.EpisodeAdapterDelegate {
                override fun onItemClick(bundleVideo: BundleVideo?) {
                    if (bundleVideo == null) return
                    tabsDelegate?.onActionStart()
                    tabsDelegate?.onBundleVideoPlay(fragment, bundleVideo)
                }
            })
            recyclerView?.adapter = adapter
        } else {
            adapter?.updateData(episodes)
        }
        focusPlayingEpisode(episodes)

        loadComplete = false
        dataLoaded = true
        episodeDelegate?.onLoadFinished()
    }

    /**
     * Scrolls to the episode whose id is the page's video, if it is in the list.
     */
    private fun focusPlayingEpisode(episodes: ArrayList<BundleVideo>) {
        val videoId = metaData?.videoData?.videoId ?: return
        for (i in 0 until episodes.size) {
            if (episodes[i].id.equals(videoId, ignoreCase = true)) {
                recyclerView?.scrollToPosition(i)
                return
            }
        }
    }

    /**
     * onNoContent comes before onLoadFinished, as in the trailer tab, so the tab is hidden before
     * the tabs choose another.
     */
    private fun notifyNoContent() {
        loadComplete = true
        dataLoaded = true
        episodeDelegate?.onNoContent()
        episodeDelegate?.onLoadFinished()
    }
}
