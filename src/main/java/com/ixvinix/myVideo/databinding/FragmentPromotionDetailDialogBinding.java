/*
 * Holds direct references to the views of one dialog layout, so callers can reach them without
 * repeated lookups. inflate turns the layout resource into a view tree and hands its root to bind.
 * bind resolves each child by id in a fixed order and passes them all to the constructor, and
 * getRoot later returns the top-level ConstraintLayout. Most lookups are required and abort the
 * whole bind with a NullPointerException naming the first absent id, while a smaller set is
 * optional and simply stays null. The resulting object never changes: every field is public final
 * and assigned once in the constructor.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

/**
 * Implements the androidx ViewBinding contract, so code that only knows that interface can still
 * obtain the root. The constructor is public, but bind is the path that checks required views
 * before calling it.
 */
public final class FragmentPromotionDetailDialogBinding implements ViewBinding {
  /**
   * The top of the bound tree: bind casts the view it receives to ConstraintLayout and stores that
   * same object here, and getRoot hands it back unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The first required lookup in bind, so a layout without any of the required ids is reported as
   * missing promotion_detail_dialog_header_layout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final AppBarLayout appBar;

  @Nullable
  public final LinearLayout primaryLayout;

  @NonNull
  public final ShapeableImageView coverImage;

  @Nullable
  public final ConstraintLayout infoContainer;

  @Nullable
  public final LinearLayout tertiaryLayout;

  @NonNull
  public final TextView titleText;

  @Nullable
  public final ImageView iconImage;

  @Nullable
  public final TextView labelText;

  @NonNull
  public final TextView descriptionText;

  @Nullable
  public final ImageView badgeImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView valueText;

  /**
   * All six option layouts are required; bind fails unless ids option_layout1 through
   * option_layout6 all exist and are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout optionLayout1;

  @NonNull
  public final ConstraintLayout optionLayout2;

  @NonNull
  public final ConstraintLayout optionLayout3;

  @NonNull
  public final ConstraintLayout optionLayout4;

  @NonNull
  public final ConstraintLayout optionLayout5;

  @NonNull
  public final ConstraintLayout optionLayout6;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView linkText;

  /**
   * frameLayout1 and frameLayout2 come from frame_layout1 and frame_layout2, but the two fields
   * after them are filled from different ids, so check bind before renaming ids in the layout.
   */
  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final FrameLayout frameLayout2;

  /**
   * Filled from the id footer_layout, not from an id matching this field's name; that view must be
   * a FrameLayout.
   */
  @NonNull
  public final FrameLayout frameLayout3;

  /**
   * Filled from the id scroll_view as a FrameLayout; it is unrelated to the NestedScrollView held
   * in scrollView.
   */
  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final ShapeableImageView logoImage;

  @NonNull
  public final ShapeableImageView secondaryCover;

  @NonNull
  public final ShapeableImageView secondaryImage;

  @NonNull
  public final LinearLayout buttonRowLayout;

  /**
   * Optional spacer; null when the layout has no space_top. spaceBottom and spaceEnd follow the
   * same rule with their own ids.
   */
  @Nullable
  public final Space spaceTop;

  @Nullable
  public final Space spaceBottom;

  @NonNull
  public final EditText phoneInput;

  /**
   * Filled from the id overlay_layout, which must therefore be a TextView for bind to succeed.
   */
  @NonNull
  public final TextView notificationText;

  /**
   * Filled from the id video_view, which must be a TextView in this layout.
   */
  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView amountText;

  /**
   * Filled from the id image_one, which must be a TextView in this layout.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView termsText;

  /**
   * Optional LinearLayout found under layout_multi3; the id footer_layout feeds frameLayout3
   * instead, and is required.
   */
  @Nullable
  public final LinearLayout footerLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final TextView footnoteText;

  /**
   * Optional, from promotion_detail_dialog_scroll_view; null when that id is absent, unlike
   * frameLayout4, whose id is required.
   */
  @Nullable
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView validityText;

  /**
   * Filled from the id second_coordinator_layout, which must be a TextView here.
   */
  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitleText;

  /**
   * Required; the view under promotion_detail_dialog_agree_check_box must be a MaterialCheckBox,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox agreeCheckBox;

  @Nullable
  public final View separatorView;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout headBarLayout;

  @Nullable
  public final Space spaceEnd;

  public FragmentPromotionDetailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull AppBarLayout appBar,
      @Nullable LinearLayout primaryLayout, @NonNull ShapeableImageView coverImage,
      @Nullable ConstraintLayout infoContainer, @Nullable LinearLayout tertiaryLayout,
      @NonNull TextView titleText, @Nullable ImageView iconImage, @Nullable TextView labelText,
      @NonNull TextView descriptionText, @Nullable ImageView badgeImage,
      @NonNull TextView statusText, @NonNull TextView headingText, @NonNull EditText codeInput,
      @NonNull TextView bodyText, @NonNull TextView valueText,
      @NonNull ConstraintLayout optionLayout1, @NonNull ConstraintLayout optionLayout2,
      @NonNull ConstraintLayout optionLayout3, @NonNull ConstraintLayout optionLayout4,
      @NonNull ConstraintLayout optionLayout5, @NonNull ConstraintLayout optionLayout6,
      @NonNull View dividerView, @NonNull TextView counterText, @NonNull TextView expiryText,
      @NonNull TextView extraText, @NonNull TextView linkText, @NonNull FrameLayout frameLayout1,
      @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3,
      @NonNull FrameLayout frameLayout4, @NonNull TextView captionText,
      @NonNull EditText emailInput, @NonNull TextView hintText, @NonNull TextView errorText,
      @NonNull ShapeableImageView thumbnailImage, @NonNull ShapeableImageView logoImage,
      @NonNull ShapeableImageView secondaryCover, @NonNull ShapeableImageView secondaryImage,
      @NonNull LinearLayout buttonRowLayout, @Nullable Space spaceTop, @Nullable Space spaceBottom,
      @NonNull EditText phoneInput, @NonNull TextView notificationText,
      @NonNull TextView secondaryText, @NonNull TextView amountText, @NonNull TextView dateText,
      @NonNull TextView totalText, @NonNull TextView termsText, @Nullable LinearLayout footerLayout,
      @NonNull Button confirmButton, @NonNull TextView bannerText, @NonNull TextView footnoteText,
      @Nullable NestedScrollView scrollView, @NonNull TextView rewardText,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull TextView pointsText,
      @NonNull ImageView checkImage, @NonNull TextView timerText, @NonNull TextView validityText,
      @NonNull TextView messageText, @NonNull TextView noteText, @NonNull TextView summaryText,
      @NonNull TextView priceText, @NonNull Button secondaryButton, @NonNull TextView subtitleText,
      @NonNull MaterialCheckBox agreeCheckBox, @Nullable View separatorView,
      @NonNull TextView ruleText, @NonNull LinearLayout tagLayout, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout headBarLayout, @Nullable Space spaceEnd) {
    // Assignments follow parameter order, which is also the order bind looks views up and passes
    // them. Adding a view means changing the field, the parameter, this assignment and the bind
    // call together.
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.appBar = appBar;
    this.primaryLayout = primaryLayout;
    this.coverImage = coverImage;
    this.infoContainer = infoContainer;
    this.tertiaryLayout = tertiaryLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.descriptionText = descriptionText;
    this.badgeImage = badgeImage;
    this.statusText = statusText;
    this.headingText = headingText;
    this.codeInput = codeInput;
    this.bodyText = bodyText;
    this.valueText = valueText;
    this.optionLayout1 = optionLayout1;
    this.optionLayout2 = optionLayout2;
    this.optionLayout3 = optionLayout3;
    this.optionLayout4 = optionLayout4;
    this.optionLayout5 = optionLayout5;
    this.optionLayout6 = optionLayout6;
    this.dividerView = dividerView;
    this.counterText = counterText;
    this.expiryText = expiryText;
    this.extraText = extraText;
    this.linkText = linkText;
    this.frameLayout1 = frameLayout1;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.captionText = captionText;
    this.emailInput = emailInput;
    this.hintText = hintText;
    this.errorText = errorText;
    this.thumbnailImage = thumbnailImage;
    this.logoImage = logoImage;
    this.secondaryCover = secondaryCover;
    this.secondaryImage = secondaryImage;
    this.buttonRowLayout = buttonRowLayout;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.phoneInput = phoneInput;
    this.notificationText = notificationText;
    this.secondaryText = secondaryText;
    this.amountText = amountText;
    this.dateText = dateText;
    this.totalText = totalText;
    this.termsText = termsText;
    this.footerLayout = footerLayout;
    this.confirmButton = confirmButton;
    this.bannerText = bannerText;
    this.footnoteText = footnoteText;
    this.scrollView = scrollView;
    this.rewardText = rewardText;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.pointsText = pointsText;
    this.checkImage = checkImage;
    this.timerText = timerText;
    this.validityText = validityText;
    this.messageText = messageText;
    this.noteText = noteText;
    this.summaryText = summaryText;
    this.priceText = priceText;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.agreeCheckBox = agreeCheckBox;
    this.separatorView = separatorView;
    this.ruleText = ruleText;
    this.tagLayout = tagLayout;
    this.toolbar = toolbar;
    this.headBarLayout = headBarLayout;
    this.spaceEnd = spaceEnd;
  }

  /**
   * Satisfies ViewBinding by returning the ConstraintLayout passed to bind; every other non-null
   * field is a view found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_purchase_detail and binds the result. When attachToParent is true,
   * parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentPromotionDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent, and
    // bind can cast it. A non-null parent still lets the inflater build matching layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_purchase_detail, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps the returned value the layout root; addView without an index
      // places it after parent's existing children.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception comes after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves every view under rootView by id and builds the binding. It throws
   * NullPointerException when a required id is absent, and ClassCastException when a found view,
   * or rootView itself, has another type. It accepts any view tree, not only one from inflate.
   */
  @NonNull
  public static FragmentPromotionDetailDialogBinding bind(@NonNull View rootView) {
    // Views that may be absent from some layout variants are bound without a null check.
    int id;
    // A labeled block: any required lookup that returns null breaks out to the throw below, so the
    // return inside is reached only when every required view was found.
    missingId: {
      // Each required lookup first stores its id in id, so after a break, id still names the view
      // that failed.
      id = R.id.promotion_detail_dialog_header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional lookups pass the id inline and leave id unchanged, so they never affect the error
      // message, and a null result is simply kept.
      LinearLayout primaryLayout = ViewBindings.findChildViewById(rootView, R.id.primary_layout);

      // Example: if header and app bar are found but cover_image is absent, the break leaves id
      // equal to R.id.cover_image, and the message ends with that resource's name.
      id = R.id.cover_image;
      // findChildViewById returns null when no descendant carries the id. If one does but it is
      // not a ShapeableImageView, the cast in this assignment throws ClassCastException instead.
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, R.id.info_container);

      LinearLayout tertiaryLayout = ViewBindings.findChildViewById(rootView, R.id.tertiary_layout);

      id = R.id.promotion_detail_dialog_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.icon_image);

      TextView labelText = ViewBindings.findChildViewById(rootView, R.id.label_text);

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      ImageView badgeImage = ViewBindings.findChildViewById(rootView, R.id.badge_image);

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.heading_text;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The option layouts are checked in numeric order, so when several are missing, the
      // lowest-numbered one is reported, because the first failure breaks out.
      id = R.id.option_layout1;
      ConstraintLayout optionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout1 == null) {
        break missingId;
      }

      id = R.id.option_layout2;
      ConstraintLayout optionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout2 == null) {
        break missingId;
      }

      id = R.id.option_layout3;
      ConstraintLayout optionLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout3 == null) {
        break missingId;
      }

      id = R.id.option_layout4;
      ConstraintLayout optionLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout4 == null) {
        break missingId;
      }

      id = R.id.option_layout5;
      ConstraintLayout optionLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout5 == null) {
        break missingId;
      }

      id = R.id.option_layout6;
      ConstraintLayout optionLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout6 == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_expiry_text;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.frame_layout1;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.frame_layout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      // The id footer_layout is required and read as a FrameLayout into frameLayout3. The optional
      // footerLayout field is read later from layout_multi3.
      id = R.id.footer_layout;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      // scroll_view is required here as a FrameLayout; the NestedScrollView field scrollView uses
      // another id and may be null.
      id = R.id.scroll_view;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ShapeableImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.secondary_cover;
      ShapeableImageView secondaryCover = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCover == null) {
        break missingId;
      }

      id = R.id.secondary_image;
      ShapeableImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.button_row_layout;
      LinearLayout buttonRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonRowLayout == null) {
        break missingId;
      }

      // Both spacers are optional and read without touching id, so their absence never stops the
      // bind.
      Space spaceTop = ViewBindings.findChildViewById(rootView, R.id.space_top);

      Space spaceBottom = ViewBindings.findChildViewById(rootView, R.id.space_bottom);

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The field name does not follow the id: whatever carries overlay_layout must be a TextView,
      // or this assignment fails.
      id = R.id.overlay_layout;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // Here too, video_view must resolve to a TextView for the cast to succeed.
      id = R.id.video_view;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // image_one must resolve to a TextView, whatever its name suggests.
      id = R.id.image_one;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // Optional, so null is kept when layout_multi3 is absent; it is a separate view from the
      // required footer_layout looked up earlier.
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.layout_multi3);

      id = R.id.promotion_detail_dialog_confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.footnote_text;
      TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      // Optional, and distinct from scroll_view: this id must be a NestedScrollView when present.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.promotion_detail_dialog_scroll_view);

      id = R.id.reward_text;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linear_layout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.validity_text;
      TextView validityText = ViewBindings.findChildViewById(rootView, id);
      if (validityText == null) {
        break missingId;
      }

      // second_coordinator_layout must resolve to a TextView for this required lookup to succeed.
      id = R.id.second_coordinator_layout;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.promotion_detail_dialog_agree_check_box;
      MaterialCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      // Optional; null when separator_view is absent, with no effect on later lookups.
      View separatorView = ViewBindings.findChildViewById(rootView, R.id.separator_view);

      id = R.id.rule_text;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // The search covers only rootView's descendants, so other layouts that use the id toolbar do
      // not matter here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.head_bar_layout;
      RelativeLayout headBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headBarLayout == null) {
        break missingId;
      }

      // The final lookup is optional, so reaching the return depends only on every earlier
      // required check having passed.
      Space spaceEnd = ViewBindings.findChildViewById(rootView, R.id.space_end);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and only after
      // all lookups succeeded. Argument order must match the constructor exactly: many neighbours
      // share a type, such as the TextViews, so a swap would still compile but store the wrong
      // view.
      return new FragmentPromotionDetailDialogBinding((ConstraintLayout) rootView, headerLayout,
          appBar, primaryLayout, coverImage, infoContainer, tertiaryLayout, titleText, iconImage,
          labelText, descriptionText, badgeImage, statusText, headingText, codeInput, bodyText,
          valueText, optionLayout1, optionLayout2, optionLayout3, optionLayout4, optionLayout5,
          optionLayout6, dividerView, counterText, expiryText, extraText, linkText, frameLayout1,
          frameLayout2, frameLayout3, frameLayout4, captionText, emailInput, hintText, errorText,
          thumbnailImage, logoImage, secondaryCover, secondaryImage, buttonRowLayout, spaceTop,
          spaceBottom, phoneInput, notificationText, secondaryText, amountText, dateText,
          totalText, termsText, footerLayout, confirmButton, bannerText, footnoteText, scrollView,
          rewardText, linearLayout, linearLayout2, linearLayout3, pointsText, checkImage,
          timerText, validityText, messageText, noteText, summaryText, priceText, secondaryButton,
          subtitleText, agreeCheckBox, separatorView, ruleText, tagLayout, toolbar, headBarLayout,
          spaceEnd);
    }
    // Reached only through a break, with id set to the failing required lookup. getResourceName
    // expands it into the full resource name, such as a package-qualified id/cover_image, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object, so
    // bind's @NonNull return holds whenever it returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
