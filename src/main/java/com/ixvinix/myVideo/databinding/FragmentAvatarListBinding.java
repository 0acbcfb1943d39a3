/*
 * Binds the avatar list screen: a ConstraintLayout root with a toolbar, a RecyclerView for the
 * avatars, a loading progress bar and an included empty state. bind looks up four required
 * children in order, wraps the empty state child in its own EmptyDatasetBinding, and throws naming
 * the first view not found. The nested binding exposes that child's text view through emptyState
 * rather than as a direct field here.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myVideo.R;

public final class FragmentAvatarListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field holds a binding, not a view. Its root is the empty_state child, and its text view
   * is reached as emptyState.emptyText.
   */
  @NonNull
  public final EmptyDatasetBinding emptyState;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final MaterialToolbar toolbar;

  public FragmentAvatarListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDatasetBinding emptyState, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView avatarList, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
    this.avatarList = avatarList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvatarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_avatar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvatarListBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      id = R.id.empty_state;
      // The child is fetched as a plain View because only the nested binding knows its type;
      // EmptyDatasetBinding.bind then casts it to ConstraintLayout.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so a missing inner text view throws from the
      // nested bind with the inner id, even if the progress bar or list is also absent.
      EmptyDatasetBinding binding_emptyState = EmptyDatasetBinding.bind(emptyState);

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      // id records it, so a missing toolbar is reported by name.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAvatarListBinding((ConstraintLayout) rootView, binding_emptyState,
          progressBar, avatarList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
