/*
 * Binds item_gallery_banner_container, a ConstraintLayout root that must contain a Banner widget
 * with id banner. inflate builds the tree, attaches it to the parent when asked, and passes it to
 * bind, which returns the binding or throws naming the banner id when it cannot be found.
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

import com.ixvinix.myVideo.R;
import com.youth.banner.Banner;

public final class ItemGalleryBannerContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  public ItemGalleryBannerContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value and lets the parent supply layout
    // parameters; attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.item_gallery_banner_container, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryBannerContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so any throw from this method names banner.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The cast happens after the Banner is found, so a root that is not a ConstraintLayout
      // raises ClassCastException rather than the missing-view error.
      return new ItemGalleryBannerContainerBinding((ConstraintLayout) rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
