/*
 * Gives typed access to the player control panel: play button, seek bar, toggle button, a cast
 * route button, a PlayerSettingPanel and several text, image and container views. Instances come
 * only from bind or the constructor, so the caller must already hold an inflated tree whose root
 * is a RelativeLayout. bind looks up twenty-three child ids in a fixed order and either returns a
 * binding with all twenty-four fields set or throws a NullPointerException naming the first id it
 * could not find. The binding keeps references only and does not change the views.
 */
package com.ixvinix.myVideo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.model.PlayerSettingPanel;
import com.ixvinix.myVideo.R;

public final class LantaliaPlayerPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RelativeLayout controlsLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final RelativeLayout castLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final Space space;

  @NonNull
  public final LinearLayout linearControls;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView secondText;

  /**
   * castButton and settingPanel are app-defined view types; bind obtains them with the same
   * unchecked lookup, so a layout view of another class under these ids causes ClassCastException.
   */
  @NonNull
  public final CastRouteButton castButton;

  @NonNull
  public final PlayerSettingPanel settingPanel;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final TextView fifthText;

  /**
   * Arguments are positional and several share a type, such as RelativeLayout, ImageView and
   * TextView, so swapping two of one type compiles silently; the order must match the field list.
   */
  public LantaliaPlayerPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout panelLayout, @NonNull ImageButton playButton,
      @NonNull SeekBar seekBar, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout frameContainer, @NonNull RelativeLayout controlsLayout,
      @NonNull RelativeLayout topLayout, @NonNull ToggleButton toggleButton,
      @NonNull RelativeLayout castLayout, @NonNull ImageView firstImage,
      @NonNull TextView firstText, @NonNull ImageView secondImage, @NonNull Space space,
      @NonNull LinearLayout linearControls, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull TextView secondText,
      @NonNull CastRouteButton castButton, @NonNull PlayerSettingPanel settingPanel,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull ImageView fifthImage,
      @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.panelLayout = panelLayout;
    this.playButton = playButton;
    this.seekBar = seekBar;
    this.bottomLayout = bottomLayout;
    this.frameContainer = frameContainer;
    this.controlsLayout = controlsLayout;
    this.topLayout = topLayout;
    this.toggleButton = toggleButton;
    this.castLayout = castLayout;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.space = space;
    this.linearControls = linearControls;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.secondText = secondText;
    this.castButton = castButton;
    this.settingPanel = settingPanel;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthImage = fifthImage;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an existing root rather than inflating, so the caller controls how and where the panel's
   * layout was inflated before binding it.
   */
  @NonNull
  public static LantaliaPlayerPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first miss: if panel_layout is present but play_button is absent, id
      // is R.id.play_button at the break, the message names play_button, and the other twenty-one
      // ids are not checked.
      id = R.id.panel_layout;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      RelativeLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.cast_layout;
      RelativeLayout castLayout = ViewBindings.findChildViewById(rootView, id);
      if (castLayout == null) {
        break missingId;
      }

      // Image ids mix plain names (first_image, fourth_image, fifth_image) with prefixed ones
      // (lantalia_player_panel_second_image, lantalia_player_panel_third_image), so check this
      // list before renaming ids in the layout.
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.linear_controls;
      LinearLayout linearControls = ViewBindings.findChildViewById(rootView, id);
      if (linearControls == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.cast_button;
      CastRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.setting_panel;
      PlayerSettingPanel settingPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingPanel == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.lantalia_player_panel_fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      // fifthText is filled from the id promotion_text, not from an id named after the field.
      id = R.id.promotion_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // The root is cast only after all twenty-three children are found, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view error.
      return new LantaliaPlayerPanelBinding((RelativeLayout) rootView, panelLayout, playButton,
          seekBar, bottomLayout, frameContainer, controlsLayout, topLayout, toggleButton,
          castLayout, firstImage, firstText, secondImage, space, linearControls, thirdImage,
          fourthImage, secondText, castButton, settingPanel, thirdText, fourthText, fifthImage,
          fifthText);
    }
    // Reached only by a break, with id holding the first lookup that returned null;
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
