/*
 * Binds the views of the purchase detail screen layout, from R.layout.fragment_purchase_detail,
 * into final fields. inflate builds the tree and passes its root to bind, which looks up ten
 * required views in a fixed order and either returns a filled instance or throws for the first id
 * it cannot find. No view here is optional, and no included layout is bound.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.ixvinix.myVideo.R;

public final class FragmentPurchaseDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final LinearLayoutCompat detailsSection;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the arguments as given without checking them; bind is the path that guarantees each one
   * was found.
   */
  public FragmentPurchaseDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull LinearLayoutCompat detailsSection, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView dateText,
      @NonNull TextView descriptionText, @NonNull TextView statusText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.detailsSection = detailsSection;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers passing attachToParent as true must also pass a parent, because addView is called on
   * it.
   */
  @NonNull
  public static FragmentPurchaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout's own root comes back for bind, while the
    // parent, if any, still shapes its layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_purchase_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks to the code after this block with id set to the failing view, so the
    // order of the checks decides which id is reported when several are missing; for example, with
    // both buttons missing, the primary button is named.
    missingId: {
      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.details_section;
      LinearLayoutCompat detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }

      id = R.id.purchase_detail_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.purchase_detail_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.purchase_detail_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.purchase_detail_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.purchase_detail_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.purchase_detail_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The toolbar id has no screen prefix, unlike the text views above, and it is the same
      // R.id.toolbar looked up by the other bindings in this package.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups pass, so a wrong root type
      // surfaces as a ClassCastException rather than as a missing-view error.
      return new FragmentPurchaseDetailBinding((ConstraintLayout) rootView, primaryButton,
          secondaryButton, detailsSection, titleText, subtitleText, priceText, dateText,
          descriptionText, statusText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
