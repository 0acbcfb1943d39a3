package com.ixvinix.user.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.findNavController
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.UserNavGraphDirections
import com.ixvinix.user.presentation.adapter.UserListAdapter
import com.solnonia.VOD_lib.domain.SubAccountList

/**
 * Fragment responsible for showing the user list + user editor.
 */
@StabilityInferred(parameters = 0)
class UserListEditorFragment : AbstractUserListFragment() {

  // Title for the User List page
  override val title: String by lazy { loadTitle() }

  /** Creates the adapter whose items open the edit user page. */
  override fun createAdapter(): UserListAdapter =
      UserListAdapter(
          onDelete = { position, item ->
            navigateToUserEdit(position, item)
          },
          onSwitchUser = {
            navigateToHome()
          },
          showAllUsers = true
      )

  /**
   * Left empty, so this page never changes the promo layout's visibility, unlike UserListFragment.
   */
  override fun updatePromoVisibility() {}

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The back arrow drawable is taken from another library's R class rather than this app's
    // resources.
    binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    // The edit description and edit button are hidden because items on this page already open the
    // editor.
    binding.nameText.visibility = View.GONE
    binding.addButton.visibility = View.GONE
  }

  companion object {
    /** Navigates to the edit user page for a specific user. */
    private fun UserListEditorFragment.navigateToUserEdit(
      position: Int,
      item: SubAccountList.SubAccountInfo,
    ) {
      // Both the position and the item are passed so the edit page knows which user it is editing.
      findNavController().navigate(UserNavGraphDirections.actionToUserEditorFragment(position, item))
    }

    /** Navigates to the home destination. */
    private fun UserListEditorFragment.navigateToHome() {
      findNavController().navigate(R.id.homeFragment)
    }

    /** Loads the title for the page from resources. */
    private fun UserListEditorFragment.loadTitle(): String =
        getString(R.string.title_UserListEditorFragment)
  }
}
