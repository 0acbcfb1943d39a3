/*
 * Shows a paged, ranked list of videos for one content id, under a collapsing app bar that
 * switches between the toolbar title and an in-layout header text. Fragment arguments and stored
 * login values build the view model. Its rankList flow drives the title, the progress bar and the
 * error text, and its pagingData flow feeds a paging adapter. Adapter callbacks show progress or a
 * retry snackbar, tell the view model when a refresh ends, update the empty-state view and scroll
 * to the top after each finished refresh. Listeners added in onViewCreated are removed in
 * onDestroyView before the binding is cleared.
 */
package com.ixvinix.ranklist.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.base.video.extension.toFlag
import com.ixvinix.base.video.presentation.adapter.BaseVideoPagingAdapter
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.fragment.InwardBaseFragment
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentRankListBinding
import com.ixvinix.ranklist.presentation.viewmodel.RankListViewModel
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("DEPRECATION")
class RankListFragment : InwardBaseFragment() {

    private var _binding: FragmentRankListBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!

    /**
     * Read once on first access; a missing argument fails the cast to String. NONE skips locking,
     * so the first read must not race across threads.
     */
    private val vodType: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(VodUtility.VOD_TYPE) as String
    }

    private val contentId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("ContentId") as String
    }

    /**
     * Created once per fragment instance, so the first access needs an attached context. The same
     * decoration is added again to each new RecyclerView.
     */
    private val dividerDecoration by lazy {
        MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
            dividerColor = ContextCompat.getColor(requireContext(), R.color.tw_light_gray)
            isLastItemDecorated = true
            dividerThickness = resources.getDimensionPixelSize(R.dimen.tw_1dp)
        }
    }

    /**
     * Three of the parameters are Strings, so their order alone decides which value the view model
     * receives for vodType, contentId and dmsId.
     */
    private val viewModel: RankListViewModel by viewModel {
        // A missing or empty stored value is passed as an empty string
        val dmsId = VodUtility.getPrefString(context, "dmsId").orEmpty()
        parametersOf(vodType, contentId, dmsId, VodUtility.getUid(context), VodUtility.getToken(context))
    }

    private val onVideoClick: (baseVideoDisplayData) -> Unit = {
        VodUtility.openVideo(
            it.seriesType,
            it.videoId,
            it.videoTitle,
            null
        )
    }

    /**
     * Does nothing for logged-out users. Otherwise it starts a new thread for each action, and the
     * result goes to a handler built from the current context.
     */
    private val onVideoAction: (baseVideoDisplayData) -> Unit = {
        if (VodUtility.isLoggedIn(context)) {
            SendLikeUtility.FindMyVideoContentBriefThread(
                VodUtility.getUid(context),
                VodUtility.getToken(context),
                it.videoId,
                it.toFlag(),
                SendLikeUtility.createHandler(context)
            ).start()
        }
    }

    /**
     * Assigned in onViewCreated and used again in onDestroyView, so the view must have been
     * created before it is destroyed.
     */
    private lateinit var adapter: BaseVideoPagingAdapter
    private lateinit var emptyDataObserver: EmptyDataSetObserver

    /**
     * Only the refresh state is passed on. Append and prepend loads never touch the progress bar
     * or the snackbar.
     */
    private val loadStateListener = { loadState: CombinedLoadStates ->
        updateLoadState(loadState.refresh)
    }

    private val pagesUpdatedListener = {
        emptyDataObserver.onChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentRankListBinding.inflate(inflater, container, false)
        val mainView = binding.root
        setContent(mainView)
        // Prefers a rootView set by the base class's setContent and falls back to the inflated
        // root.
        return rootView ?: mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listeners, because the adapter would otherwise call back into a binding
        // that is null from here on.
        adapter.removeLoadStateListener(loadStateListener)
        adapter.removeOnPagesUpdatedListener(pagesUpdatedListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For showing header text and dismiss title
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
                if (verticalOffset == binding.toolbar.height - checkNotNull(appBarLayout).height) {
                    binding.headerText.isVisible = true
                    setTitleVisible(false)
                } else {
                    binding.headerText.isVisible = false
                    setTitleVisible(true)
                }
            }
        )

        // A new adapter is built for each view, so each view gets its own listeners.
        adapter = BaseVideoPagingAdapter(onVideoClick, onVideoAction).apply {
            addLoadStateListener(loadStateListener)
            addOnPagesUpdatedListener(pagesUpdatedListener)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(dividerDecoration)

        // Switches between the list and the empty-state layout, based on pagesUpdatedListener
        // calls.
        emptyDataObserver = EmptyDataSetObserver(binding.recyclerView, binding.emptyState.root)
        // Default message; the Error branch below replaces it with the view model's message.
        binding.emptyState.emptyText.setText(R.string.msg_no_available_videos)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts from scratch when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.rankList.collect { uiState ->
                    when (uiState) {
                        is UiState.Loading -> {
                            binding.progressBar.show()
                        }
                        is UiState.Success -> {
                            binding.progressBar.hide()

                            setTitle(uiState.data.name)
                            binding.headerText.text = uiState.data.name

                            FirebaseManager.logScreenView(uiState.data.name, "RankListFragment")
                        }
                        is UiState.Error -> {
                            binding.progressBar.hide()
                            binding.emptyState.emptyText.text = uiState.message.resolve(requireContext())
                            // Clearing the list lets the empty-state view show the error message.
                            adapter.submitData(PagingData.empty())
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagingData.collect {
                    // submitData suspends while this PagingData is active, so it must run inside
                    // the lifecycle-bound coroutine.
                    adapter.submitData(it)
                }
            }
        }

        // Scroll to top when paging data reload success.
        viewLifecycleOwner.lifecycleScope.launch {
            // Declared outside repeatOnLifecycle, so it keeps its value across restarts of
            // collection. A replayed refresh state is then not taken for a new one.
            var lastRefresh: LoadState? = null
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a change in the refresh state passes, also across restarts of collection, so
                // appends never trigger a scroll and each completed refresh scrolls to the top once.
                adapter.loadStateFlow
                    .distinctUntilChangedBy { it.refresh }
                    .filter { state -> (state.refresh != lastRefresh).also { lastRefresh = state.refresh } }
                    .filter { it.refresh is LoadState.NotLoading }
                    .collect { binding.recyclerView.scrollToPosition(0) }
            }
        }

        view.isFocusableInTouchMode = true
        // Gives the root view focus each time the view is created.
        view.requestFocus()
    }

    /**
     * Intentionally empty, so a reset request leaves the list and its scroll position as they are.
     */
    override fun onReset() {
        // Do nothing.
    }

    /**
     * Loading shows progress. An error shows a snackbar whose action calls adapter.refresh(),
     * which retries the load and passes through this method again.
     */
    private fun updateLoadState(state: LoadState) {
        if (state is LoadState.Loading) {
            binding.progressBar.show()
        } else if (state is LoadState.Error) {
            binding.progressBar.hide()
            Snackbar.make(binding.recyclerView, getString(com.ixvinix.base.video.R.string.msg_class_data_error), Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.tw_black))
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.tw_white))
                .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.tw_red))
                .setAction(com.ixvinix.base.video.R.string.msg_error_retry) { adapter.refresh() }
                .show()
        } else {
            // Runs on every NotLoading refresh, including the first one before any load has run.
            viewModel.onLoadFinished()
            binding.progressBar.hide()
        }
    }

    companion object

}
