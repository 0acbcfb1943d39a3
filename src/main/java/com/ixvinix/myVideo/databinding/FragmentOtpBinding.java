/*
 * Binds the OTP screen's LinearLayout root to its text views and its code input. inflate, with or
 * without a parent, expands fragment_otp and calls bind. bind requires six views and tolerates
 * three that may be absent, keeping those as null fields. Code that reads firstText,
 * containerLayout or fourthText must check for null, while the other fields are always set when
 * bind returns.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class FragmentOtpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Null when the layout has no otp_first_text view; bind does not fail in that case.
   */
  @Nullable
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @Nullable
  public final LinearLayout containerLayout;

  @Nullable
  public final TextView fourthText;

  @NonNull
  public final EditText otpInput;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  public FragmentOtpBinding(@NonNull LinearLayout rootView, @Nullable TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @Nullable LinearLayout containerLayout, @Nullable TextView fourthText,
      @NonNull EditText otpInput, @NonNull TextView fifthText, @NonNull TextView sixthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.containerLayout = containerLayout;
    this.fourthText = fourthText;
    this.otpInput = otpInput;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, and
    // the returned view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater, so a true value with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtpBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the exception below;
    // the first text, the container and the fourth text are optional.
    int id;
    missingId: {
      // Optional lookup: id is not updated, so a later failure never reports this view, and a null
      // result flows straight into the constructor.
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.otp_first_text);

      id = R.id.otp_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // containerLayout and fourthText are optional in the same way, but a view under layout_title
      // that is not a LinearLayout still throws ClassCastException on assignment.
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, R.id.layout_title);

      TextView fourthText = ViewBindings.findChildViewById(rootView, R.id.contact_data_text_one);

      // Example: if otp_input is missing while the second and third texts were found, id now
      // equals otp_input and the exception names it, even if the optional views before it are also
      // absent.
      id = R.id.otp_input;
      EditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentOtpBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          containerLayout, fourthText, otpInput, fifthText, sixthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
