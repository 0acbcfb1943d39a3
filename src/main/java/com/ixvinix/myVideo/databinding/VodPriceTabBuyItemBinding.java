/*
 * Binds vod_price_tab_buy_item's eight views into fields. inflate creates the layout and passes
 * its root to bind, which fetches the seven children by id and casts the root to ConstraintLayout.
 * No view is optional, so any absent id aborts with a NullPointerException naming the first one,
 * and no field is null once the binding exists.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/**
 * Price list row, buy-out package: title, recommend tag, message, disabled icon, and the
 * struck-through normal price beside the selected price; all required.
 */
public final class VodPriceTabBuyItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from R.id.tv_priceTitle, an id that does not match the field name; renaming either must
   * keep this lookup in step.
   */
  @NonNull
  public final TextView countPriceTitle;

  @NonNull
  public final TextView recommend;

  @NonNull
  public final TextView rightDesc;

  @NonNull
  public final ImageView disableIv;

  @NonNull
  public final TextView normalPriceTitle;

  @NonNull
  public final TextView selectedPriceTitle;

  @NonNull
  public final TextView selectedPriceValue;

  public VodPriceTabBuyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countPriceTitle, @NonNull TextView recommend, @NonNull TextView rightDesc, @NonNull ImageView disableIv, @NonNull TextView normalPriceTitle, @NonNull TextView selectedPriceTitle, @NonNull TextView selectedPriceValue) {
    this.rootView = rootView;
    this.countPriceTitle = countPriceTitle;
    this.recommend = recommend;
    this.rightDesc = rightDesc;
    this.disableIv = disableIv;
    this.normalPriceTitle = normalPriceTitle;
    this.selectedPriceTitle = selectedPriceTitle;
    this.selectedPriceValue = selectedPriceValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPriceTabBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the inflated ConstraintLayout, while parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.vod_price_tab_buy_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPriceTabBuyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it at the view that was not found.
    missingId: {
      // Lookups run in field order: if both recommend and disable_iv are absent, only recommend is
      // reported.
      id = R.id.tv_priceTitle;
      TextView countPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (countPriceTitle == null) {
        break missingId;
      }

      id = R.id.recommend;
      TextView recommend = ViewBindings.findChildViewById(rootView, id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.right_desc;
      TextView rightDesc = ViewBindings.findChildViewById(rootView, id);
      if (rightDesc == null) {
        break missingId;
      }

      id = R.id.disable_iv;
      ImageView disableIv = ViewBindings.findChildViewById(rootView, id);
      if (disableIv == null) {
        break missingId;
      }

      id = R.id.normal_price_title;
      TextView normalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalPriceTitle == null) {
        break missingId;
      }

      id = R.id.selected_price_title;
      TextView selectedPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceTitle == null) {
        break missingId;
      }

      id = R.id.selected_price_value;
      TextView selectedPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceValue == null) {
        break missingId;
      }

      // All seven children were found; the root cast to ConstraintLayout is the last way binding
      // can fail.
      return new VodPriceTabBuyItemBinding((ConstraintLayout) rootView, countPriceTitle, recommend, rightDesc, disableIv, normalPriceTitle, selectedPriceTitle, selectedPriceValue);
    }
    // The resource name comes in package:id/entry form, so the message ends with, for example,
    // id/right_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
