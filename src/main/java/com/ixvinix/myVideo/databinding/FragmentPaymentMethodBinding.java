/*
 * Binds the payment-method screen's ConstraintLayout root to a progress bar, a toolbar and a
 * nested list section. bind first finds the view with id list and passes it to
 * LayoutPaymentMethodListBinding.bind, so that section's binding is built before the progress bar
 * and toolbar are looked up. Anything thrown by the nested bind propagates directly rather than
 * through this class's missing-id message.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myVideo.R;

public final class FragmentPaymentMethodBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding for the list section, not a view; that section's views are reached through it.
   */
  @NonNull
  public final LayoutPaymentMethodListBinding listBinding;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  public FragmentPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPaymentMethodListBinding listBinding,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.listBinding = listBinding;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when it is requested.
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.list;
      // Looked up as a plain View and passed on whole, so the list section's own views are
      // resolved relative to it rather than to rootView.
      View list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // If this call throws, the progress bar and toolbar are never checked.
      LayoutPaymentMethodListBinding binding_list = LayoutPaymentMethodListBinding.bind(list);

      // The progress bar and toolbar must carry these ids in the inflated layout, or the lookup
      // returns null and this throws.
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a wrong root type surfaces as
      // a ClassCastException here.
      return new FragmentPaymentMethodBinding((ConstraintLayout) rootView, binding_list, progressBar,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
