/*
 * Gives typed access to the thumbnail, rank image and title text of an adapter_item_ranking_video
 * row. bind resolves the three ids in that order and returns a binding when all are found.
 * Otherwise it throws with the name of the first missing one, and inflate always ends in bind.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

public final class AdapterItemRankingVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final ShapeableImageView rankImage;

  @NonNull
  public final TextView titleText;

  public AdapterItemRankingVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView thumbnailImage, @NonNull ShapeableImageView rankImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.rankImage = rankImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemRankingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. The later addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_ranking_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemRankingVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This thumbnail id is also the one AdapterItemBaseVideoBinding reads for its cover image,
      // so a layout offering it passes the first check of this bind and the second of that one.
      id = R.id.item_ranking_video_thumbnail_image;
      ShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.rank_image;
      ShapeableImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // titleText is assigned from a TextView-typed lookup. A non-TextView at this id throws
      // ClassCastException before the null check is reached.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AdapterItemRankingVideoBinding((ConstraintLayout) rootView, thumbnailImage,
          rankImage, titleText);
    }
    // Example: thumbnail and rank image found but no view at separator_view leaves id at
    // separator_view, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
