/*
 * Binds a LinearLayout layout with a date text, a submit button and a title text, all required.
 * bind reads them in that order and throws naming the first id not found; both inflate forms end
 * in bind.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentContactBirthdayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the cover_image id even though it is typed and named as a date text, because
   * lookups go by id only.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final Button submitButton;

  /**
   * Filled from the promotion_text id.
   */
  @NonNull
  public final TextView titleText;

  public FragmentContactBirthdayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateText, @NonNull Button submitButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBirthdayBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    missingId: {
      id = R.id.cover_image;
      // The found view is cast to TextView at this assignment, so a cover_image view of another
      // type throws ClassCastException rather than the missing-view error.
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.contact_birthday_submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.promotion_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Example: a layout with cover_image and contact_birthday_submit_button but no
      // promotion_text breaks at the third check, and the message names promotion_text.
      return new FragmentContactBirthdayBinding((LinearLayout) rootView, dateText, submitButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
