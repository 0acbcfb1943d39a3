/*
 * Shows, as a grid, the results for one keyword and category passed in the fragment arguments.
 * onViewCreated sets up item spacing and a span lookup, then starts a SearchThread. That thread
 * calls ApiClient.search off the main thread and posts one Message to resultHandler. The handler
 * is bound to the looper of the thread that constructs the fragment, and it turns the response
 * into items: a null header slot first, then the found videos or, when none were found, up to 12
 * recommendations. The adapter is built on the first result and reused after that.
 */
package com.ixvinix.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.adapter.VodAdapter as VideoGridAdapter

import api.ApiClient

import com.ixvinix.R
import com.ixvinix.application.TwmApplication
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

import databinding.FragmentSearchResultBinding

import java.net.URLEncoder

import com.solnonia.VOD_lib.domain.searchVideoList as SearchResult

@SuppressLint("HandlerLeak")
class SearchResultFragment : BaseFragment() {

    private lateinit var adapter: VideoGridAdapter
    /**
     * keyword, category and title are read from the arguments in onCreate, and each defaults to an
     * empty string when its key is missing.
     */
    private var keyword: String = ""
    private var category: String = ""
    private var title: String = ""
    private var totalCount = 0
    private var hasResults = true
    /**
     * Backing list for the grid. Index 0 is always a null slot, which the span lookup stretches
     * across the full row.
     */
    private val items = ArrayList<baseVideoDisplayData?>()

    private lateinit var binding: FragmentSearchResultBinding

    private val resultHandler: Handler = ResultHandler()

    override fun trackScreen() {
        markPage("搜尋結果")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = FragmentSearchResultBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val layoutManager = binding.recycler.layoutManager as GridLayoutManager
        // Recomputes the column count from resources after a configuration change such as
        // rotation, so the header width follows it through SpanCountLookup.
        layoutManager.spanCount = resources.getInteger(R.integer.twm_vod_video_num)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = requireArguments()

        category = bundle.getString(VodUtility.EXTRA_CATEGORY) ?: ""
        title = bundle.getString(VodUtility.EXTRA_TITLE) ?: ""
        keyword = bundle.getString(VodUtility.EXTRA_KEYWORD) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recycler.apply {
            addSpacingDecoration(this)
            with(layoutManager as GridLayoutManager) {
                spanSizeLookup = SpanCountLookup(this)
            }
        }

        // start search
        SearchThread().start()
    }

    override fun onPauseHook() {}

    override fun onStopHook() {}

    override fun onResumeHook() {}

    /** 設定上下與左右的間距 */
    fun addSpacingDecoration(recyclerView: RecyclerView) {
        val decoration = ItemSpacingDecoration(recyclerView)
        recyclerView.addItemDecoration(decoration)
    }

    private class SpanCountLookup(private val layoutManager: GridLayoutManager)
        : GridLayoutManager.SpanSizeLookup() {
        /**
         * Only position 0, the null header slot, spans every column. With 3 columns it takes 3,
         * and each video takes 1.
         */
        override fun getSpanSize(position: Int): Int = if (position == 0) layoutManager.spanCount else 1
    }

    private class ItemSpacingDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
        private val density = recyclerView.resources.displayMetrics.density
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            // Adds a right gap of 8 dp and a bottom gap of 24 dp, converted to pixels. At density
            // 2.0 that is 16 px on the right and 48 px at the bottom of every item.
            outRect.set(
                0,
                0,
                (density * 8.0).toInt(),
                (density * 24.0).toInt()
            )
        }
    }

    private inner class SearchThread : Thread() {

        override fun run() {
            val message = Message()
            // Starts as an error, so a null response and a thrown exception both reach the handler
            // as RESULT_ERROR. Only a non-null response switches it.
            message.what = RESULT_ERROR

            try {
                val state = TwmApplication.propertiesData
                val cdn = state?.luxuryService ?: "N"
                val deviceId = VodUtility.getPrefString(context!!, "dmsId")
                val deviceType = if (context?.let { VodUtility.isTablet(it) } == true) "Tablet" else "Handset"
                // The keyword is normalized by VodUtility and then URL-encoded before it is sent.
                // Category, uid, device id and SSO session are passed as read.
                val response = ApiClient.getInstance().search(
                    URLEncoder.encode(VodUtility.normalizeKeyword(keyword)),
                    category,
                    "1",
                    "300",
                    URLEncoder.encode(""),
                    VodUtility.getUid(context!!),
                    deviceType,
                    cdn,
                    deviceId,
                    VodUtility.getSsoSession(context!!),
                    true
                )

                if (response != null) {
                    message.obj = response
                    message.what = RESULT_DESCRIBED
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.obj = e.message
            }

            // Exactly one message is sent whatever the outcome, and the handler decides what the
            // screen shows.
            resultHandler.sendMessage(message)
        }
    }

    @SuppressLint("HandlerLeak")
    private inner class ResultHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // Results that arrive after the fragment has lost its context, or while it is being
            // removed or is hidden, are dropped without touching the views.
            if (context == null || isRemoving || isHidden) return
            when (msg.what) {
                RESULT_ERROR ->
                    onResultsLoaded(0, emptyArray(), emptyArray())

                RESULT_DESCRIBED -> {
                    // A RESULT_DESCRIBED message whose obj is not a SearchResult is ignored, and
                    // the screen stays as it was.
                    val result = msg.obj as? SearchResult ?: return

                    onResultsLoaded(result.getTotalCount(), result.getVideos(), result.getRecommendList())
                }
            }
        }

        private fun onResultsLoaded(
            total: Int,
            searchResults: Array<baseVideoDisplayData>?,
            recommendResults: Array<baseVideoDisplayData>?
        ) {
            totalCount = total
            hasResults = !searchResults.isNullOrEmpty()
            // Recommendations are cut to the first 12. With no videos found and 20 recommended,
            // items ends as the header slot plus 12 entries.
            val suggestions = recommendResults?.take(12)?.toTypedArray() ?: emptyArray()

            items.clear()
            items.add(0, null) // placeholder for the full-width header item
            items.addAll(
                (if (hasResults) searchResults else null) ?: suggestions
            )

            initAdapter()

            binding.recycler.adapter = adapter
            adapter.setItems(items.toTypedArray())
            binding.loadingView.waittingLinearLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }

        private fun initAdapter() {
            // The adapter is built only on the first result. Later results reuse it, and
            // onResultsLoaded passes it the fresh items through setItems.
            if (this@SearchResultFragment::adapter.isInitialized) return

            if (context != null && !isRemoving && !isHidden) {
                val displayMetrics = DisplayMetrics()
                (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getMetrics(displayMetrics)
                // Image width is 30% of the screen width in pixels, so a display 1080 px wide
                // gives 324.
                val imageWidth = (displayMetrics.widthPixels * 0.3).toInt()
                adapter = VideoGridAdapter.Builder(
                    context!!,
                    items.toTypedArray(),
                    imageWidth
                ).build()
            }
        }

    }

    companion object {
        const val RESULT_ERROR = 24
        const val RESULT_DESCRIBED = 14
    }
}
