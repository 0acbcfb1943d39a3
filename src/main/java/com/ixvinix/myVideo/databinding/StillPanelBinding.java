/*
 * Binds the still panel layout. bind looks up five required views and two optional ones by id,
 * casting the root to ConstraintLayout partway through, and inflate inflates the layout and
 * delegates to bind. The cast root fills both rootView and contentWidget. A missing required view
 * stops binding with a NullPointerException naming the first absent one in lookup order; absent
 * optional views leave buttonLayout or titleText null.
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

import com.google.android.material.button.MaterialButton;
import com.ixvinix.myVideo.R;

public final class StillPanelBinding implements ViewBinding {
  /**
   * Same instance as contentWidget.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final ImageView leftImage;

  /**
   * Null when the bound hierarchy has no view with id button_layout; callers must check it.
   */
  @Nullable
  public final ConstraintLayout buttonLayout;

  /**
   * Not looked up: holds the cast root, identical to rootView.
   */
  @NonNull
  public final ConstraintLayout contentWidget;

  @NonNull
  public final MaterialButton leftButton;

  @NonNull
  public final MaterialButton rightWidget;

  /**
   * Null when the bound hierarchy has no view with id still_panel_title_text; callers must check
   * it.
   */
  @Nullable
  public final TextView titleText;

  public StillPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentText,
      @NonNull TextView rightText, @NonNull ImageView leftImage,
      @Nullable ConstraintLayout buttonLayout, @NonNull ConstraintLayout contentWidget,
      @NonNull MaterialButton leftButton, @NonNull MaterialButton rightWidget,
      @Nullable TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.rightText = rightText;
    this.leftImage = leftImage;
    this.buttonLayout = buttonLayout;
    this.contentWidget = contentWidget;
    this.leftButton = leftButton;
    this.rightWidget = rightWidget;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StillPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use its layout params; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.still_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StillPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if left_button is missing, the first three lookups succeed, a null buttonLayout
    // changes nothing, the root is cast, and the break leaves id at R.id.left_button.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      // Optional view; may be null.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, R.id.button_layout);

      // The cast runs after the first three lookups. If those views are present and the root is
      // not a ConstraintLayout, a ClassCastException is thrown before left_button is checked.
      ConstraintLayout contentWidget = (ConstraintLayout) rootView;

      id = R.id.left_button;
      MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_widget;
      MaterialButton rightWidget = ViewBindings.findChildViewById(rootView, id);
      if (rightWidget == null) {
        break missingId;
      }

      // Optional view; may be null.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.still_panel_title_text);

      // contentWidget is passed as the first parameter (rootView) and the sixth (contentWidget).
      return new StillPanelBinding(contentWidget, contentText, rightText, leftImage,
          buttonLayout, contentWidget, leftButton, rightWidget, titleText);
    }
    // Reached only through a break from a required lookup, since the optional ones never break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
