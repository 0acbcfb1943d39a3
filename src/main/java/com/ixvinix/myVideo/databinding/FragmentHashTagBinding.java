/*
 * Binds the fragment_hash_tag layout to fourteen typed child fields plus its ConstraintLayout
 * root. One of those fields, emptyDataset, is a nested binding wrapped around an included
 * sub-layout rather than a view. inflate builds the tree without attaching it, optionally adds it
 * to the parent, and then hands the root to bind. bind resolves each id in constructor order,
 * stops at the first one that is absent and throws with its resource name. When every id is found,
 * it builds one binding that holds all the references.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.ixvinix.myVideo.R;

public final class FragmentHashTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ChipGroup tagGroup;

  @NonNull
  public final ChipGroup trendingTagGroup;

  @NonNull
  public final ChipGroup selectedTagGroup;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Unlike the other fields, this holds a binding object instead of a view; its root is the view
   * found under the empty_state id.
   */
  @NonNull
  public final EmptyDatasetBinding emptyDataset;

  @NonNull
  public final LinearLayoutCompat filterLayout;

  @NonNull
  public final LinearLayoutCompat sortLayout;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameters follow the field order exactly, so the argument list in bind must keep that
   * sequence. Adjacent parameters share types (three ChipGroups, three LinearLayoutCompats), so a
   * swapped pair would still compile and bind the wrong view.
   */
  public FragmentHashTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ChipGroup tagGroup,
      @NonNull ChipGroup trendingTagGroup, @NonNull ChipGroup selectedTagGroup,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EmptyDatasetBinding emptyDataset,
      @NonNull LinearLayoutCompat filterLayout, @NonNull LinearLayoutCompat sortLayout,
      @NonNull LinearLayoutCompat actionLayout, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView titleText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tagGroup = tagGroup;
    this.trendingTagGroup = trendingTagGroup;
    this.selectedTagGroup = selectedTagGroup;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyDataset = emptyDataset;
    this.filterLayout = filterLayout;
    this.sortLayout = sortLayout;
    this.actionLayout = actionLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHashTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build layout params. addView attaches the root
    // afterwards, so bind always receives the layout root itself and never the parent.
    View root = inflater.inflate(R.layout.fragment_hash_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHashTagBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The first null result ends the block, and ids after it are never looked up.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tag_group;
      ChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.trending_tag_group;
      ChipGroup trendingTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (trendingTagGroup == null) {
        break missingId;
      }

      id = R.id.selected_tag_group;
      ChipGroup selectedTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectedTagGroup == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // The included sub-layout is fetched as a plain View, and EmptyDatasetBinding.bind runs on
      // it before any of the remaining ids below are checked.
      View emptyDataset = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataset == null) {
        break missingId;
      }
      // This nested binding object, not the raw view, is what the constructor stores in
      // emptyDataset.
      EmptyDatasetBinding binding_emptyDataset = EmptyDatasetBinding.bind(emptyDataset);

      id = R.id.filter_layout;
      LinearLayoutCompat filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayoutCompat sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.hash_tag_action_layout;
      LinearLayoutCompat actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // It is searched only under rootView.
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

      id = R.id.hash_tag_scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.hash_tag_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // findChildViewById searches each child's whole subtree, so the toolbar is found even when
      // it is nested inside another container such as appBarLayout.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fourteen lookups succeed, so a wrong
      // root type shows up as a ClassCastException rather than a missing-view error.
      return new FragmentHashTagBinding((ConstraintLayout) rootView, appBarLayout, tagGroup,
          trendingTagGroup, selectedTagGroup, coordinatorLayout, binding_emptyDataset, filterLayout,
          sortLayout, actionLayout, progressBar, recyclerView, scrollView, titleText, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
