/*
 * Binds the item_banner_list_panel layout, whose ConstraintLayout root must hold a RecyclerView
 * with id recyclerView. inflate creates the tree without attaching it, adds it to the parent on
 * request, and hands it to bind, which returns the binding or throws when that view is absent.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class ItemBannerListPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ItemBannerListPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the value returned here is the panel's own root rather
    // than the parent, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_banner_list_panel, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerListPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required view, reaching the throw always means recyclerView was not found,
      // and the message names that id.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs only after the lookup succeeds, so a root of another type fails here
      // with ClassCastException.
      return new ItemBannerListPanelBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
