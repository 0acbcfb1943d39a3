/*
 * Inflates the rank list page layout, or binds one already inflated, by looking up nineteen
 * required child views by id and keeping them in final fields beside the root. inflate delegates
 * to bind. bind checks the views in a fixed order, stops at the first one that is absent and
 * throws with its resource name, so a binding object exists only when every required view was
 * found. The root is cast to RelativeLayout and exposed as both rootView and pageLayout.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.myVideo.R;

public final class RankListPageFragmentBinding implements ViewBinding {
  /**
   * Same RelativeLayout instance as pageLayout, because bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final ImageView sectionImage;

  @NonNull
  public final TextView sectionTitleText;

  /**
   * Not looked up by id: bind fills it with the cast root, so it always refers to the same view as
   * rootView.
   */
  @NonNull
  public final RelativeLayout pageLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView listImage;

  @NonNull
  public final CoordinatorLayout listLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView listTitleText;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ConstraintLayout sectionWidget;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Filled from the view whose id is R.id.loading_layout.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Stores the views as given without checking them. bind is the path that guarantees each
   * reference is non-null, so direct callers must supply views from one inflated layout
   * themselves.
   */
  public RankListPageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout footerLayout, @NonNull NestedScrollView scrollView,
      @NonNull Button button, @NonNull LinearLayout sectionLayout,
      @NonNull ImageView sectionImage, @NonNull TextView sectionTitleText,
      @NonNull RelativeLayout pageLayout, @NonNull Space space, @NonNull ImageView listImage,
      @NonNull CoordinatorLayout listLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView listTitleText, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText, @NonNull ConstraintLayout sectionWidget,
      @NonNull LinearLayout optionLayout, @NonNull TextView footerText,
      @NonNull LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.button = button;
    this.sectionLayout = sectionLayout;
    this.sectionImage = sectionImage;
    this.sectionTitleText = sectionTitleText;
    this.pageLayout = pageLayout;
    this.space = space;
    this.listImage = listImage;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.listTitleText = listTitleText;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.sectionWidget = sectionWidget;
    this.optionLayout = optionLayout;
    this.footerText = footerText;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankListPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent; the view is added below instead, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.rank_list_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is absent, bind throws after the root has already been added to parent when
    // attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static RankListPageFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every lookup so that after a break it names the view that was not found.
    // For example, if section_image is absent, the six lookups before it succeed, id holds
    // R.id.section_image at the break, and the message names that resource.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the views under rootView, not rootView itself, which is why the
      // root is taken by cast further down instead of by lookup.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.rank_list_page_content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rank_list_page_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.section_layout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.section_image;
      ImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.section_title_text;
      TextView sectionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleText == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a RelativeLayout. Because the cast
      // sits between lookups, a missing view before it is reported first.
      RelativeLayout pageLayout = (RelativeLayout) rootView;

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.list_image;
      ImageView listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      id = R.id.rank_list_page_list_layout;
      CoordinatorLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.rank_list_page_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_title_text;
      TextView listTitleText = ViewBindings.findChildViewById(rootView, id);
      if (listTitleText == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.rank_list_page_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.section_widget;
      ConstraintLayout sectionWidget = ViewBindings.findChildViewById(rootView, id);
      if (sectionWidget == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.rank_list_page_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // pageLayout is passed twice, as the constructor's first parameter (rootView) and its tenth
      // (pageLayout).
      return new RankListPageFragmentBinding(pageLayout, appBar, contentLayout, footerLayout,
          scrollView, button, sectionLayout, sectionImage, sectionTitleText, pageLayout, space,
          listImage, listLayout, recyclerView, listTitleText, emptyImage, emptyText,
          sectionWidget, optionLayout, footerText, bottomLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so bind never returns a binding that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
