/*
 * Binds the rank list screen from R.layout.fragment_rank_list, whose root is a CoordinatorLayout
 * rather than the ConstraintLayout used by the other screens here. inflate builds the tree and
 * hands its root to bind, which checks six required views in order, wraps the included empty-state
 * layout in EmptyDatasetBinding, and throws for the first id not found.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.myVideo.R;

public final class FragmentRankListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EmptyDatasetBinding emptyState;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView headerText;

  /**
   * Declared as the androidx.appcompat Toolbar, not MaterialToolbar, even though it is looked up
   * by the same R.id.toolbar as the other bindings here.
   */
  @NonNull
  public final Toolbar toolbar;

  public FragmentRankListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EmptyDatasetBinding emptyState, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView headerText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static FragmentRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Any failed check jumps past this block with id left on the failing view; the order here sets
    // which id is named when several are missing, with the app bar first.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyDatasetBinding binding_emptyState = EmptyDatasetBinding.bind(emptyState);

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rank_list_header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a tree whose top view is another type
      // throws ClassCastException after all lookups pass.
      return new FragmentRankListBinding((CoordinatorLayout) rootView, appBar, binding_emptyState,
          progressBar, recyclerView, headerText, toolbar);
    }
    // Resolves the failing id to its package:type/entry name; for example, a tree without the
    // header text gives a message ending in the name of R.id.rank_list_header_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
