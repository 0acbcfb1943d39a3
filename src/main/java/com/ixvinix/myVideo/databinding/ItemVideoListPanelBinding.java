/*
 * Binds item_video_list_panel, which holds a RecyclerView, a title TextView and a count TextView
 * under a ConstraintLayout root. The list is found by recycler_view and the title by
 * item_panel_container_title_text. Other bindings in this package use the same ids, so each lookup
 * is scoped to this layout's own tree. bind checks the list, then the title, then the count, and
 * the first one absent decides which id the thrown exception names.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class ItemVideoListPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  public ItemVideoListPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView videoList, @NonNull TextView titleText, @NonNull TextView countText) {
    this.rootView = rootView;
    this.videoList = videoList;
    this.titleText = titleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_video_list_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.recycler_view;
      // Only descendants of rootView are searched, so a recycler_view elsewhere on screen cannot
      // be picked up here.
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.item_panel_container_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_video_list_panel_count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Construction happens only after all three lookups succeed. The cast then requires a
      // ConstraintLayout root.
      return new ItemVideoListPanelBinding((ConstraintLayout) rootView, videoList, titleText,
          countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
