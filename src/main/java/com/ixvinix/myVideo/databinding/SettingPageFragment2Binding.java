/*
 * Binds the settings page layout, whose root must be a FrameLayout, by looking up nine required
 * views and two optional ones by id. Required lookups set id first and break out on null, so the
 * NullPointerException names the first missing required view in lookup order. Optional lookups
 * pass their id inline, leave id untouched, and may leave titleText or secondLayout null, which
 * their fields mark as @Nullable. inflate inflates the layout and delegates to bind.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class SettingPageFragment2Binding implements ViewBinding {
  /**
   * The cast layout root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Switch autoPlaySwitch;

  /**
   * Null when the bound hierarchy has no view with id setting_page_title_text; callers must
   * null-check it before use.
   */
  @Nullable
  public final TextView titleText;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Null when the bound hierarchy has no view with id second_layout; callers must null-check it
   * before use.
   */
  @Nullable
  public final LinearLayout secondLayout;

  @NonNull
  public final Switch darkModeSwitch;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final Switch soundSwitch;

  @NonNull
  public final Switch subtitleSwitch;

  @NonNull
  public final Switch wifiSwitch;

  @NonNull
  public final TextView versionText;

  /**
   * Accepts null only for titleText and secondLayout; bind guarantees the other views are non-null
   * before calling this.
   */
  public SettingPageFragment2Binding(@NonNull FrameLayout rootView,
      @NonNull Switch autoPlaySwitch, @Nullable TextView titleText,
      @NonNull LinearLayout firstLayout, @NonNull ImageView arrowIcon,
      @Nullable LinearLayout secondLayout, @NonNull Switch darkModeSwitch,
      @NonNull Switch pushSwitch, @NonNull Switch soundSwitch, @NonNull Switch subtitleSwitch,
      @NonNull Switch wifiSwitch, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.autoPlaySwitch = autoPlaySwitch;
    this.titleText = titleText;
    this.firstLayout = firstLayout;
    this.arrowIcon = arrowIcon;
    this.secondLayout = secondLayout;
    this.darkModeSwitch = darkModeSwitch;
    this.pushSwitch = pushSwitch;
    this.soundSwitch = soundSwitch;
    this.subtitleSwitch = subtitleSwitch;
    this.wifiSwitch = wifiSwitch;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPageFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching the view; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.setting_page_fragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPageFragment2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if first_layout is missing, auto_play_switch is found, the optional title lookup
    // runs with no effect on id, and the break leaves id at R.id.first_layout for the message.
    missingId: {
      id = R.id.auto_play_switch;
      Switch autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      // Optional view; may be null.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.setting_page_title_text);

      // Optional lookups leave id unchanged, so this assignment is what makes a failure here
      // report first_layout rather than auto_play_switch.
      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // Optional view; may be null.
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, R.id.second_layout);

      // The same applies after the optional second_layout lookup: id is set again so a missing
      // switch is reported by its own name.
      id = R.id.dark_mode_switch;
      Switch darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.push_switch;
      Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      Switch soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.subtitle_switch;
      Switch subtitleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitch == null) {
        break missingId;
      }

      id = R.id.wifi_switch;
      Switch wifiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitch == null) {
        break missingId;
      }

      id = R.id.setting_page_version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The cast runs only once every required view is found, so a missing view is reported before
      // a non-FrameLayout root would throw ClassCastException.
      return new SettingPageFragment2Binding((FrameLayout) rootView, autoPlaySwitch, titleText,
          firstLayout, arrowIcon, secondLayout, darkModeSwitch, pushSwitch, soundSwitch,
          subtitleSwitch, wifiSwitch, versionText);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
