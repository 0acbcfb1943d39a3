/*
 * Wraps an inflated item_live_channel layout and keeps typed references to its logo image and two
 * text views, so callers reach them without repeated lookups. inflate builds the view tree and
 * hands it to bind. bind resolves each child by id in a fixed order. It either returns a binding
 * or throws a NullPointerException that names the first id it could not find. The root must be a
 * ConstraintLayout, because bind casts it to one when it builds the binding.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.myVideo.R;

public final class ItemLiveChannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelDesc;

  public ItemLiveChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView channelLogo, @NonNull TextView channelName,
      @NonNull TextView channelDesc) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.channelDesc = channelDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from, so the root's
    // own layout_* attributes are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it while attachment is left to the
    // next step. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_live_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveChannelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, so only a
    // fully resolved tree reaches the constructor.
    missingId: {
      id = R.id.channel_logo;
      ShapeableImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_desc;
      TextView channelDesc = ViewBindings.findChildViewById(rootView, id);
      if (channelDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even though
      // every child was found.
      return new ItemLiveChannelBinding((ConstraintLayout) rootView, channelLogo, channelName,
          channelDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
