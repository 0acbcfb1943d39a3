/*
 * Binds one rent list row. inflate builds the row layout, optionally adding it to a parent. bind
 * looks up thirteen required child views by id in order and throws NullPointerException with the
 * resource name of the first absent one. The root is cast to ConstraintLayout and kept twice, as
 * rootView and itemLayout, so both fields refer to the same view.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixvinix.myVideo.R;

public final class RentListRowItemBinding implements ViewBinding {
  /**
   * Same instance as itemLayout; both hold the row's cast root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView statusImage;

  /**
   * Filled from the view with id R.id.badge_image. The view at that id must be a
   * CircularProgressIndicator, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from R.id.rent_list_row_item_badge_image, a different id from the one used for
   * progressIndicator.
   */
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView labelImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView arrowImage;

  /**
   * Not looked up: holds the cast root, identical to rootView.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView promotionText;

  /**
   * Stores references without validation; only bind checks that each required view exists before
   * calling this.
   */
  public RentListRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView videoImage, @NonNull ConstraintLayout actionLayout,
      @NonNull TextView dateText, @NonNull ImageView statusImage,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView checkImage,
      @NonNull ImageView deleteImage, @NonNull TextView titleText,
      @NonNull ImageView badgeImage, @NonNull ImageView labelImage,
      @NonNull ImageView moreImage, @NonNull ImageView arrowImage,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView promotionText) {
    this.rootView = rootView;
    this.videoImage = videoImage;
    this.actionLayout = actionLayout;
    this.dateText = dateText;
    this.statusImage = statusImage;
    this.progressIndicator = progressIndicator;
    this.checkImage = checkImage;
    this.deleteImage = deleteImage;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.labelImage = labelImage;
    this.moreImage = moreImage;
    this.arrowImage = arrowImage;
    this.itemLayout = itemLayout;
    this.promotionText = promotionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentListRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params;
    // attaching happens next, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rent_list_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentListRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each required lookup so a break reports the right view. For example,
    // if check_image is missing, the first five lookups succeed, id equals R.id.check_image at the
    // break, and the exception message names it.
    missingId: {
      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.rent_list_row_item_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      // The generic result is cast to CircularProgressIndicator on assignment, so the view with
      // this id must be of that type.
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.delete_image;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.rent_list_row_item_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rent_list_row_item_badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.label_image;
      ImageView labelImage = ViewBindings.findChildViewById(rootView, id);
      if (labelImage == null) {
        break missingId;
      }

      id = R.id.more_image;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // The cast comes before the last lookup. A root that is not a ConstraintLayout therefore
      // throws ClassCastException before promotion_text is checked, while a missing earlier view
      // is still reported first.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.promotion_text;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      // itemLayout fills both the first constructor parameter (rootView) and the fourteenth
      // (itemLayout).
      return new RentListRowItemBinding(itemLayout, videoImage, actionLayout, dateText,
          statusImage, progressIndicator, checkImage, deleteImage, titleText, badgeImage,
          labelImage, moreImage, arrowImage, itemLayout, promotionText);
    }
    // Reached only by a break; the full resource name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
