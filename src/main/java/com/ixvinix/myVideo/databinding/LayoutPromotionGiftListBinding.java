/*
 * Binds a promotion gift list layout that has a LinearLayout root and one RecyclerView, found by
 * the recycler_view id. Only bind is provided, so the layout must already be inflated. bind
 * returns the binding or throws naming the missing id.
 */
package com.ixvinix.myVideo.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class LayoutPromotionGiftListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView giftList;

  public LayoutPromotionGiftListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView giftList) {
    this.rootView = rootView;
    this.giftList = giftList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromotionGiftListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView giftList = ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast even though the list was found.
      return new LayoutPromotionGiftListBinding((LinearLayout) rootView, giftList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
