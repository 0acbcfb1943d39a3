/*
 * Shows the user's purchase history as a full-screen dialog with a paged list, a count subtitle
 * and a preset filter chosen from a popup menu. Data comes from PurchaseHistoryViewModel through
 * two flows: a total-count UiState stream and a PagingData stream, both collected only while the
 * view is started. The paging adapter sits inside a ConcatAdapter, and refreshLayout adds or
 * removes the header and footer adapters after each page update. Child fragments can send
 * "dismiss" and "refresh" results to close this dialog or reload the list.
 */
package com.ixvinix.purchase.history.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.foundation.extension.setupDialogWindow
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentPurchaseHistoryBinding
import com.ixvinix.purchase.history.domain.model.PurchaseRecord
import com.ixvinix.purchase.history.presentation.adapter.FooterAdapter
import com.ixvinix.purchase.history.presentation.adapter.HeaderAdapter
import com.ixvinix.purchase.history.presentation.adapter.PurchaseHistoryPagingAdapter
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseHistoryViewModel
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog that owns the list, its adapters and the listeners for child fragment results; the view
 * binding is valid only between onCreateView and onDestroyView.
 */
class PurchaseHistoryFragment : DialogFragment() {

	companion object {
		/**
		 * Lets Java callers use PurchaseHistoryFragment.showDialog without going through
		 * Companion; each call creates and shows a new instance under the given tag.
		 */
		@JvmStatic
		fun showDialog(activity: FragmentActivity, tag: String) {
			PurchaseHistoryFragment().show(activity.supportFragmentManager, tag)
		}
	}

	private var binding: FragmentPurchaseHistoryBinding? = null
	/**
	 * Resolved lazily on first access to viewModel, which happens in view callbacks, so the
	 * context is already attached when getUid is called.
	 */
	private val vodUtilityValue: String by lazy { VodUtility.getUid(context) }
	private val vodUtilityAltValue: String by lazy { VodUtility.getUid(context) }

	/**
	 * Koin passes the two uid values as constructor parameters when the view model is first
	 * created.
	 */
	private val viewModel: PurchaseHistoryViewModel by viewModel {
		parametersOf(vodUtilityValue, vodUtilityAltValue)
	}

	private lateinit var pagingAdapter: PurchaseHistoryPagingAdapter
	private val concatAdapter = ConcatAdapter()
	private val headerAdapter = HeaderAdapter()
	private val footerAdapter = FooterAdapter()

	private val onItemClick: (PurchaseRecord) -> Unit = { record ->
		PurchaseDetailFragment.show(childFragmentManager, record)
	}

	/**
	 * setStyle has to run here, before the dialog is built, for the theme overlay to apply.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(
			DialogFragment.STYLE_NORMAL,
			R.style.ThemeOverlay_MaterialComponents_Dark_ActionBar
		)
		// Results sent by child fragments
		childFragmentManager.setFragmentResultListener("dismiss", this) { _, _ ->
			dismissAllowingStateLoss()
		}
		// This listener is used only after onViewCreated has initialised pagingAdapter, because
		// refresh() on an uninitialised lateinit would throw.
		childFragmentManager.setFragmentResultListener("refresh", this) { _, _ ->
			pagingAdapter.refresh()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		binding = FragmentPurchaseHistoryBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the view binding so the destroyed view can be released; every collector uses
		// binding!!, which is why each is tied to viewLifecycleOwner.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupDialogWindow()

		binding!!.toolbar.setTitle(R.string.myl_consumed_title)
		FirebaseManager.logScreenView(getString(R.string.screen_10192), "PurchaseHistoryFragment")
		binding!!.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
		binding!!.toolbar.setNavigationOnClickListener {
			dismiss()
		}

		binding!!.toolbar.setOnMenuItemClickListener { item ->
			if (item.itemId == R.id.action_reset_password) {
				// 關閉 Dialog
				dismiss()
			}
			// Returning true consumes every menu click, not only the reset item.
			true
		}

		binding!!.titleText.setOnClickListener {
			val popupMenu = PopupMenu(ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_MaterialComponents_Dark_ActionBar), binding!!.titleText, 0, 0, R.style.PopupMenuBelowAnchorOffset)
			val inflater = popupMenu.menuInflater
			inflater.inflate(R.menu.menu_popup, popupMenu.menu)

			popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
				binding!!.titleText.setText(menuItem.title)
				// The menu item's order attribute serves as the preset index, and the title shown
				// above is set to the chosen item's title.
				viewModel.selectPreset(menuItem.order)
				true
			}
			popupMenu.show()
		}

		pagingAdapter = PurchaseHistoryPagingAdapter(onItemClick)
		// Only the refresh state drives the spinner and error Snackbar, so failures while
		// appending more pages are not reported here.
		pagingAdapter.addLoadStateListener { loadStates ->
			updateLoadState(loadStates.refresh)
		}

		// Update visibility when pages change
		pagingAdapter.addOnPagesUpdatedListener {
			// Runs after every page change, including the empty PagingData submitted on a count
			// error, so the header, footer and empty state stay in step with the data.
			refreshLayout()
		}

		// The paging adapter starts at index 0; refreshLayout later puts the header in front of it
		// and the footer at index 2.
		concatAdapter.addAdapter(pagingAdapter)
		binding!!.recyclerView.adapter = concatAdapter

		// Empty state text
		binding!!.emptyState.emptyText.setText(R.string.myl_empty_hint)
		binding!!.emptyState.emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.consume_empty_icon, 0, 0)
		binding!!.emptyState.emptyText.compoundDrawablePadding = 16

		// Observe total count
		val countOwner = viewLifecycleOwner
		countOwner.lifecycleScope.launch {
			// repeatOnLifecycle cancels collection when the view stops and restarts it on STARTED,
			// so no view updates run while the dialog is hidden.
			countOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.totalCountStateFlow.collect { state ->
					when (state) {
						is UiState.Loading -> binding!!.progressBar.show()
						is UiState.Success -> {
							binding!!.progressBar.hide()
							binding!!.subtitleText.text =
								getString(R.string.transactions_count, state.data)
						}
						is UiState.Error -> {
							binding!!.progressBar.hide()
							// Show the error in the empty state and clear the list
							binding!!.subtitleText.text = getString(R.string.transactions_count, 0)
                            val emptyStateMsg = state.message.resolve(requireContext())
							binding!!.emptyState.emptyText.text = emptyStateMsg
							// Clearing the list triggers refreshLayout, which then shows the empty
							// state with the error message set just above.
							pagingAdapter.submitData(PagingData.empty())
						}
					}
				}
			}
		}

		// Observe paging data
		val pagingOwner = viewLifecycleOwner
		pagingOwner.lifecycleScope.launch {
			pagingOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.pagingDataFlow.collect { pagingData ->
					pagingAdapter.submitData(pagingData)
				}
			}
		}

		// Scroll to top when a refresh finishes
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
				// distinctUntilChangedBy passes only changes in the refresh state. For example,
				// Loading followed by NotLoading scrolls once, while later emissions caused by
				// appends leave refresh unchanged and do not scroll.
				pagingAdapter.loadStateFlow
					.distinctUntilChangedBy { it.refresh }
					.filter { it.refresh is LoadState.NotLoading }
					.collect {
						binding!!.recyclerView.scrollToPosition(0)
					}
			}
		}
	}

	private fun updateLoadState(loadState: LoadState) {
		when (loadState) {
			is LoadState.Loading -> binding!!.progressBar.show()
			is LoadState.Error -> {
				binding!!.progressBar.hide()
				Snackbar.make(
					binding!!.recyclerView, getString(R.string.purchaseHistoryDetailError), Snackbar.LENGTH_LONG
				)
					.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.statusBg))
					.setTextColor(ContextCompat.getColor(requireContext(), R.color.statusText))
					.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.snackbar_action))
					.setAction(R.string.retry_text) {
						// retry() reloads the pages whose load failed.
						pagingAdapter.retry()
					}
					.show()

			}
			else -> {
				// NotLoading
				binding!!.progressBar.hide()
			}
		}
	}

    // Decide visibility for header / footer / empty state / recycler based on paging item count
    private fun refreshLayout() {
        // Counts only the paged purchase records, without the header or footer.
        val count = pagingAdapter.itemCount

        // The header is inserted first so that the paging adapter moves to index 1 and the footer
        // lands right after it.
        if (count > 0) {
            // Ensure header is added at position 0
            concatAdapter.addAdapter(0, headerAdapter)
            // Ensure footer is added at the end (after the paging adapter which is at index 1)
            concatAdapter.addAdapter(2, footerAdapter)
        } else {
            // Remove header and footer when list is empty
            concatAdapter.removeAdapter(headerAdapter)
            concatAdapter.removeAdapter(footerAdapter)
        }

        // Show empty state if there are no items in the concat adapter
        if (concatAdapter.itemCount == 0) {
            binding!!.emptyState.root.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
        } else {
            binding!!.emptyState.root.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        }
    }
}
