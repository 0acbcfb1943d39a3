/*
 * Binds a promotion plan detail layout and exposes two section LinearLayouts and seven TextViews
 * under a LinearLayout root. Only bind is offered, so callers supply an inflated root. bind
 * resolves the two sections first and then the texts in field order. Most text ids carry the
 * layout_promotion_plan_detail prefix, but period_text and desc_text do not. The first missing id
 * ends the search and is named in a NullPointerException.
 */
package com.ixvinix.myVideo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class LayoutPromotionPlanDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView footerText;

  /**
   * Arguments are stored as given. bind passes them in the same order in which the fields are
   * declared.
   */
  public LayoutPromotionPlanDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
      @NonNull TextView titleText, @NonNull TextView priceText, @NonNull TextView periodText,
      @NonNull TextView descText, @NonNull TextView noteText, @NonNull TextView extraText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.titleText = titleText;
    this.priceText = priceText;
    this.periodText = periodText;
    this.descText = descText;
    this.noteText = noteText;
    this.extraText = extraText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromotionPlanDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    // Nine required lookups run in sequence. For example, a layout missing both desc_text and the
    // footer text reports desc_text, because desc_text is checked earlier.
    missingId: {
      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.layout_promotion_plan_detail_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.layout_promotion_plan_detail_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.period_text;
      TextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.layout_promotion_plan_detail_note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.layout_promotion_plan_detail_extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.layout_promotion_plan_detail_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all nine children are found. A wrong
      // root type therefore surfaces as ClassCastException, not as the missing-view error.
      return new LayoutPromotionPlanDetailBinding((LinearLayout) rootView, sectionOne, sectionTwo,
          titleText, priceText, periodText, descText, noteText, extraText, footerText);
    }
    // This is reached only through a break, with id left on the failed lookup. getResourceName
    // converts it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
