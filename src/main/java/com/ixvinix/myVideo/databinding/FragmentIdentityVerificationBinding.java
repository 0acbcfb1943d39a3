/*
 * Binds the fragment_identity_verification layout to six typed child fields plus its
 * ConstraintLayout root. inflate creates the view tree, attaches it to the parent only on request,
 * and passes the root to bind. bind looks up the children in constructor order and throws with the
 * first absent id. When every id is found, it builds the binding.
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

public final class FragmentIdentityVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameter order matches the field order, and bind passes its arguments in that same
   * sequence.
   */
  public FragmentIdentityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton submitButton, @NonNull TextInputEditText inputField,
      @NonNull Guideline guideline, @NonNull TextInputLayout inputLayout,
      @NonNull TextView descriptionText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.guideline = guideline;
    this.inputLayout = inputLayout;
    this.descriptionText = descriptionText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view as the layout
    // root, which is what the ConstraintLayout cast in bind expects.
    View root = inflater.inflate(R.layout.fragment_identity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentityVerificationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Lookup order follows the constructor. The Guideline is required like any other child, so
    // removing it from the layout makes bind throw even though a Guideline draws nothing.
    missingId: {
      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.input_field;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.identity_verification_input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.separator_view;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The toolbar id is scoped by the search: only descendants of this rootView are examined, so
      // the same id used in other layouts does not affect the lookup.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six children are found.
      return new FragmentIdentityVerificationBinding((ConstraintLayout) rootView, submitButton,
          inputField, guideline, inputLayout, descriptionText, toolbar);
    }
    // id holds the id whose lookup failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
