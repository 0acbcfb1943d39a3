/*
 * Binds an already inflated payment method list layout with a LinearLayout root, and exposes its
 * RecyclerView and title TextView. The class offers only bind, so the caller must obtain the root
 * view before calling it.
 */
package com.ixvinix.myVideo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class LayoutPaymentMethodListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView methodList;

  @NonNull
  public final TextView titleText;

  public LayoutPaymentMethodListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView methodList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.methodList = methodList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout. Any other type fails at the cast, after both children have
   * been found.
   */
  @NonNull
  public static LayoutPaymentMethodListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView methodList = ViewBindings.findChildViewById(rootView, id);
      if (methodList == null) {
        break missingId;
      }

      id = R.id.layout_payment_method_list_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutPaymentMethodListBinding((LinearLayout) rootView, methodList, titleText);
    }
    // This is reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
