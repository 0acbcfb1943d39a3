/*
 * Binds the transaction-details bottom-sheet layout: a ConstraintLayout root with amount, date and
 * title texts, five detail texts, an icon, a details container, and cancel and sure buttons. The
 * only inflate overload takes a parent and an attach flag. It builds the tree from
 * R.layout.transaction_details_bottom_sheet_dialog_fragment and passes the root to bind. bind
 * requires all twelve child views and stops at the first missing id with a NullPointerException
 * that names it, so every field of a built instance is non-null.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class TransactionDetailsBottomSheetDialogFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView amountText;

  public final Button cancelButton;

  public final LinearLayout detailsLayout;

  public final ImageView iconView;

  public final TextView detailText1;

  public final TextView detailText2;

  public final Button sureButton;

  public final TextView detailText3;

  public final TextView detailText4;

  public final TextView detailText5;

  /**
   * Bound from the id transaction_details_bottom_sheet_dialog_date_text, which is required by
   * bind.
   */
  public final TextView dateText;

  /**
   * Bound from the view with id name_text_view, not from an id containing title.
   */
  public final TextView titleText;

  /**
   * Stores the views without checks; only bind guarantees they are non-null.
   */
  public TransactionDetailsBottomSheetDialogFragmentBinding(ConstraintLayout rootView,
      TextView amountText, Button cancelButton, LinearLayout detailsLayout, ImageView iconView,
      TextView detailText1, TextView detailText2, Button sureButton, TextView detailText3,
      TextView detailText4, TextView detailText5, TextView dateText, TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.cancelButton = cancelButton;
    this.detailsLayout = detailsLayout;
    this.iconView = iconView;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.sureButton = sureButton;
    this.detailText3 = detailText3;
    this.detailText4 = detailText4;
    this.detailText5 = detailText5;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists in this class, so callers without a container pass null and
   * false. Passing true with a null parent throws at addView. A given parent is used only for
   * layout params during inflation, because attachToRoot is false.
   */
  public static TransactionDetailsBottomSheetDialogFragmentBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_details_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, which mixes the buttons in among the detail texts. That order
   * only decides which id is reported when several are missing: if both detail_text3 and
   * name_text_view are absent, the message names detail_text3 and name_text_view is never looked
   * up.
   */
  public static TransactionDetailsBottomSheetDialogFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.detail_text1;
      TextView detailText1 = ViewBindings.findChildViewById(rootView, id);
      if (detailText1 == null) {
        break missingId;
      }

      id = R.id.detail_text2;
      TextView detailText2 = ViewBindings.findChildViewById(rootView, id);
      if (detailText2 == null) {
        break missingId;
      }

      id = R.id.sure_button;
      Button sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.detail_text3;
      TextView detailText3 = ViewBindings.findChildViewById(rootView, id);
      if (detailText3 == null) {
        break missingId;
      }

      id = R.id.detail_text4;
      TextView detailText4 = ViewBindings.findChildViewById(rootView, id);
      if (detailText4 == null) {
        break missingId;
      }

      id = R.id.detail_text5;
      TextView detailText5 = ViewBindings.findChildViewById(rootView, id);
      if (detailText5 == null) {
        break missingId;
      }

      id = R.id.transaction_details_bottom_sheet_dialog_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new TransactionDetailsBottomSheetDialogFragmentBinding((ConstraintLayout) rootView, amountText,
          cancelButton, detailsLayout, iconView, detailText1, detailText2, sureButton, detailText3,
          detailText4, detailText5, dateText, titleText);
    }
    // getResourceName turns the id left by the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
