/*
 * Binds the views of fragment_pay_method_dialog into typed fields. inflate builds the layout and
 * hands its root to bind, which looks up each id under that root. The five required views stop
 * binding with a NullPointerException that names the first one absent. The four nullable views
 * simply stay null when the layout lacks them, so callers must null-check them before use.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/**
 * Pay method dialog: the pay type buttons and the stored value (balance) button. The tablet layout
 * has the promotion name and close button, the phone layout the cancel and promotion detail
 * buttons; those four are optional.
 */
public final class FragmentPayMethodDialogBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final TextView promotionNameText;

  @Nullable
  public final ImageView closeButton;

  @NonNull
  public final Button payTypeFirstButton;

  @NonNull
  public final Button payTypeSecondButton;

  @NonNull
  public final LinearLayout balanceButton;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final Button payTypeFourthButton;

  @Nullable
  public final Button cancelButton;

  @Nullable
  public final Button promotionDetailButton;

  public FragmentPayMethodDialogBinding(@NonNull LinearLayout rootView, @Nullable TextView promotionNameText, @Nullable ImageView closeButton, @NonNull Button payTypeFirstButton, @NonNull Button payTypeSecondButton, @NonNull LinearLayout balanceButton, @NonNull TextView balanceText, @NonNull Button payTypeFourthButton, @Nullable Button cancelButton, @Nullable Button promotionDetailButton) {
    this.rootView = rootView;
    this.promotionNameText = promotionNameText;
    this.closeButton = closeButton;
    this.payTypeFirstButton = payTypeFirstButton;
    this.payTypeSecondButton = payTypeSecondButton;
    this.balanceButton = balanceButton;
    this.balanceText = balanceText;
    this.payTypeFourthButton = payTypeFourthButton;
    this.cancelButton = cancelButton;
    this.promotionDetailButton = promotionDetailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayMethodDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent for layout params and keeps root as the
    // layout's own top view; attaching inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_pay_method_dialog, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayMethodDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so breaking out of this block leaves id naming the
    // view that was missing.
    missingId: {
      // Optional views are fetched without touching id, so none of them can ever be reported as
      // missing.
      TextView promotionNameText = ViewBindings.findChildViewById(rootView, R.id.promotion_name_text);

      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);

      id = R.id.pay_type_first_button;
      Button payTypeFirstButton = ViewBindings.findChildViewById(rootView, id);
      // Checks run in field order; the first absent required view ends the search, so later ones
      // are not reported even if they are also missing.
      if (payTypeFirstButton == null) {
        break missingId;
      }

      id = R.id.pay_type_second_button;
      Button payTypeSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (payTypeSecondButton == null) {
        break missingId;
      }

      id = R.id.balance_button;
      LinearLayout balanceButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceButton == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.pay_type_fourth_button;
      Button payTypeFourthButton = ViewBindings.findChildViewById(rootView, id);
      if (payTypeFourthButton == null) {
        break missingId;
      }

      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);

      Button promotionDetailButton = ViewBindings.findChildViewById(rootView, R.id.promotion_detail_button);

      return new FragmentPayMethodDialogBinding((LinearLayout) rootView, promotionNameText, closeButton, payTypeFirstButton, payTypeSecondButton, balanceButton, balanceText, payTypeFourthButton, cancelButton, promotionDetailButton);
    }
    // getResourceName gives the package:type/entry form, so when only balance_text is absent the
    // message ends with id/balance_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
