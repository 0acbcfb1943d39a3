/*
 * Collects five views of the adapter_item_base_video layout into typed fields for one row. bind
 * resolves them in a fixed order and builds the binding only when all five exist; otherwise it
 * throws, naming the first id that failed. inflate only creates the tree and, if asked, attaches
 * it before calling bind.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

public final class AdapterItemBaseVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewKeepWatch;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final TextView textViewBottomTag;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView textViewTopTag;

  public AdapterItemBaseVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewKeepWatch, @NonNull ShapeableImageView coverImage,
      @NonNull TextView textViewBottomTag, @NonNull TextView subtitleText, @NonNull TextView textViewTopTag) {
    this.rootView = rootView;
    this.imageViewKeepWatch = imageViewKeepWatch;
    this.coverImage = coverImage;
    this.textViewBottomTag = textViewBottomTag;
    this.subtitleText = subtitleText;
    this.textViewTopTag = textViewTopTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemBaseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_base_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemBaseVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step overwrites id before its lookup, so the value left when the block is exited names
    // the view that was null. For example, if the cover image is absent, id still holds
    // item_ranking_video_thumbnail_image and the three later lookups never run.
    missingId: {
      id = R.id.item_base_video_thumbnail_image;
      ImageView imageViewKeepWatch = ViewBindings.findChildViewById(rootView, id);
      if (imageViewKeepWatch == null) {
        break missingId;
      }

      id = R.id.item_ranking_video_thumbnail_image;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The three text fields come from lookups typed as TextView through their assignments. A
      // view of any other class at those ids raises ClassCastException rather than the
      // missing-view exception.
      id = R.id.item_base_video_title_text;
      TextView textViewBottomTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewBottomTag == null) {
        break missingId;
      }

      id = R.id.separator_view;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView textViewTopTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopTag == null) {
        break missingId;
      }

      // All five views are non-null by this point, matching the @NonNull fields the constructor
      // fills.
      return new AdapterItemBaseVideoBinding((ConstraintLayout) rootView, imageViewKeepWatch,
          coverImage, textViewBottomTag, subtitleText, textViewTopTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
