/*
 * Binds the views of the promotion plan screen layout into one object of final fields, so callers
 * reach each widget without repeated id lookups. Callers either call inflate, which builds the
 * layout from R.layout.fragment_promotion_plan and hands the new tree to bind, or call bind
 * directly on a tree that is already inflated. bind resolves every id in a fixed order and wraps
 * three included sub-layouts in their own binding classes. It then either returns a filled
 * instance or throws, naming the first required id it could not find. After construction the
 * instance holds no further state and does no further work.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

public final class FragmentPromotionPlanBinding implements ViewBinding {
  /**
   * The tree's top view, returned by getRoot; bind casts the view it is given to ConstraintLayout,
   * so a layout whose top element is another type fails with a ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final View footerSeparator;

  /**
   * The only field a caller must null-check before use; no other field here can be null after bind
   * returns.
   */
  @Nullable
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout topSection;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout detailsSection;

  /**
   * contractsDetail, giftList and planDetail hold bindings of included layouts rather than views;
   * each is made by passing the found view to that binding class's own bind method, and their
   * inner widgets are reached through them.
   */
  @NonNull
  public final LayoutPromotionContractsDetailBinding contractsDetail;

  @NonNull
  public final LayoutPromotionGiftListBinding giftList;

  @NonNull
  public final LayoutPromotionPlanDetailBinding planDetail;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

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
  public final TextView extraText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores each argument unchanged and does no lookups or checks of its own, so callers other than
   * bind must supply the views themselves and keep to the nullability marks.
   */
  public FragmentPromotionPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton secondaryButton, @NonNull MaterialCheckBox checkBox,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull View headerSeparator, @NonNull ShapeableImageView image,
      @NonNull View footerSeparator, @Nullable ConstraintLayout contentLayout,
      @NonNull LinearLayout topSection, @NonNull ConstraintLayout bottomLayout,
      @NonNull LinearLayout detailsSection,
      @NonNull LayoutPromotionContractsDetailBinding contractsDetail,
      @NonNull LayoutPromotionGiftListBinding giftList,
      @NonNull LayoutPromotionPlanDetailBinding planDetail, @NonNull LinearLayout footer,
      @NonNull NestedScrollView scrollView, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText,
      @NonNull TextView dateText, @NonNull TextView descriptionText, @NonNull TextView statusText,
      @NonNull TextView extraText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.checkBox = checkBox;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerSeparator = headerSeparator;
    this.image = image;
    this.footerSeparator = footerSeparator;
    this.contentLayout = contentLayout;
    this.topSection = topSection;
    this.bottomLayout = bottomLayout;
    this.detailsSection = detailsSection;
    this.contractsDetail = contractsDetail;
    this.giftList = giftList;
    this.planDetail = planDetail;
    this.footer = footer;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.statusText = statusText;
    this.extraText = extraText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view at the top of the bound tree, typed as ConstraintLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true the parent must be non-null,
   * since the new root is passed to its addView.
   */
  @NonNull
  public static FragmentPromotionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the call returns the new layout's root
    // rather than the parent, and bind works on the right tree; the parent is still passed so the
    // root's layout params are made for it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_promotion_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionPlanBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Every failed check breaks out of this labelled block to the code after it, with id still
    // holding the id that failed; reaching the return inside the block is the only way to skip the
    // throw.
    missingId: {
      id = R.id.promotion_plan_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.promotion_plan_primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.promotion_plan_secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.promotion_plan_collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header_separator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.promotion_plan_image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.footer_separator;
      View footerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerSeparator == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.promotion_plan_content_layout);

      // The optional lookup above does not assign id, so if this or a later check fails, the
      // message still names the failing view and not the optional one.
      id = R.id.top_section;
      LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.promotion_plan_details_section;
      LinearLayout detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }

      // The included layout is looked up by its include id as a plain View and is wrapped only
      // once it is found; a missing include fails here, before the nested bind runs.
      id = R.id.contracts_detail;
      View contractsDetail = ViewBindings.findChildViewById(rootView, id);
      if (contractsDetail == null) {
        break missingId;
      }
      LayoutPromotionContractsDetailBinding bindingContractsDetail = LayoutPromotionContractsDetailBinding.bind(contractsDetail);

      id = R.id.gift_list;
      View giftList = ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }
      LayoutPromotionGiftListBinding bindingGiftList = LayoutPromotionGiftListBinding.bind(giftList);

      id = R.id.plan_detail;
      View planDetail = ViewBindings.findChildViewById(rootView, id);
      if (planDetail == null) {
        break missingId;
      }
      LayoutPromotionPlanDetailBinding bindingPlanDetail = LayoutPromotionPlanDetailBinding.bind(planDetail);

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.promotion_plan_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promotion_plan_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.promotion_plan_extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all required lookups have succeeded; the arguments follow the
      // constructor's parameter order, and contentLayout may be null here.
      return new FragmentPromotionPlanBinding((ConstraintLayout) rootView, appBar, primaryButton,
          secondaryButton, checkBox, collapsingToolbar, coordinator, headerSeparator, image,
          footerSeparator, contentLayout, topSection, bottomLayout, detailsSection,
          bindingContractsDetail, bindingGiftList, bindingPlanDetail, footer, scrollView,
          progressBar, titleText, subtitleText, priceText, dateText, descriptionText, statusText,
          extraText, toolbar);
    }
    // Turns the numeric id into its resource name in package:type/entry form for the message; for
    // example, if the app bar and primary button are found but the secondary button is not, id
    // still holds R.id.promotion_plan_secondary_button, and its name is what the message ends
    // with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
