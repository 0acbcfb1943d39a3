/*
 * Runs a search screen: while the input is empty it shows an idle panel, and typing starts a
 * delayed keyword search that fills result panels. For accounts whose type is "1" (isCNLine), the
 * idle panel is a character grid in resultList; for other accounts it is a hot-keyword video grid
 * in suggestionList. Every gateway call runs on Dispatchers.IO and turns any exception into an
 * empty result object. Each adapter is built once by an ensure* method and later refilled through
 * its update or setVideos method. onCreate must set inputMethodManager, and onViewCreated must set
 * devType and itemWidth, before handleHotSearch fires the first request at the end of
 * onViewCreated.
 */
package com.ixvinix.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.ixvinix.adapter.VodMoviesGridAdapter
import com.ixvinix.application.TwmApplication
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.LivePlayModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentSearch2Binding
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.ChannelV2
import com.solnonia.VOD_lib.domain.CharacterData
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import com.solnonia.VOD_lib.domain.searchVideoList
import com.solnonia.VOD_lib.domain.videoList
import com.solnonia.VOD_lib.twmGwDaoImpl
import com.solnonia.iap_lib.IapMgr

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragment2 : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so any coroutine that resumes later must check the fragment state before touching
     * views.
     */
    private var binding: FragmentSearch2Binding? = null
    private val requireBinding: FragmentSearch2Binding get() = binding!!
    /**
     * Set in onViewCreated from isTablet, together with devType.
     */
    private lateinit var devCode: String
    /**
     * "Tablet" or "Handset", assigned in onViewCreated and sent with every gateway request, so no
     * fetch may start before onViewCreated.
     */
    private lateinit var devType: String
    /**
     * Built once by ensureHotSearchAdapter on the first non-empty hot list; later lists go through
     * setVideos.
     */
    lateinit var hotSearchAdapter: VodMoviesGridAdapter
    /**
     * Obtained in onCreate, so it is ready before onViewCreated calls showKeyboard and before any
     * scroll or click listener hides the keyboard.
     */
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var liveResultAdapter: LiveResultAdapter
    private lateinit var resultAdapter: VodMoviesGridAdapter
    private lateinit var recommendAdapter: VodMoviesGridAdapter
    /**
     * Nullable, unlike the other adapters, so showCharacters and onConfigurationChanged reach it
     * through safe calls.
     */
    private var characterAdapter: CharacterAdapter? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Hot-keyword result kept for the fragment's lifetime, so clearing the input does not refetch;
     * a null or empty cached list makes handleHotSearch request again.
     */
    private var cachedVideoList: videoList? = null
    /**
     * Thirty percent of the screen width, set in onViewCreated (e.g. 1080 px gives 324). It is
     * passed to each VodMoviesGridAdapter builder, and because the adapters are built only once,
     * the value read at first build stays.
     */
    private var itemWidth = 0
    /**
     * The pending delayed search; a new keystroke, onPause and onDestroyView each cancel it, so at
     * most one search waits at a time.
     */
    private var searchJob: Job? = null


    /**
     * Makes the same VodUtility.initVod call that onCreate makes, using the fragment's context.
     */
    override fun prepareVodData() {
        VodUtility.initVod(requireContext())
    }

    override fun onDataReady() {

    }

    /**
     * Adds a fresh SpacingDecoration. Its column count is fixed when it is constructed, so
     * refreshDecoration replaces it instead of changing it.
     */
    fun addDecoration(view: RecyclerView) {
        view.addItemDecoration(SpacingDecoration(view, this@SearchFragment2))
    }

    /**
     * Calls the gateway off the main thread. Any exception is printed and replaced by an empty
     * searchVideoList, so callers always get an object and must check its fields themselves.
     */
    private suspend fun findMyVideoListByKeyWordV2(keyword: String): searchVideoList {
        return withContext(Dispatchers.IO) {
            try {
                twmGwDaoImpl.getInstance()
                    .FindMyVideoListByKeyWordV2(devType, keyword)
            } catch (e: Exception) {
                e.printStackTrace()
                searchVideoList()
            }
        }
    }

    /**
     * Same IO-and-fallback pattern as the keyword search; an error yields an empty CharacterData,
     * which callers treat as having no characters.
     */
    private suspend fun findUxCharacter(): CharacterData {
        return withContext(Dispatchers.IO) {
            try {
                twmGwDaoImpl.getInstance()
                    .FindUxCharacter(devType, "", "", "")
            } catch (e: Exception) {
                e.printStackTrace()
                CharacterData()
            }
        }
    }

    /**
     * Builds the hot-keyword request from stored and app-wide settings. Any exception, including
     * one from reading preferences, yields an empty videoList.
     */
    private suspend fun findVideoForHotKeyword(): videoList {
        return withContext(Dispatchers.IO) {
            try {
                var dmsId = VodUtility.getPrefString(context, "dmsId")
                // A missing or empty stored dmsId is sent as an empty string, never as null.
                if (dmsId == null || dmsId.isEmpty()) {
                    dmsId = ""
                }
                // Defaults to "N" when either the properties object or its luxuryService field is
                // null.
                val luxuryService = TwmApplication.propertiesData?.luxuryService ?: "N"
                val payType = IapMgr.getInstance().resolvePayType()
                twmGwDaoImpl.getInstance()
                    .FindVideoForHotKeyword(devType, dmsId, luxuryService, payType, "Y")
            } catch (e: Exception) {
                e.printStackTrace()
                videoList()
            }
        }
    }

    /**
     * Returns the screen to its idle state: it hides both result panels and the loading indicator,
     * shows contentLayout, then fills it with either characters or hot videos depending on the
     * account type.
     */
    private fun handleHotSearch() {
        requireBinding.secondCoordinatorLayout.visibility = View.GONE
        requireBinding.coordinatorLayout.visibility = View.GONE
        requireBinding.loadingIndicator.visibility = View.GONE
        requireBinding.contentLayout.visibility = View.VISIBLE
        // The same account-type test is repeated in handleSearchResult, onConfigurationChanged and
        // onViewCreated; resultList is decorated and given scroll handling only when it holds.
        val isCNLine = "1".equals(SubAccountUtility.getCurrentAccount().accountType, ignoreCase = true)
        if (isCNLine) {
            requireBinding.status.visibility = View.GONE
            requireBinding.suggestionList.visibility = View.GONE
            requireBinding.countText.visibility = View.VISIBLE
            requireBinding.resultList.visibility = View.VISIBLE

            // Character data is cached on the application object, so a non-empty list from an
            // earlier visit is shown at once, with no request and no action log.
            if ((TwmApplication.getInstance() as TwmApplication).characterData != null) {
                val characterDatas = (TwmApplication.getInstance() as TwmApplication).characterData.characterList
                if (!characterDatas.isNullOrEmpty()) {
                    showCharacters((TwmApplication.getInstance() as TwmApplication).characterData.characterList)
                    return
                }
            }
            // The action log is sent only when a fresh request is about to be made.
            VodUtility.sendActionLog(context, "CNSEAR", "")
            // Runs on the fragment's lifecycleScope, which outlives the view. The result is stored
            // on the application even if the screen has gone, but it is drawn only while the
            // binding is still non-null and the fragment is shown and its activity is not
            // finishing.
            lifecycleScope.launch {
                (TwmApplication.getInstance() as TwmApplication).characterData = findUxCharacter()
                if (binding != null && !isHidden && !isRemoving && activity != null && activity?.isFinishing != true) {
                    if ((TwmApplication.getInstance() as TwmApplication).characterData != null
                        && (TwmApplication.getInstance() as TwmApplication).characterData.characterList.isNotEmpty()
                    ) {
                        showCharacters((TwmApplication.getInstance() as TwmApplication).characterData.characterList)
                    }
                }
            }
            return
        }
        // Non-CN accounts use suggestionList for hot videos and keep resultList hidden.
        requireBinding.status.visibility = View.VISIBLE
        requireBinding.suggestionList.visibility = View.VISIBLE
        requireBinding.countText.visibility = View.GONE
        requireBinding.resultList.visibility = View.GONE

        // Reuses the cached hot list when it has videos; a cached list with no videos falls
        // through to a new request.
        if (cachedVideoList != null && cachedVideoList?.videos != null) {
            // A cached list is reused unless it is known to be empty
            if (cachedVideoList?.videos?.isEmpty() != true) {
                // The list is drawn only while the fragment is attached, visible and not being
                // removed, and its activity is not finishing.
                if (!isRemoving && !isHidden && !isDetached && isAdded && activity != null) {
                    if (activity?.isFinishing == true) {
                        return
                    }
                    showHotVideos(cachedVideoList?.videos!!)
                }
                return
            }
        }
        VodUtility.sendActionLog(context, "CNSEAR", "")
        // The fetched list replaces the cache even when it is empty, so the next idle visit
        // requests again.
        lifecycleScope.launch {
            cachedVideoList = findVideoForHotKeyword()
            if (!isRemoving && !isHidden && !isDetached && isAdded && activity != null && activity?.isFinishing != true) {
                if (cachedVideoList != null) {
                    val videos = cachedVideoList?.videos
                    if (videos != null && videos.isNotEmpty()) {
                        showHotVideos(cachedVideoList?.videos!!)
                    }
                }
            }
        }
    }

    /**
     * Hides the idle panel at once, then waits 800 ms before searching. A later call cancels the
     * earlier job, so fast typing sends only the last keyword.
     */
    private fun handleSearchResult(keyword: String) {
        // Logged on each call before the delay, so every non-empty edit records a screen view even
        // if its search is later cancelled.
        if (keyword.length > 0 && !isHidden && !isRemoving && !isDetached) {
            FirebaseManager.logScreenView(keyword, "SearchFragment2")
        }
        requireBinding.contentLayout.visibility = View.GONE
        // Example: typing "a", "ab", "abc" within 800 ms starts three jobs. The first two are
        // cancelled during delay, and only "abc" is requested.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            delay(800)
            // The indicator appears only once the delay has passed, so brief typing pauses do not
            // flash it.
            requireBinding.loadingIndicator.visibility = View.VISIBLE
            VodUtility.sendActionLog(context, "SEAR", "isHot=N&keyword=$keyword")
            // If the job is cancelled while this request runs, the coroutine resumes with
            // cancellation when withContext returns, so results of a superseded keyword are not
            // drawn.
            val result = findMyVideoListByKeyWordV2(keyword)
            if (isHidden || isRemoving || activity == null || activity?.isFinishing == true) {
                return@launch
            }
            requireBinding.loadingIndicator.visibility = View.GONE
            // The input is read again after the request, because the user may have cleared it
            // meanwhile. In that case the idle panels are restored instead of showing results.
            val inputStr = requireBinding.searchInput.text.toString()
            if (inputStr.length == 0) {
                requireBinding.contentLayout.visibility = View.VISIBLE
                val isCNLine = "1".equals(SubAccountUtility.getCurrentAccount().accountType, ignoreCase = true)
                if (isCNLine) {
                    requireBinding.status.visibility = View.GONE
                    requireBinding.suggestionList.visibility = View.GONE
                    requireBinding.countText.visibility = View.VISIBLE
                    requireBinding.resultList.visibility = View.VISIBLE
                } else {
                    requireBinding.status.visibility = View.VISIBLE
                    requireBinding.suggestionList.visibility = View.VISIBLE
                    requireBinding.countText.visibility = View.GONE
                    requireBinding.resultList.visibility = View.GONE
                }
            } else {
                val videos = result.videos
                // The video grid is refilled only when the result has videos.
                if (videos != null && videos.isNotEmpty()) {
                    showResultVideos(result.videos)
                }
                // The live-channel bar collapses to zero height when there are no channels and
                // wraps its content otherwise. The params are assigned back so the layout updates.
                val params = requireBinding.secondAppBar.layoutParams
                val liveResult = result.channelList as List<ChannelV2>?
                if (liveResult != null && liveResult.isNotEmpty()) {
                    params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    showLiveResults(liveResult)
                } else {
                    params?.height = 0
                }
                requireBinding.secondAppBar.layoutParams = params
                // With neither videos nor channels, the no-result panel is shown; its recommend
                // body is visible only for a non-empty recommendList.
                if (result.videos.isNullOrEmpty() && result.channelList.isNullOrEmpty()) {
                    requireBinding.secondCoordinatorLayout.visibility = View.GONE
                    requireBinding.coordinatorLayout.visibility = View.VISIBLE
                    val recommendList = result.recommendList
                    if (recommendList != null) {
                        if (recommendList.isNotEmpty()) {
                            requireBinding.bodyLayout.visibility = View.VISIBLE
                            showRecommendVideos(result.recommendList)
                        } else {
                            requireBinding.bodyLayout.visibility = View.GONE
                        }
                    } else {
                        requireBinding.bodyLayout.visibility = View.GONE
                    }
                } else {
                    // Any videos or channels select the results panel.
                    requireBinding.secondCoordinatorLayout.visibility = View.VISIBLE
                    requireBinding.coordinatorLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Routes every edit of the search field. An empty field returns to the idle panel and hides
     * the clear icon; any other text starts a delayed search. It is added in onViewCreated and
     * removed in onDestroyView.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) {
                handleHotSearch()
                requireBinding.inputLayout.setEndIconVisible(false)
            } else {
                handleSearchResult(s.toString())
                requireBinding.inputLayout.setEndIconVisible(true)
            }
        }
    }

    /**
     * Creates the adapter only once. Later lists reach it through updateCharacters, so the
     * constructor list is only the first one.
     */
    fun ensureCharacterAdapter(liveResult: List<CharacterData.Character>) {
        if (characterAdapter == null && context != null && !isRemoving && !isHidden) {
            characterAdapter = CharacterAdapter(liveResult)
        }
    }

    /**
     * Built only once, and only while the fragment is attached, visible and its activity is not
     * finishing. When these checks fail the field stays uninitialized, and showHotVideos applies
     * the same checks before using it.
     */
    fun ensureHotSearchAdapter(videos: Array<baseVideoDisplayData>) {
        if (!::hotSearchAdapter.isInitialized && !isRemoving && !isHidden && !isDetached && isAdded && activity != null) {
            if (activity?.isFinishing == true) {
                return
            }
            hotSearchAdapter = VodMoviesGridAdapter.Builder(
                requireContext(),
                videos,
                itemWidth
            )
                .setHideKeyboard(true)
                .build()
        }
    }

    /**
     * Builds the live-channel adapter once; later channel lists go through updateChannels.
     */
    fun ensureLiveResultAdapter(liveResult: List<ChannelV2>) {
        if (!::liveResultAdapter.isInitialized && context != null && !isRemoving && !isHidden) {
            liveResultAdapter = LiveResultAdapter(liveResult)
        }
    }

    /**
     * Builds the recommend grid adapter once with the current itemWidth; later lists go through
     * setVideos.
     */
    fun ensureRecommendAdapter(videos: Array<baseVideoDisplayData>) {
        if (!::recommendAdapter.isInitialized && context != null && !isRemoving && !isHidden) {
            recommendAdapter = VodMoviesGridAdapter.Builder(
                requireContext(),
                videos,
                itemWidth
            )
                .setHideKeyboard(true)
                .build()
        }
    }

    /**
     * Builds the keyword-result grid adapter once with the current itemWidth; later lists go
     * through setVideos.
     */
    fun ensureResultAdapter(videos: Array<baseVideoDisplayData>) {
        if (!::resultAdapter.isInitialized && context != null && !isRemoving && !isHidden) {
            resultAdapter = VodMoviesGridAdapter.Builder(
                requireContext(),
                videos,
                itemWidth
            )
                .setHideKeyboard(true)
                .build()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        // Inflates without attaching to the container, and stores the binding for the view's
        // lifetime.
        binding = FragmentSearch2Binding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Asks implicitly for the soft keyboard on the search field; it relies on inputMethodManager
     * from onCreate.
     */
    fun showKeyboard() {
        inputMethodManager.showSoftInput(requireBinding.searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Runs on tablets only. It sets every grid to scheduleSpanCount_Big and rebuilds the spacing
     * decorations, whose column count depends on orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isTablet) {
            val isCNLine = "1".equals(SubAccountUtility.getCurrentAccount().accountType, ignoreCase = true)
            if (isCNLine) {
                (requireBinding.resultList.layoutManager as GridLayoutManager).spanCount =
                    resources.getInteger(R.integer.scheduleSpanCount_Big)
                // Rebinding makes CharacterAdapter compute the item size again with the new
                // orientation factor.
                characterAdapter?.notifyDataSetChanged()
            }
            (requireBinding.suggestionList.layoutManager as GridLayoutManager).spanCount =
                resources.getInteger(R.integer.scheduleSpanCount_Big)
            (requireBinding.gridList.layoutManager as GridLayoutManager).spanCount =
                resources.getInteger(R.integer.scheduleSpanCount_Big)
            (requireBinding.secondList.layoutManager as GridLayoutManager).spanCount =
                resources.getInteger(R.integer.scheduleSpanCount_Big)
            refreshDecoration(requireBinding.suggestionList)
            refreshDecoration(requireBinding.gridList)
            refreshDecoration(requireBinding.secondList)
        }
    }

    /**
     * Walks the decorations from last to first, so removing one does not shift indices not yet
     * visited. Each replacement is appended past the current index and is not visited again.
     */
    private fun refreshDecoration(view: RecyclerView) {
        for (i in view.itemDecorationCount - 1 downTo 0) {
            if (view.getItemDecorationAt(i) is SpacingDecoration) {
                view.removeItemDecorationAt(i)
                addDecoration(view)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        VodUtility.initVod(requireContext())

        // Taken from the activity context here, so every later keyboard call has it.
        inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * super runs first, but the binding is cleared only at the end, so the steps before it can
     * still use views. Removing the watcher and cancelling the search keep later edits and the
     * pending job from reaching a null binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        inputMethodManager.hideSoftInputFromWindow(
            activity?.currentFocus?.windowToken,
            0
        )
        requireBinding.searchInput.removeTextChangedListener(textWatcher)
        searchJob?.cancel()
        alertDialog?.dismiss()
        binding = null
    }

    /**
     * A pending search is dropped when the screen pauses and is not restarted on resume.
     */
    override fun onPause() {
        super.onPause()
        searchJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        //進場檢查
        if (CanvasMgr.getInstance().isCanvas2Active && !isHidden && !isRemoving) {

        }
    }

    override fun onStart() {
        super.onStart()
        //進場檢查
        if (CanvasMgr.getInstance().isCanvas2Active && !isHidden && !isRemoving) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before handleHotSearch at the end of this method, because every request
        // sends devType.
        devType = if (isTablet) "Tablet" else "Handset"
        devCode = if (isTablet) "98" else "99"

        // set up UI

        requireBinding.emptyMessage.setOnClickListener { CanvasMgr.getInstance().handleBack() }
        // The keyboard is requested only when the input actually took focus.
        val hasFocus = requireBinding.inputLayout.requestFocus()
        if (hasFocus) {
            showKeyboard()
        }

        // The clear icon starts hidden. Clicking it empties the field, and the watcher then
        // returns to the idle panel.
        requireBinding.inputLayout.setEndIconVisible(false)
        requireBinding.inputLayout.setEndIconOnClickListener { requireBinding.searchInput.setText("") }
        requireBinding.searchInput.addTextChangedListener(textWatcher)
        // On the IME search action, the trimmed keyword replaces the search the watcher already
        // queued and goes through the same 800 ms delay; the keyboard is then hidden and focus
        // cleared. A blank keyword only shows the clear icon.
        requireBinding.searchInput.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = requireBinding.searchInput.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    handleSearchResult(keyword)
                    inputMethodManager.hideSoftInputFromWindow(
                        activity?.currentFocus?.windowToken, 0
                    )
                    requireBinding.searchInput.clearFocus()
                    requireBinding.inputLayout.setEndIconVisible(false)
                } else {
                    requireBinding.inputLayout.setEndIconVisible(true)
                }
            }
            // Returns true for every editor action, so the IME never handles one itself.
            true
        })
        val displayMetrics = DisplayMetrics()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        val screenWidth = displayMetrics.widthPixels
        // Example: a 1440 px wide screen gives 432 px per grid item.
        itemWidth = (screenWidth * 0.3).toInt()

        val isCNLine = "1".equals(SubAccountUtility.getCurrentAccount().accountType, ignoreCase = true)

        if (isCNLine){
            // Each character cell gets an 8 dp right gap and a bottom gap of 24 dp on tablets or
            // 16 dp on handsets; at density 2.0 that is 16 px right and 48 or 32 px bottom.
            requireBinding.resultList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val density = resources.displayMetrics.density
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.set(0, 0, (density * 8.0).toInt(), (density * (if (isTablet) 24.0 else 16.0)).toInt())
                }
            })

            (requireBinding.resultList.layoutManager as GridLayoutManager).spanCount = resources.getInteger(R.integer.scheduleSpanCount_Big)
            // Any scroll state other than idle hides the keyboard and clears focus, so the list is
            // not covered while the user browses.
            requireBinding.resultList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        inputMethodManager.hideSoftInputFromWindow(
                            activity?.currentFocus?.windowToken, 0
                        )
                        requireBinding.searchInput.clearFocus()
                    }
                }
            })

        }else {
            // In the non-CN layout the hot-video grid gets the shared spacing, span count and
            // keyboard-hiding scroll handling.
            addDecoration(requireBinding.suggestionList)
            (requireBinding.suggestionList.layoutManager as GridLayoutManager).spanCount =
                resources.getInteger(R.integer.scheduleSpanCount_Big)
            requireBinding.suggestionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        inputMethodManager.hideSoftInputFromWindow(
                            activity?.currentFocus?.windowToken, 0
                        )
                        requireBinding.searchInput.clearFocus()
                    }
                }
            })
        }

        // Live channel results appear in a horizontal row.
        requireBinding.historyList.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        // An 8 dp gap after each channel cell and no other offset.
        requireBinding.historyList.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val density = resources.displayMetrics.density
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(0, 0, (density * 8.0).toInt(), 0)
            }
        })
        requireBinding.historyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    inputMethodManager.hideSoftInputFromWindow(
                        activity?.currentFocus?.windowToken, 0
                    )
                    requireBinding.searchInput.clearFocus()
                }
            }
        })

        // The keyword-result grid gets the same spacing, span count and scroll handling as the
        // other grids.
        addDecoration(requireBinding.gridList)
        (requireBinding.gridList.layoutManager as GridLayoutManager).spanCount =
            resources.getInteger(R.integer.scheduleSpanCount_Big)
        requireBinding.gridList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    inputMethodManager.hideSoftInputFromWindow(
                        activity?.currentFocus?.windowToken, 0
                    )
                    requireBinding.searchInput.clearFocus()
                }
            }
        })

        // The recommend grid in the no-result panel is set up the same way.
        addDecoration(requireBinding.secondList)
        (requireBinding.secondList.layoutManager as GridLayoutManager).spanCount =
            resources.getInteger(R.integer.scheduleSpanCount_Big)
        requireBinding.secondList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    inputMethodManager.hideSoftInputFromWindow(
                        activity?.currentFocus?.windowToken, 0
                    )
                    requireBinding.searchInput.clearFocus()
                }
            }
        })

        // Runs last, after devType, itemWidth and all list setup are in place.
        handleHotSearch()
    }

    /**
     * Sets the adapter on resultList each time, then pushes the list into it.
     */
    private fun showCharacters(characterDatas: List<CharacterData.Character>) {
        ensureCharacterAdapter(characterDatas)
        requireBinding.resultList.setAdapter(characterAdapter)
        characterAdapter?.updateCharacters(characterDatas)
    }

    /**
     * Checks the fragment state again after ensureHotSearchAdapter, because that method may skip
     * building and the field would then still be uninitialized.
     */
    private fun showHotVideos(videos: Array<baseVideoDisplayData>) {
        ensureHotSearchAdapter(videos)
        if (!isRemoving && !isHidden && !isDetached && isAdded && activity != null) {
            if (activity?.isFinishing == true) {
                return
            }
            requireBinding.suggestionList.setAdapter(hotSearchAdapter)
            hotSearchAdapter.setVideos(videos)
        }
    }

    /**
     * Sets the live adapter on historyList and replaces its channel list.
     */
    private fun showLiveResults(liveResult: List<ChannelV2>) {
        ensureLiveResultAdapter(liveResult)
        requireBinding.historyList.setAdapter(liveResultAdapter)
        liveResultAdapter.updateChannels(liveResult)
    }

    /**
     * Sets the recommend adapter on secondList and replaces its videos.
     */
    private fun showRecommendVideos(videos: Array<baseVideoDisplayData>) {
        ensureRecommendAdapter(videos)
        requireBinding.secondList.setAdapter(recommendAdapter)
        recommendAdapter.setVideos(videos)
    }

    /**
     * Sets the result adapter on gridList and replaces its videos.
     */
    private fun showResultVideos(videos: Array<baseVideoDisplayData>) {
        ensureResultAdapter(videos)
        requireBinding.gridList.setAdapter(resultAdapter)
        resultAdapter.setVideos(videos)
    }


    /**
     * Inner class so its click handler can use the fragment's inputMethodManager, context and
     * requireContext.
     */
    private inner class LiveResultAdapter(list: List<ChannelV2>) :
        RecyclerView.Adapter<LiveResultAdapter.LiveResultViewHolder>() {
        private var channels: List<ChannelV2> = list

        /**
         * Looks up the row views once per holder; the !! makes a layout without one of these ids
         * fail when the holder is created.
         */
        private inner class LiveResultViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val logo: ImageView
            val program: TextView
            val spacer: Space
            val tag: TextView
            val title: TextView

            init {
                logo = itemView.findViewById<ImageView>(R.id.logo)!!
                spacer = itemView.findViewById<Space>(R.id.spacer)!!
                tag = itemView.findViewById<TextView>(R.id.tag)!!
                title = itemView.findViewById<TextView>(R.id.title)!!
                program = itemView.findViewById<TextView>(R.id.program)!!
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveResultViewHolder {
            return LiveResultViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search_2, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return channels.size
        }

        override fun onBindViewHolder(holder: LiveResultViewHolder, position: Int) {
            // Guards against a position past the current list after a replacement.
            if (channels.size <= position) {
                return
            }
            // Only the last channel shows the spacer, giving trailing space after the row.
            if (position == channels.size - 1) {
                holder.spacer.visibility = View.VISIBLE
            } else {
                holder.spacer.visibility = View.GONE
            }
            val channel = channels[position]
            // RGB_565 halves bitmap memory compared with ARGB_8888. fit() scales to the ImageView,
            // and the shared "PICASSO" tag lets these requests be paused or cancelled together.
            Picasso.get().load(PicassoHelper.emptyToNull(channel.getChannelPic())).config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.picasso_loadingf)
                .error(R.drawable.picasso_loadingf).tag("PICASSO").noFade().fit()
                .into(holder.logo)
            val resources = holder.itemView.context.resources
            // A tag appears only when a status description exists and the status is not "1".
            // Status "9" uses bg_corner_f3b048 with white text; any other status uses
            // bg_corner_33cc32 with channellist_bgcolor text.
            if (!channel.channelStatusDescForPic.isNullOrEmpty() && !"1".equals(
                    channel.channelStatus, ignoreCase = true
                )
            ) {
                holder.tag.setText(channel.channelStatusDescForPic)
                if ("9".equals(channel.channelStatus, ignoreCase = true)) {
                    holder.tag.setBackground(
                        ContextCompat.getDrawable(
                            holder.itemView.context, R.drawable.bg_corner_f3b048
                        )
                    )
                    holder.tag.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                } else {
                    holder.tag.setBackground(
                        ContextCompat.getDrawable(
                            holder.itemView.context, R.drawable.bg_corner_33cc32
                        )
                    )
                    holder.tag.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.channellist_bgcolor
                        )
                    )
                }
                holder.tag.setVisibility(View.VISIBLE)
            } else {
                holder.tag.setVisibility(View.GONE)
            }
            holder.title.setText(channel.channelName)
            // A missing or empty program name uses INVISIBLE rather than GONE, so the row keeps
            // its height.
            if (channel.program != null) {
                val programTitle = channel.program.programName
                if (programTitle.isNotEmpty()) {
                    holder.program.text = channel.program.programName
                    holder.program.visibility = View.VISIBLE
                } else {
                    holder.program.visibility = View.INVISIBLE
                }
            } else {
                holder.program.visibility = View.INVISIBLE
            }
            // The channel is stored on the item view and read back on click, so a recycled holder
            // plays the channel it currently shows.
            holder.itemView.tag = channel
            holder.itemView.setOnClickListener {
                inputMethodManager.hideSoftInputFromWindow(
                    activity?.currentFocus?.windowToken, 0
                )
                val channel = it.tag as ChannelV2
                // Playback is started through LivePlayModel, with a listener whose callbacks do
                // nothing on this screen.
                val playModel = LivePlayModel(context, LiveResultPlayListener(this@SearchFragment2))
                playModel.startPlay(channel)
            }
        }

        /**
         * Replaces the list and redraws every row.
         */
        fun updateChannels(list: List<ChannelV2>) {
            this.channels = list
            notifyDataSetChanged()
        }
    }

    /**
     * Fills resultList with character cards for accounts that use the character idle panel.
     */
    private inner class CharacterAdapter(list: List<CharacterData.Character>) :
        RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder>() {
        private var characters: List<CharacterData.Character> = list

        private inner class CharacterViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val image: ImageView
            val name: TextView

            init {
                image = itemView.findViewById<ImageView>(R.id.image)!!
                name = itemView.findViewById<TextView>(R.id.name)!!
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_character, parent, false)
            return CharacterViewHolder(view)
        }


        /**
         * Sizes each image as a square fraction of the screen width, computed again on every bind.
         * The factor is 0.119 for a tablet in landscape, 0.164 for a tablet in portrait and 0.287
         * for a handset; e.g. 1080 px on a handset gives 309 px.
         */
        override fun onBindViewHolder(holder: CharacterViewHolder, position: Int) {
            if (characters.size <= position) {
                return
            }
            val character = characters[position]

            // Calculate screen width and set item size
            val displayMetrics = DisplayMetrics()
            (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(displayMetrics)

            val multiple = if (isTablet) {
                if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    0.119
                } else {
                    0.164
                }
            } else {
                0.287
            }
            val size = (displayMetrics.widthPixels * multiple).toInt()
            // Replaces the image's layout params with new ConstraintLayout params of that square
            // size.
            holder.image.layoutParams = ConstraintLayout.LayoutParams(size, size)

            Picasso.get().load(PicassoHelper.emptyToNull(character.imageUrl1))
                .config(Bitmap.Config.RGB_565).placeholder(R.drawable.picasso_loading)
                .error(R.drawable.picasso_loading).tag("PICASSO").noFade().fit()
                .into(holder.image)
            holder.name.text = character.chtName

            // Hides the keyboard, then opens the video panel for the character's groupId and
            // Chinese name with the "Group" type.
            holder.itemView.setOnClickListener {
                inputMethodManager.hideSoftInputFromWindow(
                    activity?.currentFocus?.windowToken, 0
                )
                VodUtility.openVideoPanel(
                    character.groupId, character.chtName, "Group",
                    null, null
                )
            }
        }

        override fun getItemCount(): Int {
            return characters.size
        }

        /**
         * Replaces the list and redraws every card.
         */
        fun updateCharacters(characterList: List<CharacterData.Character>) {
            this.characters = characterList
            notifyDataSetChanged()
        }
    }

    /**
     * Gives grid cells a full 16 dp margin at the outer edges and a quarter margin between cells.
     * The fragment argument is used only to pick the column count.
     */
    private inner class SpacingDecoration(
        view: RecyclerView,
        fragment: SearchFragment2
    ) : RecyclerView.ItemDecoration() {
        /**
         * 16 dp in pixels; at density 3.0 this is 48 px, and each quarter gap is 12 px.
         */
        private val spacing: Int = (view.context.resources.displayMetrics.density * 16).toInt()
        private val spaceCount: Int

        /**
         * Uses scheduleSpanCount_Big only for an attached tablet fragment in landscape, and
         * scheduleSpanCount otherwise. The value is fixed for this decoration's life.
         */
        init {
            if (fragment.isAdded
                && fragment.activity != null
                && fragment.resources.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE && fragment.isTablet) {
                spaceCount = fragment.resources.getInteger(R.integer.scheduleSpanCount_Big)
            } else {
                spaceCount = fragment.resources.getInteger(R.integer.scheduleSpanCount)
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The adapter position decides both the row and the column, so offsets follow the data
            // order rather than the child order on screen.
            val position = parent.getChildAdapterPosition(view)
            val column = position % spaceCount

            // Set top spacing
            if (position < spaceCount) {
                // Only the first row gets the full top margin. With 3 columns at density 3.0,
                // positions 0 to 2 get 48 px and the rest get 12 px.
                outRect.top = spacing
            } else {
                outRect.top = spacing / 4
            }

            // Set bottom spacing
            outRect.bottom = spacing

            // Set left and right spacing
            when (column) {
                // With 3 columns at density 3.0, the left/right offsets are 48/12 for column 0,
                // 12/12 for column 1 and 12/48 for column 2. With one column every item matches
                // this first branch.
                0 -> {
                    // First column
                    outRect.left = spacing
                    outRect.right = spacing / 4
                }

                spaceCount - 1 -> {
                    // Last column
                    outRect.left = spacing / 4
                    outRect.right = spacing
                }

                else -> {
                    // Middle columns
                    outRect.left = spacing / 4
                    outRect.right = spacing / 4
                }
            }
        }
    }

    /**
     * Receives playback events for channels started from the live row; all three callbacks are
     * empty, so playback does not change this screen.
     */
    private class LiveResultPlayListener(fragment: SearchFragment2) : PlayListener {

        override fun onPlayEnd() {
        }

        override fun onPlayStart() {
        }

        override fun onStopPlay() {
        }
    }

    companion object
}
