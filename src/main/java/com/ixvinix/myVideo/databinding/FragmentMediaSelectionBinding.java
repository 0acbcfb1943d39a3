/*
 * Binds the fragment_media_selection layout to eight typed child fields and a root typed only as
 * View. Because the root is never cast, bind accepts a layout root of any type, and only the
 * children must match. inflate builds the tree, attaches it to the parent only on request, and
 * passes the root to bind. bind looks up each child in constructor order and throws with the first
 * absent id.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.ixvinix.myVideo.R;

public final class FragmentMediaSelectionBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final RecyclerView selectionRecyclerView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView textviewSubtitleStyleSetting;

  /**
   * The parameters run titleText, emptyText, countText, which differs from the field order. These
   * three adjacent TextViews mean a misordered call still compiles and fills the wrong fields.
   */
  public FragmentMediaSelectionBinding(@NonNull View rootView, @NonNull MaterialDivider divider,
      @NonNull RecyclerView mediaRecyclerView, @NonNull RecyclerView selectionRecyclerView,
      @NonNull TextView titleText, @NonNull TextView emptyText, @NonNull TextView countText,
      @NonNull MaterialToolbar toolbar, @NonNull TextView textviewSubtitleStyleSetting) {
    this.rootView = rootView;
    this.divider = divider;
    this.mediaRecyclerView = mediaRecyclerView;
    this.selectionRecyclerView = selectionRecyclerView;
    this.countText = countText;
    this.emptyText = emptyText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.textviewSubtitleStyleSetting = textviewSubtitleStyleSetting;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The root is returned as a plain View, matching the declared type of rootView.
    return rootView;
  }

  @NonNull
  public static FragmentMediaSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build layout params; bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_media_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaSelectionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup assigns id first, so when the block breaks, id names the view that is missing.
    missingId: {
      id = R.id.header_separator;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.selection_recycler_view;
      RecyclerView selectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.media_selection_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.media_selection_count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so this id comes from the same
      // resource table as the others.
      id = com.ixvinix.myVideo.R.id.textview_subtitle_style_setting;
      TextView textviewSubtitleStyleSetting = ViewBindings.findChildViewById(rootView, id);
      if (textviewSubtitleStyleSetting == null) {
        break missingId;
      }

      // rootView is passed with no cast, and the argument order matches the constructor's
      // parameters, not the field order.
      return new FragmentMediaSelectionBinding(rootView, divider, mediaRecyclerView,
          selectionRecyclerView, titleText, emptyText, countText, toolbar,
          textviewSubtitleStyleSetting);
    }
    // Reached only by a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
