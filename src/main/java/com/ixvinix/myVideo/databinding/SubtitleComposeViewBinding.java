/*
 * Wraps a layout whose root is itself a ComposeView, so there are no child lookups, and rootView
 * and primaryComposeView both refer to that one view. inflate builds it from
 * R.layout.subtitle_compose_view, and bind only checks the root for null and casts it.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.ixvinix.myVideo.R;

public final class SubtitleComposeViewBinding implements ViewBinding {
  public final ComposeView rootView;

  public final ComposeView primaryComposeView;

  public SubtitleComposeViewBinding(ComposeView rootView, ComposeView primaryComposeView) {
    this.rootView = rootView;
    this.primaryComposeView = primaryComposeView;
  }

  @Override
  public ComposeView getRoot() {
    return rootView;
  }

  public static SubtitleComposeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubtitleComposeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subtitle_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubtitleComposeViewBinding bind(View rootView) {
    // Without this check a null root would pass the cast below and produce a binding whose two
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ComposeView.
    ComposeView primaryComposeView = (ComposeView) rootView;

    return new SubtitleComposeViewBinding(primaryComposeView, primaryComposeView);
  }
}
