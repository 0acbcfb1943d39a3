/*
 * Binds item_live_banner_panel, a ConstraintLayout root with two required TextViews. inflate
 * builds the tree, adds it to the parent on request, and calls bind. bind looks up the first text
 * and then the second, and returns a binding holding both, or throws naming whichever id was
 * missing first.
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

import com.ixvinix.myVideo.R;

public final class ItemLiveBannerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public ItemLiveBannerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveBannerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, so the returned view is the panel root and
    // not the parent.
    View root = inflater.inflate(R.layout.item_live_banner_panel, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveBannerPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if
      // item_live_banner_panel_first_text is absent, the message names it and the second id is
      // never looked up.
      id = R.id.item_live_banner_panel_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // id is updated before this lookup, so a failure here reports
      // item_live_banner_panel_second_text.
      id = R.id.item_live_banner_panel_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Both children have been found by this point; only the root's type can still fail, with
      // ClassCastException from the cast.
      return new ItemLiveBannerPanelBinding((ConstraintLayout) rootView, firstText, secondText);
    }
    // id holds the id of the first lookup that returned null, and getResourceName turns it into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
