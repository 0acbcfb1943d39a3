/*
 * Binds the personal-settings screen: a FrameLayout root, four LinearLayout rows, and several
 * image and text views. inflate expands fragment_person_setting and calls bind. bind finds all
 * thirteen child views by id in a fixed order and builds the binding only if every one is present.
 * The fields are final, so the binding keeps the views found at bind time.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentPersonSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Filled from the cover_image id, which must therefore name a TextView.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final LinearLayout fourthRow;

  /**
   * Filled from the status_text id, which must therefore name an ImageView.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView chevronImage;

  /**
   * Filled from the reward_text id.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView versionText;

  /**
   * Takes the views in the same order bind finds them and checks nothing; the annotations are not
   * enforced at runtime, so only bind ensures that the arguments are non-null.
   */
  public FragmentPersonSettingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarImage, @NonNull TextView nameText, @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
      @NonNull LinearLayout fourthRow, @NonNull ImageView iconImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull ImageView chevronImage,
      @NonNull TextView footerText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.chevronImage = chevronImage;
    this.footerText = footerText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no parent to produce params from, and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root can be added below and still returned; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_person_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonSettingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the exception below.
    int id;
    // Each failed lookup breaks to the throw with id naming that view. Example: if all four rows
    // exist but status_text does not, id is status_text and the five views after it are never
    // looked up.
    missingId: {
      id = R.id.person_setting_avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The nameText lookup uses cover_image; if a view of another type sits under that id, the
      // assignment throws ClassCastException rather than reporting a missing id.
      id = R.id.cover_image;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.fourth_row;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.status_text;
      // The result is assigned to an ImageView, so a TextView or any other non-ImageView under
      // status_text fails here with ClassCastException.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.person_setting_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.person_setting_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.person_setting_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.chevron_image;
      ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.reward_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The FrameLayout cast is the last check, so a different root type fails here only after all
      // thirteen lookups succeed.
      return new FragmentPersonSettingBinding((FrameLayout) rootView, avatarImage, nameText,
          firstRow, secondRow, thirdRow, fourthRow, iconImage, titleText, subtitleText, valueText,
          chevronImage, footerText, versionText);
    }
    // getResourceName yields a name of the form package:id/entry, such as one ending in
    // id/version_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
