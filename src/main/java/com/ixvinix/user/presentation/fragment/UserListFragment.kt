/*
 * Lists users and, when an item's delete callback fires, switches to that user through a view
 * model shared across the main navigation graph. onViewCreated registers a back handler and
 * collects the switch state while the view is started. Loading shows progress. Success stores the
 * new sub-account and finishes the activity with result 301. Errors show a toast. A "refresh"
 * argument triggers one list reload.
 */
package com.ixvinix.user.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.myVideo.R
import com.ixvinix.user.extension.isWordingEnabled
import com.ixvinix.user.presentation.adapter.UserListAdapter
import com.ixvinix.user.presentation.viewmodel.UserChangeViewModel
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.SubAccountList
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel

@StabilityInferred(parameters = 0)
class UserListFragment : AbstractUserListFragment() {

  // Title for the User List page
  override val title: String by lazy { loadTitle() }

  /**
   * Scoped to main_nav_graph, so fragments in that graph share one instance.
   */
  val changeViewModel: UserChangeViewModel by koinNavGraphViewModel(
      navGraphId = R.id.main_nav_graph
  )

  lateinit var backPressedCallback: OnBackPressedCallback

  override fun createAdapter(): UserListAdapter =
      UserListAdapter(
          onDelete = { position, item ->
            deleteUser(position, item)
          },
          onSwitchUser = {
            navigateToHome()
          }
      )

  override fun updatePromoVisibility() {
    // With a threshold of 3, two items and wording enabled show the filter bar, while three items
    // hide it.
    binding.filterBar.isVisible =
        adapter.itemCount < ITEM_COUNT_THRESHOLD &&
            groupWording.isWordingEnabled()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
    backPressedCallback =
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
          handleBackPress()
        }

    val uiStateFlow = changeViewModel.uiState
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection stops when the view drops below STARTED and starts a fresh collect when it
      // returns.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        uiStateFlow.collect { value ->
          when (value) {
            is UiState.Loading -> binding.progressBar.show()
            is UiState.Success -> {
              VodUtility.removePref(context, "hello_time")
              SubAccountUtility.updateSubAccount(requireContext(), value.data)
              binding.progressBar.hide()
              activity?.setResult(301)
              activity?.finish()
            }

            is UiState.Error -> {
              binding.progressBar.hide()
              VodUtility.showToast(
                  requireContext(), value.message.resolve(requireContext())
              )
            }
          }
        }
      }
    }

    if (requireArguments().getBoolean("refresh", false)) {
      viewModel.fetchUserList()
      // Clearing the arguments makes the reload happen once, so a recreated view reads refresh as
      // false.
      requireArguments().clear()
    }
  }

  /** Handles the back press action based on the graph's start destination. */
  private fun UserListFragment.handleBackPress() {
    // For any other start destination nothing happens, and because the callback stays enabled the
    // default back behavior is skipped.
    when (findNavController().graph.startDestinationId) {
      R.id.homeFragment, R.id.playerEntryFragment -> activity?.finish()

      R.id.playerFragment -> {
        activity?.setResult(306)
        activity?.finish()
      }
    }
  }

  /** Switches to the selected user. */
  private fun UserListFragment.deleteUser(
    position: Int,
    item: SubAccountList.SubAccountInfo,
  ) {
    // The outcome arrives through uiState, which is collected in onViewCreated.
    changeViewModel.changeUser(item.subAccountUid)
  }

  /** Navigates to the home destination. */
  private fun UserListFragment.navigateToHome() {
    findNavController().navigate(R.id.homeFragment)
  }

  companion object {
    /** Loads the title for the page from resources. */
    private fun UserListFragment.loadTitle(): String =
        getString(R.string.title_UserListFragment)

    private const val ITEM_COUNT_THRESHOLD: Int = 3
  }
}
