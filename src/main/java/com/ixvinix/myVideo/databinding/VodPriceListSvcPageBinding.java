/*
 * Binds the VOD price-list service page, whose ScrollView root contains an image, a RecyclerView
 * list, and description, price and title texts. inflate builds the tree from
 * R.layout.vod_price_list_svc_page and passes the root to bind. All five child views are required.
 * bind checks them in the order image, list, desc, price, title, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class VodPriceListSvcPageBinding implements ViewBinding {
  /**
   * Requires a ScrollView root, because the cast in bind throws ClassCastException for any other
   * root type.
   */
  public final ScrollView rootView;

  public final ImageView image;

  public final RecyclerView listView;

  public final TextView desc;

  public final TextView price;

  public final TextView title;

  public VodPriceListSvcPageBinding(ScrollView rootView, ImageView image, RecyclerView listView,
      TextView desc, TextView price, TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.listView = listView;
    this.desc = desc;
    this.price = price;
    this.title = title;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static VodPriceListSvcPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params because attachToRoot is false; with
   * attachToParent true it must be non-null for addView.
   */
  public static VodPriceListSvcPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vod_price_list_svc_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: if price and title are both absent, the lookups of image, the list and desc
   * succeed and id becomes R.id.price. The break then fires and the message names price, and title
   * is never looked up.
   */
  public static VodPriceListSvcPageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.vod_price_list_svc_page_list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The layout's title view must carry this id, or the lookup fails and the exception names it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups have returned non-null views.
      return new VodPriceListSvcPageBinding((ScrollView) rootView, image, listView, desc, price,
          title);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
