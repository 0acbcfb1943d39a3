/*
 * Shows paged search results for a keyword and field passed in the fragment arguments. The
 * keyword, the field and a stored dmsId are handed to a Koin-built SearchViewModel. While the view
 * is at least STARTED, three coroutines run: one applies the total-count state to the subtitle and
 * list visibility, one feeds paging data to the adapter, and one scrolls to the top after each
 * refresh. Adapter listeners drive the progress bar, the retry snackbar and the empty-view
 * observer. The binding and listeners exist only between view creation and onDestroyView, and that
 * method expects onViewCreated to have set the adapter.
 */
package com.ixvinix.search.presentation.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.base.video.extension.toFlag
import com.ixvinix.base.video.presentation.adapter.BaseVideoPagingAdapter
import com.ixvinix.foundation.ui.EmptyDataSetObserver
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.fragment.InwardBaseFragment
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentSearchBinding
import com.ixvinix.search.presentation.viewmodel.SearchViewModel
import com.ixvinix.utility.SendLikeUtility
import com.ixvinix.utility.VodUtility
import com.ixvinix.utility.VodUtility.VOD_SEARCH_FIELD
import com.ixvinix.utility.VodUtility.VOD_SEARCH_NAME
import com.solnonia.VOD_lib.domain.baseVideoDisplayData
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchFragment: InwardBaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; currentBinding throws
     * IllegalStateException outside that window.
     */
    private var searchBinding: FragmentSearchBinding? = null
    /**
     * Read once without synchronization. A missing argument or null arguments makes the cast to
     * non-null String throw on first access.
     */
    private val searchKeyword by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(VOD_SEARCH_NAME) as String
    }
    private val searchField by lazy(LazyThreadSafetyMode.NONE){
        arguments?.get(VOD_SEARCH_FIELD) as String
    }
    /**
     * Read from preferences on first use, which happens when viewModel is first created because it
     * is one of its parameters.
     */
    private val dmsId: String by lazy {
        VodUtility.getPrefString(context, "dmsId")
    }
    /**
     * Adapter
     */
    private lateinit var adapter: BaseVideoPagingAdapter

    /**
     * RecyclerView ItemDecoration
     */
    private val dividerDecoration by lazy {
        // Lazy because requireContext and resources need the fragment attached. Because the last
        // item is also decorated, the final row gets a divider too.
        MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
            setDividerColor(ContextCompat.getColor(requireContext(), R.color.divider_color))
            setLastItemDecorated(true)
            dividerThickness = resources.getDimensionPixelSize(R.dimen.divider_size_resList)
        }
    }

    /**
     * EmptyDataSetObserver
     */
    private lateinit var emptyDataObserver: EmptyDataSetObserver

    /**
     * ViewModel
     */
    private val viewModel: SearchViewModel by viewModel {
        // Passed in this order as constructor parameters when viewModel is first accessed, so the
        // arguments must already be set by then.
        parametersOf(searchKeyword, searchField, dmsId)
    }

    /**
     * Item click
     */
    private val onItemClick: (baseVideoDisplayData) -> Unit = {
        VodUtility.openVideo(it.seriesType, it.videoId, it.videoTitle, null)
    }

    /**
     * Does nothing for a logged-out user. Otherwise it starts a background thread with the uid,
     * token, video id and the item's toFlag value, and that thread reports back through the
     * created handler.
     */
    private val onItemLongClick: (baseVideoDisplayData) -> Unit = {
        if (VodUtility.isLoggedIn(context)){
            SendLikeUtility.FindMyVideoContentBriefThread(
                    VodUtility.getUid(context),
                    VodUtility.getToken(context),
                    it.videoId, // videoId
                    it.toFlag(),
                    SendLikeUtility.createHandler(context)
            ).apply {
                this.start()
            }
        }
    }

    /**
     * binding
     */
    private val currentBinding: FragmentSearchBinding
        get() = checkNotNull(searchBinding)

    /**
     * Listener
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit  = {
        showRefreshState(it.refresh)
    }
    /**
     * Lets the empty-data observer re-check the list after each page update, so the empty layout
     * follows the adapter contents.
     */
    private val pagesUpdatedListener: () -> Unit = {
        emptyDataObserver.onChanged()
    }

    /**
     * Show Error Msg
     */
    private fun showRefreshState(loadState: LoadState) {
        // Loading shows the progress bar. Error hides it and shows a snackbar whose action calls
        // adapter.refresh(). Any other state just hides the bar.
        if (loadState is LoadState.Loading) {
            currentBinding.progressBar.show()
        }
        else if (loadState is LoadState.Error){
            currentBinding.progressBar.hide()
            Snackbar.make(currentBinding.resultList, getString(R.string.Message_getDataerror), Snackbar.LENGTH_LONG)
                .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.bgcolor))
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_content))
                .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.hint))
                .setAction(R.string.try_again) { adapter.refresh() }
                .show()
        }
        else {
            viewModel.searchState
            currentBinding.progressBar.hide()
        }
    }

    /**
     * No-op override of the base class hook.
     */
    override fun onInward() {
        // Nothing to do here
    }

    /**
     * The binding root goes to the base class through setContent, and the method returns the base
     * class's rootView rather than the binding root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        searchBinding = FragmentSearchBinding.inflate(inflater, container, false)
        setContent(currentBinding.root)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners call into currentBinding. Removing them before the binding is cleared
        // stops callbacks from reaching a null binding.
        adapter.removeLoadStateListener(loadStateListener)
        adapter.removeOnPagesUpdatedListener(pagesUpdatedListener)
        searchBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(resources.getString(R.string.search_title))
        FirebaseManager.logScreenView(getString(R.string.Home_tab_search), SearchFragment::class.java.simpleName)

        // A new adapter is built for every view creation, so the item callbacks and listeners
        // attach to this view's list only.
        adapter = BaseVideoPagingAdapter(onItemClick, onItemLongClick)
        adapter.addLoadStateListener(loadStateListener)
        adapter.addOnPagesUpdatedListener(pagesUpdatedListener)
        currentBinding.resultList.adapter = adapter
        currentBinding.resultList.addItemDecoration(dividerDecoration) // item divider

        // EmptyDataSet
        emptyDataObserver = EmptyDataSetObserver(currentBinding.resultList, currentBinding.contentLayout)
        // The empty layout shows the search hint instead of its default text.
        currentBinding.contentLayout.findViewById<TextView>(R.id.content_empty)?.setText(R.string.search_hint)

        /**-------------collect uiState-------------------*/
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the latest count state is
            // applied again after the view comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Count state drives the progress bar and subtitle. Loading only shows progress,
                // and Success and Error each set visibility and text.
                viewModel.totalCountFlow.collect {
                    if (it is UiState.Loading) {
                        currentBinding.progressBar.show()
                    }
                    else {
                        currentBinding.progressBar.hide()
                        // Null when the fragment is detached.
                        val colorSpan = context?.resources?.getColor(R.color.hint)?.let { color -> ForegroundColorSpan(color) }
                        /** Process uiState.Success -> Show Success */
                        if (it is UiState.Success<*>) {
                            currentBinding.contentLayout.visibility = View.GONE
                            currentBinding.resultList.visibility = View.VISIBLE
                            // A count such as 12 is formatted into result_count. A count of 0 or
                            // less falls back to not_found.
                            val resultString = if ((it.data as Number).toInt() > 0) {
                                resources.getString(R.string.result_count, it.data)
                            } else {
                                resources.getString(R.string.not_found)
                            }
                            val keywordText = "$resultString $searchKeyword"
                            val spannableString = SpannableString(keywordText + resources.getString(R.string.not_found1))
                            // The colour covers the space and keyword only. For a 7-character
                            // resultString and keyword "cat", keywordText has 11 characters and
                            // the span runs from 7 to 11. Any not_found1 text that follows stays
                            // uncoloured.
                            spannableString.setSpan(colorSpan, resultString.length, keywordText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            currentBinding.subtitleText.text = spannableString
                        }
                        /** Process uiState.Error -> Show Error */
                        else if (it is UiState.Error){
                            currentBinding.contentLayout.visibility = View.VISIBLE
                            currentBinding.resultList.visibility = View.GONE
                            // On error the list shows nothing: empty paging data replaces whatever
                            // was loaded before.
                            adapter.submitData(PagingData.empty())
                            val resultString = resources.getString(R.string.not_found)
                            val keywordText = "$resultString $searchKeyword"
                            val spannableString = SpannableString(keywordText + resources.getString(R.string.not_found1))
                            spannableString.setSpan(colorSpan, resultString.length, keywordText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            currentBinding.subtitleText.text = spannableString
                        }
                    }
                }
            }
        }

        /**-------------collect pagingData-------------------*/
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagingData.collect {
                    // Each PagingData from the view model replaces the adapter's current data.
                    adapter.submitData(it)
                }
            }
        }

        // Scroll the RecyclerView to the top when the refresh operation is completed
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only changes in the refresh state pass, and only NotLoading ones survive the
                // filter. The initial NotLoading state also triggers a scroll, and every
                // Loading-to-NotLoading transition scrolls again.
                adapter.loadStateFlow
                    .distinctUntilChangedBy { it.refresh }
                    .filter { it.refresh is LoadState.NotLoading }
                    .collect {
                        currentBinding.resultList.scrollToPosition(0)
                    }
            }
        }

        // Lets the fragment's root view take focus in touch mode and requests it as soon as the
        // view is set up.
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    companion object {
    }
}
