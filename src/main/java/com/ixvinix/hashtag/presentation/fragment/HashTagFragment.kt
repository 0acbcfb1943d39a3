/*
 * Shows a full-screen dialog listing paged videos for one hashtag, with chip rows to switch the
 * hashtag, the sort order and the category. The arguments set by the companion show() feed lazy
 * properties, which are passed to the Koin view model on first use. onViewCreated wires the
 * toolbar, app bar and adapter, then starts five collectors that run only while the view is
 * STARTED: four read view-model flows and one reads the adapter's load states. Chip clicks call
 * back into the view model, and the view model's new PagingData goes to the adapter; after each
 * completed refresh the list scrolls to the top.
 */
package com.ixvinix.hashtag.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.base.video.presentation.adapter.PagingVideoAdapter
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.foundation.extension.setupDialogWindow
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.general.domain.model.Video
import com.ixvinix.hashtag.presentation.viewmodel.HashTagViewModel
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentHashTagBinding
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.VodUtility
import kotlin.math.abs
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HashTagFragment: DialogFragment() {
    private var binding: FragmentHashTagBinding? = null
    /**
     * Throws IllegalStateException when used before onCreateView or after onDestroyView, because
     * binding is only non-null between them.
     */
    private val requireBinding get() = checkNotNull(binding)

    /**
     * Set in onViewCreated and read in onDestroyView, so onDestroyView assumes onViewCreated has
     * run.
     */
    private lateinit var adapter: PagingVideoAdapter
    private lateinit var emptyDataObserver: EmptyDataSetObserver

    /**
     * A missing argument makes the cast throw, so the fragment must be built with these keys, as
     * show() does; the same holds for hash_tag_list below.
     */
    private val selectedHashTag: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("selected_hash_tag") as String
    }
    private val hashTagList: ArrayList<String> by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("hash_tag_list") as ArrayList<String>
    }
    private val dmsId: String by lazy {
        VodUtility.getPrefString(context, "dmsId")
    }
    private val deviceType by lazy {
        if (isTablet()) "Tablet" else "Handset"
    }
    /**
     * requireDialog() needs the dialog to exist; the first read is in onViewCreated, which comes
     * after the dialog is created. isLastItemDecorated also draws a divider under the final row.
     */
    private val divider by lazy {
        MaterialDividerItemDecoration(requireDialog().context, MaterialDividerItemDecoration.VERTICAL).apply {
            dividerColor = ContextCompat.getColor(requireContext(), R.color.text_color_14)
            isLastItemDecorated = true
            dividerThickness = resources.getDimensionPixelSize(R.dimen.divider_height)
        }
    }

    /**
     * Koin receives the four values in this fixed order. The first access to viewModel, inside the
     * collectors, is what triggers the lazy argument and preference reads.
     */
    private val viewModel by viewModel<HashTagViewModel> {
        parametersOf(selectedHashTag, hashTagList, deviceType, dmsId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogLightTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHashTagBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These listeners reach the binding through requireBinding, so they are detached before
        // binding is cleared; otherwise a later callback would throw.
        adapter.removeLoadStateListener(onLoadStateChanged)
        adapter.removeOnPagesUpdatedListener(onPagesUpdated)

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogWindow()

        requireBinding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireBinding.toolbar.setNavigationOnClickListener(::onCloseClicked)
        requireBinding.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        // The offset listener drives title visibility: the title shows only while the bar is fully
        // collapsed.
        requireBinding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged)
        )
        requireBinding.titleText.setOnClickListener(::onBreadcrumbClicked)

        adapter = PagingVideoAdapter(onVideoClick, onVideoLike)
        adapter.addLoadStateListener(onLoadStateChanged)
        adapter.addOnPagesUpdatedListener(onPagesUpdated)
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.addItemDecoration(divider)
        // The observer gets both the list and the empty view and is re-run by onPagesUpdated after
        // each page update.
        emptyDataObserver = EmptyDataSetObserver(requireBinding.recyclerView, requireBinding.emptyDataset.root)
        requireBinding.emptyDataset.emptyText.setText(R.string.empty_content_list)

        // repeatOnLifecycle cancels this collection on STOP and starts it again on START, so the
        // latest state is applied again after a restart.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    requireBinding.toolbar.title = "#${state.hashTag}"
                    // If the fragment is detached, context is null and the title text becomes
                    // null.
                    requireBinding.titleText.text = context?.let { state.displayLabel(it) }
                    // Runs on every state emission, including the re-collection after each
                    // restart.
                    FirebaseManager.logScreenView(state.hashTag, "HashTagFragment")
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hashTags.collect { selectedHashTagList ->
                    requireBinding.trendingTagGroup.removeAllViews()
                    selectedHashTagList.forEachIndexed { index, selectedHashTag ->
                        val chipText = "#$selectedHashTag"
                        requireBinding.trendingTagGroup.addHashTagChip(
                            requireView().context,
                            chipText,
                            index,
                            false
                        ) { _, isChecked -> if (isChecked) viewModel.setHashTag(selectedHashTag) }
                    }
                    // With no hashtags there is nothing to switch to, so the whole row is hidden.
                    requireBinding.sortLayout.visibility =
                        if (selectedHashTagList.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filterOptions.collect { state ->
                    when (state) {
                        is UiState.Success -> {
                            requireBinding.progressBar.hide()

                            requireBinding.selectedTagGroup.removeAllViews()
                            // The first sort chip gets true for the flag that the trending chips
                            // always get as false.
                            state.data.orderByList.orderBy.forEachIndexed { index, order ->
                                requireBinding.selectedTagGroup.addHashTagChip(
                                    requireView().context,
                                    order.name,
                                    index,
                                    index == 0
                                ) { _, isChecked ->
                                    if (isChecked) {
                                        // The title shows the chosen order at once, before the
                                        // view model reacts to updateOrder.
                                        requireBinding.titleText.text = order.name
                                        viewModel.updateOrder(order.id, order.name)
                                    }
                                }
                            }
                            requireBinding.actionLayout.visibility = View.VISIBLE

                            requireBinding.tagGroup.removeAllViews()
                            state.data.categoryList.category.forEachIndexed { index, category ->
                                requireBinding.tagGroup.addHashTagChip(
                                    requireView().context,
                                    category.name,
                                    index,
                                    index == 0
                                ) { _, isChecked -> if (isChecked) viewModel.updateCategory(category.id, category.name) }
                            }
                            requireBinding.filterLayout.visibility = View.VISIBLE
                        }
                        is UiState.Error -> {
                            requireBinding.progressBar.hide()
                            requireBinding.actionLayout.visibility = View.GONE
                            requireBinding.filterLayout.visibility = View.GONE
                            requireBinding.titleText.visibility = View.GONE
                            requireBinding.emptyDataset.emptyText.text = state.message.resolve(requireContext())
                            adapter.submitData(PagingData.empty())
                        }
                        is UiState.Loading -> requireBinding.progressBar.show()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each PagingData from the view model replaces the one the adapter is showing.
                viewModel.videos.collect { state ->
                    adapter.submitData(state)
                }
            }
        }

        // Scroll to top when the list is refreshed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Example: refresh goes Loading to NotLoading, which scrolls to 0. Loading to
                // Error is filtered out. Repeated emissions with the same refresh value are
                // dropped by distinctUntilChangedBy.
                adapter.loadStateFlow
                    // Only emit when REFRESH LoadState for the paging source changes.
                    .distinctUntilChangedBy { it.refresh }
                    // Only react to cases where REFRESH completes i.e., NotLoading.
                    .filter { it.refresh is LoadState.NotLoading }
                    .collect { requireBinding.recyclerView.scrollToPosition(0) }
            }
        }
    }

    /**
     * Logs the click with the hashtag current at that moment and the content id, opens the video,
     * and then closes this dialog.
     */
    private val onVideoClick: (Video) -> Unit = { video ->
        VodUtility.sendActionLog(
            context,
            "TAGCNTCLK",
            "ORGTAG=${viewModel.state.value.hashTag}&CONTENT_ID=${video.id}&IS_SERIES=${video.singleOrElse}"
        )
        VodUtility.openVideo(video.seriesType, video.id, video.title, null)
        dismiss()
    }

    /**
     * Does nothing when the user is not logged in. Otherwise the like request runs on its own
     * thread and reports back through the handler.
     */
    private val onVideoLike: (Video) -> Unit = { video ->
        if (VodUtility.isLoggedIn(context)) {
            SendLikeUtility.FindMyVideoContentBriefThread(
                VodUtility.getUid(context),
                VodUtility.getToken(context),
                video.id,
                video.singleOrElse,
                SendLikeUtility.createHandler(context)
            ).start()
        }
    }

    /**
     * Only the refresh state is handled here; append and prepend states are ignored.
     */
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = { combinedLoadStates ->
        handleLoadState(combinedLoadStates.refresh)
    }
    /**
     * Loading shows the spinner. Error hides it and shows a long snackbar whose action calls
     * adapter.retry(), which reloads the failed page. Every other state hides the spinner.
     */
    private fun handleLoadState(loadState: LoadState) = when (loadState) {
        is LoadState.Loading -> {
            requireBinding.progressBar.show()
        }
        is LoadState.Error -> {
            requireBinding.progressBar.hide()
            val snack = Snackbar.make(
                requireBinding.recyclerView,
                getString(R.string.search_fail),
                Snackbar.LENGTH_LONG
            )
                .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.bg_color_7))
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_4))
                .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_8))
                .setAction(R.string.reconnect_on_click) {
                    adapter.retry()
                }
            snack.show()
        }
        else -> requireBinding.progressBar.hide()
    }

    /**
     * Called after each page update so the empty-state observer can check the item count again.
     */
    private val onPagesUpdated = {
        emptyDataObserver.onChanged()
    }

    /**
     * Returns true for every item, so all menu clicks are consumed; only the close item dismisses
     * and resets the canvases.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.close) {
            dismiss()
            CanvasMgr.getInstance().resetCanvases()
        }
        return true
    }
    private fun onCloseClicked(view: View) {
        dismiss()
    }
    /**
     * Example: if totalScrollRange is 300, an offset of -300 shows the title and -299 hides it.
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        with(requireBinding.titleText) {
            visibility = if (abs(verticalOffset) == layout.totalScrollRange) View.VISIBLE else View.GONE
        }
    }
    /**
     * Stopping the fling first keeps it from working against the expand. Expanding changes the
     * offset, which hides the title through onAppBarOffsetChanged.
     */
    private fun onBreadcrumbClicked(view: View) {
        requireBinding.recyclerView.stopScroll()
        requireBinding.appBarLayout.setExpanded(true)
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, selectedHashTag: String, hashTagList: ArrayList<String>, tag: String) {
            val dialog = HashTagFragment().apply {
                arguments = Bundle().apply {
                    putString("selected_hash_tag", selectedHashTag)
                    putStringArrayList("hash_tag_list", hashTagList)
                }
            }
            dialog.show(activity.supportFragmentManager, tag)
        }
    }
}
