/*
 * Binds the second VOD price-list alert layout: a RelativeLayout root with a title, an image and
 * text pair, a button row, a message text and a footer ConstraintLayout. inflate builds the tree
 * from R.layout.vod_price_list_alert2 and passes the root to bind. bind stops with a
 * NullPointerException that names the first required id it cannot find. leftIcon, rightIcon,
 * contentFrame and scrollView are looked up without that check and may be null, so code using them
 * must test them first.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class VodPriceListAlert2Binding implements ViewBinding {
  public final RelativeLayout rootView;

  public final TextView titleText;

  /**
   * Bound from the id tm_logo_image, which does not match the field name.
   */
  public final ImageView closeIcon;

  /**
   * Bound from the id tm_logo_text, which does not match the field name.
   */
  public final TextView closeText;

  /**
   * Null when the layout lacks second_image; rightIcon likewise depends on third_image, and
   * contentFrame on content_frame.
   */
  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final FrameLayout contentFrame;

  public final LinearLayout buttonLayout;

  public final ScrollView scrollView;

  /**
   * Bound from the id header_text_view, and required by bind.
   */
  public final TextView messageText;

  public final ConstraintLayout footerLayout;

  public VodPriceListAlert2Binding(RelativeLayout rootView, TextView titleText,
      ImageView closeIcon, TextView closeText, ImageView leftIcon, ImageView rightIcon,
      FrameLayout contentFrame, LinearLayout buttonLayout, ScrollView scrollView,
      TextView messageText, ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.closeText = closeText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.contentFrame = contentFrame;
    this.buttonLayout = buttonLayout;
    this.scrollView = scrollView;
    this.messageText = messageText;
    this.footerLayout = footerLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static VodPriceListAlert2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VodPriceListAlert2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vod_price_list_alert2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required lookups set id first, so a failed one leaves its id for the error. Optional lookups
   * pass their id directly and leave id unchanged, so an optional view is never the one reported.
   * For example, with both second_image and header_text_view absent, bind continues past the first
   * and the message names header_text_view.
   */
  public static VodPriceListAlert2Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.vod_price_list_alert2_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tm_logo_image;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tm_logo_text;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      // optional views; may be null
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.second_image);
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.third_image);
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.content_frame);

      id = R.id.vod_price_list_alert2_button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // optional; may be null
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.vod_price_list_alert2_scroll_view);

      id = R.id.header_text_view;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.vod_price_list_alert2_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The optional views are passed through as found, possibly null. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new VodPriceListAlert2Binding((RelativeLayout) rootView, titleText, closeIcon,
          closeText, leftIcon, rightIcon, contentFrame, buttonLayout, scrollView, messageText,
          footerLayout);
    }
    // The resource name comes from the last required id assigned, which is the one whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
