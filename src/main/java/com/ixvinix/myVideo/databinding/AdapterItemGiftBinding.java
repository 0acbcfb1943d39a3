/*
 * Turns the adapter_item_gift layout into a binding that holds the gift image and its name and
 * price texts. bind checks the image, then the name, then the price, and stops at the first absent
 * one, so the reported id depends on that order. inflate feeds freshly inflated views into the
 * same path.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

public final class AdapterItemGiftBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView giftImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  public AdapterItemGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView giftImage, @NonNull TextView nameText,
      @NonNull TextView priceText) {
    this.rootView = rootView;
    this.giftImage = giftImage;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens afterwards
    // through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.adapter_item_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout with the image and the name but no price passes two checks. It leaves the
    // block with id set to item_gift_price_text, and the message is built from that id's resource
    // name.
    missingId: {
      id = R.id.gift_image;
      ShapeableImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.item_gift_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.item_gift_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed.
      return new AdapterItemGiftBinding((ConstraintLayout) rootView, giftImage, nameText,
          priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
