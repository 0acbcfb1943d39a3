/*
 * Holds typed references to the views of the fragment_search2 layout, so callers use fields
 * instead of repeated id lookups. An instance comes from inflate, which builds the layout and
 * passes its root to bind, or from bind called directly on a root that is already inflated. bind
 * looks up each required child by id in a fixed sequence. If all are found, it builds the binding
 * from the root plus twenty-three child views; otherwise it throws, naming the first id that was
 * not found. Every field is final and set once in the constructor, so the references never change
 * after creation.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.myVideo.R;

public final class FragmentSearch2Binding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RecyclerView gridList;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  /**
   * bind finds this view under R.id.frame_layout2, so a change to that id in the layout must be
   * made in bind, not here.
   */
  @NonNull
  public final TextView status;

  @NonNull
  public final RecyclerView resultList;

  /**
   * bind finds this view under R.id.link_text rather than an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppBarLayout secondAppBar;

  @NonNull
  public final CoordinatorLayout secondCoordinatorLayout;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * bind finds this view under R.id.frame_layout1.
   */
  @NonNull
  public final RecyclerView suggestionList;

  /**
   * Parameters follow the order bind passes them, not the order the fields are declared. Seven
   * TextView and five RecyclerView parameters share types, so swapped arguments still compile and
   * silently bind the wrong view.
   */
  public FragmentSearch2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyMessage,
      @NonNull RecyclerView resultList, @NonNull TextView countText,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull TextInputEditText searchInput,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView suggestionList,
      @NonNull TextView status, @NonNull RecyclerView historyList, @NonNull TextView hintText,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView badgeText, @NonNull ConstraintLayout bodyLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView gridList,
      @NonNull TextView footerText, @NonNull AppBarLayout secondAppBar,
      @NonNull ConstraintLayout secondLayout, @NonNull CoordinatorLayout secondCoordinatorLayout,
      @NonNull RecyclerView secondList, @NonNull TextView secondText,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.badgeText = badgeText;
    this.bodyLayout = bodyLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.countText = countText;
    this.emptyMessage = emptyMessage;
    this.footerText = footerText;
    this.gridList = gridList;
    this.headerLayout = headerLayout;
    this.historyList = historyList;
    this.hintText = hintText;
    this.inputLayout = inputLayout;
    this.loadingIndicator = loadingIndicator;
    this.status = status;
    this.resultList = resultList;
    this.contentLayout = contentLayout;
    this.secondAppBar = secondAppBar;
    this.secondCoordinatorLayout = secondCoordinatorLayout;
    this.secondLayout = secondLayout;
    this.secondList = secondList;
    this.secondText = secondText;
    this.searchInput = searchInput;
    this.suggestionList = suggestionList;
  }

  /**
   * Meets the ViewBinding contract by returning the same root that bind received, narrowed to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching. The parent then only
    // supplies layout parameters, and inflate returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_search2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearch2Binding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a failed lookup it still holds that id for the error
    // message below the labeled block.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw. Only a run where every lookup succeeds reaches the constructor.
    missingId: {
      id = R.id.empty_message;
      // The generic lookup result is cast to the declared type on assignment. A view with this id
      // but a different class therefore throws ClassCastException instead of taking the missing-id
      // path.
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.link_text;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout1;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.frame_layout2;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.search2_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.search2_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.search2_header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.search2_badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.grid_list;
      RecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This and the following lookups bind secondAppBar, secondLayout, secondList and secondText
      // under timer_text, validity_text, note_text and summary_text; edits must follow these ids,
      // not the field names.
      id = R.id.timer_text;
      AppBarLayout secondAppBar = ViewBindings.findChildViewById(rootView, id);
      if (secondAppBar == null) {
        break missingId;
      }

      id = R.id.validity_text;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.second_coordinator_layout;
      CoordinatorLayout secondCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.note_text;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast requires the root to be a
      // ConstraintLayout, so a different root type throws ClassCastException here even though
      // every child was found.
      return new FragmentSearch2Binding((ConstraintLayout) rootView, emptyMessage, resultList,
          countText, loadingIndicator, searchInput, contentLayout, suggestionList, status,
          historyList, hintText, appBar, headerLayout, badgeText, bodyLayout, coordinatorLayout,
          gridList, footerText, secondAppBar, secondLayout, secondCoordinatorLayout, secondList,
          secondText, inputLayout);
    }
    // getResourceName turns the numeric id into its full resource name. For example, an unfound
    // search_input gives a message ending in id/search_input.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent required view always ends in this exception; no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
