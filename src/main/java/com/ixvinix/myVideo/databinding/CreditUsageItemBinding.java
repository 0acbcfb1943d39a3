/*
 * Binds the views of one credit usage row layout into typed fields, either by inflating that
 * layout or by wrapping a root view that already exists. Both inflate overloads end in bind. bind
 * looks each view up by id, throws a NullPointerException naming the first required view that is
 * absent, and otherwise hands all views to the constructor. The icon image is the only view
 * allowed to be missing.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class CreditUsageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  /**
   * Null when the bound layout has no view with the icon id, because bind does not check this
   * lookup; callers must test it before use.
   */
  @Nullable
  public final ImageView iconImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  public CreditUsageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText,
      @Nullable ImageView iconImage, @NonNull TextView dateText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.iconImage = iconImage;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditUsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditUsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it. Attachment is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.credit_usage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditUsageItemBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      id = R.id.credit_usage_item_amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // There is no id assignment and no null check here, so a missing icon neither stops binding
      // nor shows up in the error text.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.credit_usage_item_icon_image);

      id = R.id.credit_usage_item_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.list_view;
      // The title field is filled from the list_view id, so renaming that id in the layout breaks
      // this lookup.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CreditUsageItemBinding((LinearLayout) rootView, amountText, iconImage, dateText,
          titleText);
    }
    // Example: with no view under list_view, id still holds that id, and the message ends with its
    // full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
