/*
 * Holds typed references to the one-time-password screen's views. inflate expands the
 * fragment_one_time_password layout and passes its root to bind, which looks up nine required
 * child views by id and wraps them, with the ConstraintLayout root, in one binding object. bind
 * throws instead of returning whenever a view is missing, so every field of a returned binding is
 * set. The fields are final, so the binding keeps the views found at bind time, and nothing is
 * looked up again later.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.myVideo.R;

public final class FragmentOneTimePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView resendText;

  /**
   * Filled from the view with id separator_view, so that id must name a TextView in the layout.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views as given and checks nothing; only bind ensures that each argument was found
   * under rootView, because the annotations are not enforced at runtime.
   */
  public FragmentOneTimePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton submitButton, @NonNull TextInputEditText passwordInput,
      @NonNull Guideline guideline, @NonNull TextInputLayout passwordLayout,
      @NonNull TextView hintText, @NonNull TextView countdownText, @NonNull TextView resendText,
      @NonNull TextView errorText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.passwordInput = passwordInput;
    this.guideline = guideline;
    this.passwordLayout = passwordLayout;
    this.hintText = hintText;
    this.countdownText = countdownText;
    this.resendText = resendText;
    this.errorText = errorText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that was passed to the constructor on every call.
    return rootView;
  }

  @NonNull
  public static FragmentOneTimePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build the root's layout params and does not attach it;
    // attaching is done on the next line, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_one_time_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOneTimePasswordBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the exception below.
    int id;
    // The label lets each failed lookup jump past the return to the throw, with id still holding
    // the id of the first view that was not found, and the later views are not checked. Example:
    // if password_input is absent, the submit button is found first, then id is set to
    // password_input, and the message names that resource.
    missingId: {
      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.one_time_password_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.resend_text;
      TextView resendText = ViewBindings.findChildViewById(rootView, id);
      if (resendText == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // The lookup result is assigned to a TextView, so if separator_view names another type of
      // view, this throws ClassCastException instead of the missing-view error.
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all nine views are found; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new FragmentOneTimePasswordBinding((ConstraintLayout) rootView, submitButton,
          passwordInput, guideline, passwordLayout, hintText, countdownText, resendText, errorText,
          toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
