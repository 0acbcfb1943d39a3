/*
 * Binds item_scaled_gallery_ad_banner, which holds a TWMAdView and a ShapeableImageView under a
 * ConstraintLayout root. bind resolves ad_view and then banner. The image field takes the view
 * found under the banner id, so the field name and the id differ. If a view is missing, bind
 * throws with that id's resource name; otherwise it returns a binding.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;
import com.ixvinix.pt.adp.view.TWMAdView;

public final class ItemScaledGalleryAdBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TWMAdView adView;

  @NonNull
  public final ShapeableImageView image;

  public ItemScaledGalleryAdBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TWMAdView adView, @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.adView = adView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScaledGalleryAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params but never attaches here. Attachment is the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scaled_gallery_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScaledGalleryAdBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both views are absent, ad_view is named
      // because it is checked before banner.
      id = R.id.ad_view;
      TWMAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.banner;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Both children must be present before the cast; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemScaledGalleryAdBannerBinding((ConstraintLayout) rootView, adView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
