/*
 * Binds the account screen layout, rooted in a RelativeLayout, into eleven child fields of linear
 * layouts and text views. Inflation runs through bind, which checks the ten required views in a
 * fixed order and throws naming the first one missing. Only layoutOne may be absent, and it then
 * stays null. The constructor takes its arguments in lookup order rather than field order, so each
 * view lands in the field of the same name.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentAccountBindingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Null when the layout lacks a layout_one view; this is the only account view that bind lets
   * through unchecked.
   */
  @Nullable
  public final LinearLayout layoutOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  /**
   * Arguments are positional and several share a type. Swapping two TextView or LinearLayout
   * arguments, here or at the call in bind, still compiles and binds views to the wrong fields.
   */
  public FragmentAccountBindingBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout layoutOne, @NonNull LinearLayout layoutThree,
      @NonNull TextView textOne, @NonNull LinearLayout layoutTwo,
      @NonNull LinearLayout linearLayout5, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull TextView textFour, @NonNull LinearLayout layoutFour, @NonNull TextView textFive,
      @NonNull TextView textSix) {
    this.rootView = rootView;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.textOne = textOne;
    this.layoutTwo = layoutTwo;
    this.linearLayout5 = linearLayout5;
    this.layoutFour = layoutFour;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textSix = textSix;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBindingBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      // This is read before any required view and without setting id, so its absence neither
      // throws nor alters the error message.
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, R.id.layout_one);

      id = R.id.layout_three;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.layout_two;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.linear_layout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // textTwo and textSix are read from account-prefixed ids, while the other text views use
      // plain text_ ids.
      id = R.id.account_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.layout_four;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = R.id.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // Example: if account_text_six alone is absent, all nine earlier checks pass, id ends as
      // account_text_six, and the exception names it.
      id = R.id.account_text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new FragmentAccountBindingBinding((RelativeLayout) rootView, layoutOne, layoutThree,
          textOne, layoutTwo, linearLayout5, textTwo, textThree, textFour, layoutFour, textFive,
          textSix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
