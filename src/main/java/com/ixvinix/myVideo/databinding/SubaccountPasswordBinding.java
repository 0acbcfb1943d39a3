/*
 * Binds the sub-account password layout, whose RelativeLayout root holds two RecyclerViews, a
 * divider view and four TextViews. inflate builds the tree from R.layout.subaccount_password and
 * passes its root to bind. bind requires all seven child views and throws a NullPointerException
 * naming the first id it cannot find. Because none of the views is optional, every field of an
 * instance built by bind is non-null.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class SubaccountPasswordBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  /**
   * Typed only as View and looked up by the id promotion_detail_dialog_check_image, so
   * widget-specific methods need a cast.
   */
  public final View dividerView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView descText;

  public final TextView hintText;

  public SubaccountPasswordBinding(RelativeLayout rootView, RecyclerView firstList,
      RecyclerView secondList, View dividerView, TextView titleText, TextView subtitleText,
      TextView descText, TextView hintText) {
    this.rootView = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descText = descText;
    this.hintText = hintText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SubaccountPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubaccountPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so a given parent only supplies layout params, and the attach
    // step below adds the view when asked.
    View root = inflater.inflate(R.layout.subaccount_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in field order: first_list, the second list, the divider, then the four texts.
   * The first null breaks out of the block with id still holding that view's id, which the error
   * message then reports.
   */
  public static SubaccountPasswordBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.subaccount_password_second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_check_image;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.subaccount_password_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subaccount_password_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.subaccount_password_desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.subaccount_password_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException after all lookups have passed.
      return new SubaccountPasswordBinding((RelativeLayout) rootView, firstList, secondList,
          dividerView, titleText, subtitleText, descText, hintText);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
