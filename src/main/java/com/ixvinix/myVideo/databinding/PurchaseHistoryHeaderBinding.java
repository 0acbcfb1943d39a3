/*
 * Inflates or binds the purchase history header layout and returns its root view; no child views
 * are looked up, so binding needs only a non-null root.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvinix.myVideo.R;

public final class PurchaseHistoryHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public PurchaseHistoryHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseHistoryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PurchaseHistoryHeaderBinding(rootView);
  }
}
