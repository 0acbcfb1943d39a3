/*
 * Binds the fragment_live_playback_dialog layout, whose ConstraintLayout root is exposed both as
 * rootView and as containerLayout, together with an overlay, a VideoView and a custom view pager.
 * inflate builds the tree and passes its root to bind. bind takes the container from the root
 * itself, looks up the three children and throws with the first absent id.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.custom.LivePlaybackViewPager;
import com.ixvinix.myVideo.R;

public final class FragmentLivePlaybackDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LivePlaybackViewPager viewPager;

  public FragmentLivePlaybackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull RelativeLayout overlayLayout,
      @NonNull VideoView videoView, @NonNull LivePlaybackViewPager viewPager) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.overlayLayout = overlayLayout;
    this.videoView = videoView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePlaybackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_playback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePlaybackDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The container is the root itself, cast rather than searched for, because findChildViewById
      // only searches the root's children and never returns the root. containerLayout and rootView
      // are therefore the same object, and a root of another type fails here before any id is
      // checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // findChildViewById returns a generic type, so if the view at view_pager is not a
      // LivePlaybackViewPager, this assignment throws ClassCastException rather than the
      // missing-view error.
      LivePlaybackViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentLivePlaybackDialogBinding((ConstraintLayout) rootView, containerLayout,
          overlayLayout, videoView, viewPager);
    }
    // The message names the id that was last assigned before the break, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
