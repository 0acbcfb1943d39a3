/*
 * Binds the item_out_stream_panel layout and exposes its single TWMAdView child next to the
 * ConstraintLayout root. inflate creates the tree without attaching it, adds it to parent only if
 * asked, then passes it to bind. bind either returns the binding or throws a NullPointerException
 * that carries the resource name of the ad_view id.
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
import com.ixvinix.pt.adp.view.TWMAdView;

public final class ItemOutStreamPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TWMAdView adView;

  public ItemOutStreamPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TWMAdView adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutStreamPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView after inflation, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_out_stream_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutStreamPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.ad_view;
      TWMAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The root is cast only after ad_view is found, so a wrong root type shows up as a
      // ClassCastException, not the missing-view error.
      return new ItemOutStreamPanelBinding((ConstraintLayout) rootView, adView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
