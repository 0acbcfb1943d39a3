/*
 * Binds the adapter_item_payment_method_iab layout to typed name and description texts. inflate
 * builds the tree, optionally adds it to parent, and passes it to bind. There the two lookups run
 * in order and yield either a binding or an exception naming the missing id.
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

public final class AdapterItemPaymentMethodIabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  public AdapterItemPaymentMethodIabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemPaymentMethodIabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. Attaching is done explicitly
    // afterwards, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_item_payment_method_iab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemPaymentMethodIabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_payment_method_iab_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.item_payment_method_iab_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned views. The root cast still fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new AdapterItemPaymentMethodIabBinding((ConstraintLayout) rootView, nameText,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
