/*
 * Binds the purchase history screen from R.layout.fragment_purchase_history: a list, a progress
 * bar, two text views, a toolbar and an included empty-state layout. inflate creates the tree and
 * passes its root to bind, which checks the six required views in order and throws for the first
 * one missing.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myVideo.R;

public final class FragmentPurchaseHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the binding of the included empty-state layout, not a view, so its inner widgets are
   * reached through this object.
   */
  @NonNull
  public final EmptyDatasetBinding emptyState;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialToolbar toolbar;

  public FragmentPurchaseHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyDatasetBinding emptyState, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, since the new root is added to it with
   * addView after inflating with attach set to false.
   */
  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_purchase_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Each break leaves the block with id naming the view that failed, and the code after the
    // block turns that id into the error message.
    missingId: {
      id = R.id.empty_state;
      // The include is found as a plain View by its include id; only after that succeeds is it
      // passed to EmptyDatasetBinding.bind to build the nested binding.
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

      id = R.id.purchase_history_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.purchase_history_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all six lookups succeed; the root is cast to ConstraintLayout here.
      return new FragmentPurchaseHistoryBinding((ConstraintLayout) rootView, binding_emptyState,
          progressBar, recyclerView, titleText, subtitleText, toolbar);
    }
    // For example, if the empty state and progress bar are found but the list is not, id holds
    // R.id.recycler_view, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
