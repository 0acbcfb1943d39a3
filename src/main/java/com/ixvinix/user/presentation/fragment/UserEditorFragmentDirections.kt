package com.ixvinix.user.presentation.fragment

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.ixvinix.myVideo.R

@StabilityInferred(parameters = 1)
abstract class UserEditorFragmentDirections private constructor() {
  /**
   * Navigation action to the user list.
   *
   * @param refresh Whether the user list should reload its data.
   */
  public class ActionToUserList(
    public val refresh: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_toUserList

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The "refresh" key must match the one UserListFragment reads with
        // requireArguments().getBoolean("refresh", false).
        result.putBoolean("refresh", this.refresh)
        return result
      }

    /**
     * Equality depends only on refresh, so two actions with the same flag compare equal and share
     * a hash code.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToUserList) return false

      if (refresh != other.refresh) return false

      return true
    }

    override fun hashCode(): Int = refresh.hashCode()

    override fun toString(): String = "ActionToUserList(refresh=$refresh)"
  }

  public companion object {
    /** Action to navigate to the user list. */
    public fun actionToUserList(refresh: Boolean): NavDirections =
        ActionToUserList(refresh)
  }
}
