/*
 * Binds item_filter_panel, whose whole layout is one MaterialButton. inflate creates and
 * optionally attaches the button, and bind does no child lookups at all: it stores the root view
 * in both fields, so rootView and firstButton refer to the same object.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.ixvinix.myVideo.R;

public final class ItemFilterPanelBinding implements ViewBinding {
  @NonNull
  public final MaterialButton rootView;

  @NonNull
  public final MaterialButton firstButton;

  public ItemFilterPanelBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton firstButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_panel, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterPanelBinding bind(@NonNull View rootView) {
    // Only a null root fails here; a non-null root that is not a MaterialButton fails at the cast
    // below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root button is also the only bound button.
    MaterialButton firstButton = (MaterialButton) rootView;

    return new ItemFilterPanelBinding(firstButton, firstButton);
  }
}
