/*
 * Wraps the inward_layout view tree in final, typed fields so callers reach its child views
 * without repeated lookups. inflate builds the tree from R.layout.inward_layout, optionally adds
 * it to a parent, and passes it to bind. bind finds the eight required children by id and returns
 * a fully populated binding, or throws naming the first id it could not find. An instance holds
 * only these view references and keeps no other state.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class InwardLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Field names do not follow the layout ids: firstImage and firstText come from tm_logo_image and
   * tm_logo_text, and secondText comes from header_text_view, so check bind before renaming either
   * side.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Filled from the id vod_price_list_alert2_button_layout, not from an id named after this field.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout innerLayout;

  public InwardLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
      @NonNull TextView firstText, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout linearContainer, @NonNull TextView secondText,
      @NonNull RelativeLayout innerLayout) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.secondText = secondText;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InwardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root view, because LayoutInflater returns the
    // parent instead when it attaches; the parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.inward_layout, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InwardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so the success path
    // returns from inside the block and never reaches the throw.
    missingId: {
      // id is assigned before each lookup, so at a break it still holds the id that failed; for
      // example, if tm_logo_image and tm_logo_text are found but second_image is not, the message
      // names second_image and the later ids are never checked.
      id = R.id.tm_logo_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.tm_logo_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.vod_price_list_alert2_button_layout;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.header_text_view;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.inner_layout;
      RelativeLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a RelativeLayout
      // raises ClassCastException here instead of the missing-view error.
      return new InwardLayoutBinding((RelativeLayout) rootView, firstImage, firstText, secondImage,
          thirdImage, frameContainer, linearContainer, secondText, innerLayout);
    }
    // getResourceName gives the full resource name in package:type/entry form, which makes the
    // message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
