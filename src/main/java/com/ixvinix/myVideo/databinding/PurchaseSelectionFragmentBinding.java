/*
 * Binds purchase_selection_fragment's views into fields: inflate creates the layout, and bind
 * looks up each id under its root. The root, the five pay type rows and the balance text must be
 * present, and a missing one aborts with a NullPointerException that names it. Every other view is
 * read as nullable, so each use of those needs a null check.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/**
 * Pay type selection: one row per pay type (Tbilling, CHT, Fetnet, TWM payment, Google) with its radio
 * button, the Tbilling mask and balance, and the confirm button. Radio buttons, mask and confirm
 * button are optional.
 */
public final class PurchaseSelectionFragmentBinding implements ViewBinding {
  /**
   * bind casts the given view to ScrollView, so a root of another type throws ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutTbilling;

  /**
   * A layout without rb_tbilling leaves this null rather than failing the binding.
   */
  @Nullable
  public final RadioButton rbTbilling;

  @Nullable
  public final ImageView ivTbillingMask;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final LinearLayout layoutCht;

  @Nullable
  public final RadioButton rbCht;

  @NonNull
  public final LinearLayout layoutFetnet;

  @Nullable
  public final RadioButton rbFetnet;

  @NonNull
  public final LinearLayout layoutTwmPayment;

  @Nullable
  public final RadioButton rbTwmPayment;

  @NonNull
  public final LinearLayout layoutGoogle;

  @Nullable
  public final RadioButton rbGoogle;

  @Nullable
  public final Button btnConfirm;

  public PurchaseSelectionFragmentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutTbilling, @Nullable RadioButton rbTbilling, @Nullable ImageView ivTbillingMask, @NonNull TextView tvBalance, @NonNull LinearLayout layoutCht, @Nullable RadioButton rbCht, @NonNull LinearLayout layoutFetnet, @Nullable RadioButton rbFetnet, @NonNull LinearLayout layoutTwmPayment, @Nullable RadioButton rbTwmPayment, @NonNull LinearLayout layoutGoogle, @Nullable RadioButton rbGoogle, @Nullable Button btnConfirm) {
    this.rootView = rootView;
    this.layoutTbilling = layoutTbilling;
    this.rbTbilling = rbTbilling;
    this.ivTbillingMask = ivTbillingMask;
    this.tvBalance = tvBalance;
    this.layoutCht = layoutCht;
    this.rbCht = rbCht;
    this.layoutFetnet = layoutFetnet;
    this.rbFetnet = rbFetnet;
    this.layoutTwmPayment = layoutTwmPayment;
    this.rbTwmPayment = rbTwmPayment;
    this.layoutGoogle = layoutGoogle;
    this.rbGoogle = rbGoogle;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no LayoutParams from a container, so
    // use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done below so that root stays the
    // inflated ScrollView, which bind needs.
    View root = inflater.inflate(R.layout.purchase_selection_fragment, parent, false);
    // With attachToParent true the parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSelectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Required lookups set id first, so leaving this block by break leaves id at the missing
    // view's id.
    missingId: {
      id = R.id.layout_tbilling;
      LinearLayout layoutTbilling = ViewBindings.findChildViewById(rootView, id);
      if (layoutTbilling == null) {
        break missingId;
      }

      // Optional lookups keep id unchanged, so an absent rb_tbilling yields null here and is never
      // reported.
      RadioButton rbTbilling = ViewBindings.findChildViewById(rootView, R.id.rb_tbilling);

      ImageView ivTbillingMask = ViewBindings.findChildViewById(rootView, R.id.iv_tbilling_mask);

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.layout_cht;
      LinearLayout layoutCht = ViewBindings.findChildViewById(rootView, id);
      if (layoutCht == null) {
        break missingId;
      }

      RadioButton rbCht = ViewBindings.findChildViewById(rootView, R.id.rb_cht);

      id = R.id.layout_fetnet;
      LinearLayout layoutFetnet = ViewBindings.findChildViewById(rootView, id);
      if (layoutFetnet == null) {
        break missingId;
      }

      RadioButton rbFetnet = ViewBindings.findChildViewById(rootView, R.id.rb_fetnet);

      id = R.id.layout_twm_payment;
      LinearLayout layoutTwmPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwmPayment == null) {
        break missingId;
      }

      RadioButton rbTwmPayment = ViewBindings.findChildViewById(rootView, R.id.rb_twm_payment);

      id = R.id.layout_google;
      LinearLayout layoutGoogle = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogle == null) {
        break missingId;
      }

      RadioButton rbGoogle = ViewBindings.findChildViewById(rootView, R.id.rb_google);

      // btn_confirm is the last lookup and is optional, so once layout_google is found, binding
      // can only fail at the ScrollView cast.
      Button btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btn_confirm);

      return new PurchaseSelectionFragmentBinding((ScrollView) rootView, layoutTbilling, rbTbilling, ivTbillingMask, tvBalance, layoutCht, rbCht, layoutFetnet, rbFetnet, layoutTwmPayment, rbTwmPayment, layoutGoogle, rbGoogle, btnConfirm);
    }
    // Turns the numeric id into package:id/name, so the message ends in id/layout_fetnet when that
    // row is the first required view absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in field order; any others absent after it go
    // unreported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
