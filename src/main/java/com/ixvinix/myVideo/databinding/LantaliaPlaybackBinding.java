/*
 * Gives typed access to the lantalia_playback layout, which holds a VideoView, a media3
 * PlayerView, a ProgressBar and surrounding text, image and layout views. inflate builds the tree,
 * optionally attaches it, and passes it to bind. bind checks twenty child ids one after another,
 * stops at the first one it cannot find, and reports it by resource name in a
 * NullPointerException. Once built, a binding only holds references and changes nothing in the
 * view tree.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/**
 * Holds typed references to the views of the lantalia_playback layout. Every field is non-null once
 * built, because bind throws rather than returning a partial binding. The root is also stored as
 * seventhLayout, so those two fields refer to the same object.
 */
public final class LantaliaPlaybackBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final VideoView videoView;

  /**
   * The layout fields go from fourthLayout to sixthLayout; none is named fifthLayout.
   */
  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView fifthText;

  /**
   * thirdImage is filled from the id sponsor_logo_left and fourthImage from season_list_view, so
   * the field names do not follow the layout ids.
   */
  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final RelativeLayout sixthLayout;

  @NonNull
  public final RelativeLayout seventhLayout;

  /**
   * Arguments are positional and include seven RelativeLayout and seven TextView parameters, so
   * swapping two of the same type still compiles; the order must match the field list exactly.
   */
  public LantaliaPlaybackBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull ProgressBar progressBar,
      @NonNull ImageView firstImage, @NonNull RelativeLayout firstLayout,
      @NonNull TextView thirdText, @NonNull ImageView secondImage,
      @NonNull RelativeLayout secondLayout, @NonNull TextView fourthText,
      @NonNull RelativeLayout thirdLayout, @NonNull VideoView videoView,
      @NonNull RelativeLayout fourthLayout, @NonNull PlayerView playerView,
      @NonNull LinearLayout linearContainer, @NonNull TextView fifthText,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage, @NonNull TextView sixthText,
      @NonNull TextView seventhText, @NonNull RelativeLayout sixthLayout,
      @NonNull RelativeLayout seventhLayout) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.progressBar = progressBar;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.thirdText = thirdText;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.fourthText = fourthText;
    this.thirdLayout = thirdLayout;
    this.videoView = videoView;
    this.fourthLayout = fourthLayout;
    this.playerView = playerView;
    this.linearContainer = linearContainer;
    this.fifthText = fifthText;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaliaPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the layout's own root, which bind
    // needs for its RelativeLayout cast; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.lantalia_playback, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaliaPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping every later lookup and the
    // return, and lands on the throw after the block.
    missingId: {
      // The plain ids first_text and second_text sit alongside prefixed ids such as
      // lantalia_playback_third_text, so match each field to its id here instead of assuming a
      // naming pattern.
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.lantalia_playback_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.first_layout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.lantalia_playback_third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.lantalia_playback_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.third_layout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      // findChildViewById returns its generic type unchecked, so if the layout's view under
      // videoView is not a VideoView, the assignment throws ClassCastException instead of the
      // missing-view error.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      RelativeLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      // Example: a layout with videoView and fourth_layout but no playerView leaves id at
      // R.id.playerView when the block breaks, so the message names playerView, and
      // linear_container and the later ids are never checked.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.lantalia_playback_fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sponsor_logo_left;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.season_list_view;
      // This id is looked up as an ImageView; the layout view with this id must be an ImageView or
      // the assignment fails with ClassCastException.
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.sixth_layout;
      // sixthLayout is the last lookup; the root is not searched for, because it is the view
      // passed in and is reused below for seventhLayout.
      RelativeLayout sixthLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthLayout == null) {
        break missingId;
      }

      // The root view also fills the last layout field.
      return new LantaliaPlaybackBinding((RelativeLayout) rootView, firstText, secondText,
          progressBar, firstImage, firstLayout, thirdText, secondImage, secondLayout, fourthText,
          thirdLayout, videoView, fourthLayout, playerView, linearContainer, fifthText, thirdImage,
          fourthImage, sixthText, seventhText, sixthLayout, (RelativeLayout) rootView);
    }
    // id still holds the failed lookup's id, and getResourceName expands it to the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
