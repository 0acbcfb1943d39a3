/*
 * Fetches rank menu data on a background thread and builds one horizontally scrolling video row
 * per category from it. onResume shows the loading layout and calls loadRankMenu. loadRankMenu
 * checks the network, flags any earlier fetch as cancelled and starts a FindMyVideoRankMenuThread.
 * The thread posts one Message to fragmentHandler, which holds the fragment only weakly and passes
 * either the data or null to createRankViews. The last loaded data is kept in rankMenuData so
 * refreshTitle can reuse its desc.
 */
package com.ixvinix.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.adapter.VodAdapter
import com.ixvinix.alert.VodAlert
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.RankMenuData
import com.solnonia.VOD_lib.domain.menuInfoWithVideoList
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.io.IOException
import java.lang.ref.WeakReference

class RankMenuFragment : BaseFragment() {

    companion object

    /**
     * Each of these getters looks the view up again on every access and yields null when the
     * fragment has no view, so the safe calls below do nothing once the view is gone.
     */
    private val loadingLayout: LinearLayout? get() = view?.findViewById(R.id.linLoadingLayout)
    private val contentLayout: LinearLayout? get() = view?.findViewById(R.id.stateScrollView)

    private val rankListContainer: LinearLayout? get() = view?.findViewById(R.id.rankMenuLayout)

    private val rankScrollView: NestedScrollView? get() = view?.findViewById(R.id.rankScrollView)

    /**
     * Last data handed to createRankViews, null after a failed load; refreshTitle reads its desc.
     */
    private var rankMenuData: RankMenuData? = null

    /**
     * Thread of the most recent load, kept so cancelFetch can flag it.
     */
    private var fetchThread: FindMyVideoRankMenuThread? = null

    private fun openRankList(menuInfoWithVideoList: menuInfoWithVideoList, view: View) {
        VodUtility.entranceFlag = "no"
        val bundle = Bundle().apply {
            putBoolean("showRank", true)
        }
        VodUtility.openVideoPanel(menuInfoWithVideoList.getId(), menuInfoWithVideoList.getCategoryName(), menuInfoWithVideoList.getType(), null, bundle)
    }

    override fun refreshContent() {}

    override fun refreshTitle() {
        VodUtility.setTitleBar(mContext, rankMenuData?.desc)
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, so replies run there. The WeakReference lets a late reply be dropped once the
     * fragment has been collected, instead of keeping the fragment alive.
     */
    class FindMyVideoRankMenuHandler(referent: RankMenuFragment) : Handler() {
        private val fragmentRef = WeakReference(referent)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return

            // 5000 carries the loaded rank data; any other result clears the list
            val rankData = if (msg.what == 5000) msg.obj as RankMenuData? else null
            // For 5001 the error text in obj is ignored and a null rankData leaves the page in its
            // empty state.
            fragment.createRankViews(rankData)
            VodUtility.setTitleBar(fragment.mContext, rankData?.desc)

            super.handleMessage(msg)
        }
    }

    /**
     * Resets the page to its empty state first: loading hidden, contentLayout shown, list hidden
     * and cleared. A null or empty menuList therefore leaves contentLayout as the visible result.
     * Only categories with at least one video get a row, and the first row added switches
     * visibility to the scroll view and list.
     */
    private fun createRankViews(rankData: RankMenuData?) {
        loadingLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE

        rankScrollView?.visibility = View.GONE
        rankListContainer?.visibility = View.GONE
        rankListContainer?.removeAllViews()

        rankMenuData = rankData
        VodUtility.setTitleBar(mContext, rankMenuData?.desc)

        val menuList = rankData?.menuList ?: return
        if (menuList.isEmpty()) return

        menuList.forEach { category ->
            val menuVideos = category.getVideos()
            if (menuVideos.isNullOrEmpty()) return@forEach

            val activity = activity ?: return@forEach
            val inflater = activity.layoutInflater ?: return@forEach
            // Inflated with attachToRoot false, so the row is added explicitly at the end of this
            // loop with full-width, wrap-content parameters.
            val view = inflater.inflate(R.layout.feature_search_popular_item_layout, rankListContainer, false) ?: return@forEach

            // Tablet and handset layouts use different title views; the non-null assertion throws
            // if the chosen id is missing from the inflated row.
            val menu_name_S: TextView
            if (isTablet) {
                menu_name_S = view.findViewById<TextView>(R.id.menu_name_tablet)!!
            } else {
                menu_name_S = view.findViewById<TextView>(R.id.menu_name_)!!
            }
            menu_name_S.visibility = View.VISIBLE

            view.findViewById<LinearLayout?>(R.id.more_rank_layout)?.setOnClickListener { openRankList(category, it) }
            view.findViewById<TextView?>(R.id.more_rank_txt)?.text = category.getCategoryName()

            val dm = DisplayMetrics()
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(dm)
            val density = mContext.resources.displayMetrics.density

            /** set RecycleView size  */
            val otherSize = ((dm.widthPixels - 34 * density) * 0.3).toInt()
            val reVodAdapter =
                VodAdapter.Builder(mContext, category.getVideos(), otherSize)
                    .setSelectMode(true)
                    .build()

            val recycleView = view.findViewById<RecyclerView?>(R.id.horizontal_recycle_view)
            recycleView?.adapter = reVodAdapter
            recycleView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            // wider outer margin before the first and after the last item
            recycleView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val space = (density * 4.0).toInt()
                    var edgeSpace = (density * 16.0).toInt()
                    if (isTablet) {
                        edgeSpace = (density * 24.0).toInt()
                    }
                    // At density 3, space is 12 px and edgeSpace is 48 px (72 on tablets).
                    // Position 0 is checked first, so a category with a single video gets the wide
                    // edge only on its left. The last position is read from category.getVideos()
                    // at layout time.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        outRect.set(edgeSpace, 0, space, 0)
                    } else if (position == category.getVideos().size - 1) {
                        outRect.set(space, 0, edgeSpace, 0)
                    } else {
                        outRect.set(space, 0, space, 0)
                    }
                }
            })

            // Runs for every category that gets a row; repeating it after the first row changes
            // nothing.
            contentLayout?.visibility = View.GONE
            rankScrollView?.visibility = View.VISIBLE
            rankListContainer?.visibility = View.VISIBLE

            rankListContainer?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Fetches on its own thread and reports through fragmentHandler. The cancelled flag does not
     * interrupt the request itself; it only suppresses the reply.
     */
    inner class FindMyVideoRankMenuThread : Thread() {
        var cancelled = false

        override fun run() {
            val message = Message()
            // Defaults to 5001, the failure code; only a completed, uncancelled call switches it
            // to 5000.
            message.what = 5001
            try {
                // A missing or empty dmsId preference is sent as an empty string.
                var dmsId = VodUtility.getPrefString(context, "dmsId")
                if (dmsId == null || dmsId.isEmpty()) {
                    dmsId = ""
                }
                val userAgent = VodUtility.getUserAgent(context)
                val userId = VodUtility.getUid(context)

                // Device type follows the show_tablet_ui resource; a null context also yields
                // Handset.
                val deviceType = when {
                    context?.resources?.getBoolean(R.bool.show_tablet_ui) == true -> "Tablet"
                    else -> "Handset"
                }

                val result = twmGwDaoImpl.getInstance().getRankMenuData(
                    deviceType,
                    10, dmsId, userAgent, userId, true
                )

                if (!cancelled) {
                    message.what = 5000
                    message.obj = result
                }
            } catch (e: returnException) {
                e.printStackTrace()
                message.obj = e.message
            } catch (e: IOException) {
                e.printStackTrace()
                message.obj = e.message
            } catch (e: Exception) {
                e.printStackTrace()
                message.obj = e.message
            }

            // Checked again after the call, so a fetch cancelled while in flight posts nothing.
            if (!cancelled) {
                fragmentHandler.sendMessage(message)
            }
        }
    }

    /**
     * Created with the fragment, so every thread this instance starts posts to the same handler.
     */
    private val fragmentHandler = FindMyVideoRankMenuHandler(this)

    /**
     * With no network only the error dialog is shown, and the loading layout made visible by
     * onResume stays visible.
     */
    fun loadRankMenu() {
        if (!VodUtility.isNetworkAvailable(mContext)) {
            VodAlert.getInstance().showNetworkErrorDialog(mContext, true)
            return
        }

        // Flags the previous thread and drops its queued reply before starting a new one, so only
        // the latest request can update the views.
        cancelFetch()
        fetchThread = FindMyVideoRankMenuThread().apply { start() }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message of this handler, including a
     * reply posted just before the flag was set.
     */
    fun cancelFetch() {
        fetchThread?.cancelled = true
        fragmentHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        FirebaseManager.logScreenView(getString(R.string.rank_page_home), "RankMenuFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.feature_youtube_tab_layout, container, false)
    }

    /**
     * Loads only while isCanvas2Active is true and the fragment is neither hidden nor being
     * removed; every such resume starts a fresh fetch.
     */
    override fun onResume() {
        super.onResume()
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (!isHidden && !isRemoving) {
                loadingLayout?.visibility = View.VISIBLE
                loadRankMenu()

                val pageName = getString(R.string.my_video_rank_vod_list)
                FirebaseManager.logActionEvent("screen", pageName, null)
            }
        }
    }
}
