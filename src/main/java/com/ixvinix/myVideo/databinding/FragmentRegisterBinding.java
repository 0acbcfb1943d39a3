/*
 * Gives typed access to the views of R.layout.fragment_register under a ConstraintLayout root.
 * These are three TextInputEditText fields with their TextInputLayout wrappers, a Material
 * checkbox, button and toolbar, a Guideline, and three text views. The single inflate method
 * inflates the layout and passes the root to bind. bind looks each child up by id and stops at the
 * first absent one. The constructor only stores the views, and getRoot hands back the root.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.myVideo.R;

public final class FragmentRegisterBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final MaterialCheckBox agreeCheckBox;

   /**
    * Text is read from the TextInputEditText fields. Messages such as errors are usually shown
    * through the matching TextInputLayout field, for example emailLayout for emailInput.
    */
   @NonNull
   public final TextInputEditText emailInput;

   @NonNull
   public final TextView footerText;

   /**
    * Guideline is a ConstraintLayout positioning helper. It is bound like the other views, so
    * removing it from the layout makes bind throw.
    */
   @NonNull
   public final Guideline guideline;

   @NonNull
   public final TextInputLayout nameLayout;

   @NonNull
   public final TextInputEditText nameInput;

   @NonNull
   public final MaterialButton submitButton;

   @NonNull
   public final MaterialToolbar toolbar;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextInputLayout emailLayout;

   @NonNull
   public final TextInputLayout passwordLayout;

   @NonNull
   public final TextInputEditText passwordInput;

   /**
    * The parameter order differs from the field order. bind passes its lookups in this order, so
    * the two must be changed together.
    */
   public FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
       @NonNull MaterialButton submitButton, @NonNull MaterialCheckBox agreeCheckBox,
       @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput,
       @NonNull TextInputEditText passwordInput, @NonNull Guideline guideline,
       @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout emailLayout,
       @NonNull TextInputLayout passwordLayout, @NonNull TextView titleText,
       @NonNull TextView subtitleText, @NonNull TextView footerText,
       @NonNull MaterialToolbar toolbar) {
     this.rootView = rootView;
     this.submitButton = submitButton;
     this.agreeCheckBox = agreeCheckBox;
     this.nameInput = nameInput;
     this.emailInput = emailInput;
     this.passwordInput = passwordInput;
     this.guideline = guideline;
     this.nameLayout = nameLayout;
     this.emailLayout = emailLayout;
     this.passwordLayout = passwordLayout;
     this.titleText = titleText;
     this.subtitleText = subtitleText;
     this.footerText = footerText;
     this.toolbar = toolbar;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * This is the only inflate entry here, so callers always pass a parent and a flag. Use null and
    * false to inflate without a parent.
    */
   @NonNull
   public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.fragment_register, parent, false);
     if (attachToParent) {
       // parent must be non-null when attachToParent is true, or addView throws
       // NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentRegisterBinding bind(@NonNull View rootView) {
     // Looks up every required child view; breaks out with the id of the first one missing.
     int id;
     missingId: {
       // The lookup order starts with the submit button. If several views are absent, the one
       // checked earliest is the one reported.
       id = R.id.submit_button;
       MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
       if (submitButton == null) {
         break missingId;
       }

       id = R.id.agree_check_box;
       MaterialCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
       if (agreeCheckBox == null) {
         break missingId;
       }

       id = R.id.name_input;
       TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
       if (nameInput == null) {
         break missingId;
       }

       id = R.id.email_input;
       TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
       if (emailInput == null) {
         break missingId;
       }

       // The password pair uses register_ prefixed ids while the name and email pairs do not. The
       // id, not the field name, decides the match.
       id = R.id.register_password_input;
       TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
       if (passwordInput == null) {
         break missingId;
       }

       id = R.id.guideline;
       Guideline guideline = ViewBindings.findChildViewById(rootView, id);
       if (guideline == null) {
         break missingId;
       }

       id = R.id.name_layout;
       TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
       if (nameLayout == null) {
         break missingId;
       }

       id = R.id.email_layout;
       TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
       if (emailLayout == null) {
         break missingId;
       }

       id = R.id.register_password_layout;
       TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
       if (passwordLayout == null) {
         break missingId;
       }

       // titleText is bound to R.id.title_text_3. Changing that id in the layout needs the same
       // change here.
       id = R.id.title_text_3;
       TextView titleText = ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.register_subtitle_text;
       TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.register_footer_text;
       TextView footerText = ViewBindings.findChildViewById(rootView, id);
       if (footerText == null) {
         break missingId;
       }

       // The view in this layout must carry this id, or the lookup returns null and bind throws.
       id = R.id.toolbar;
       MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       // Reached only when each lookup succeeded. Three TextInputEditText, three TextInputLayout
       // and three TextView arguments sit side by side, so a swapped pair would compile and
       // silently bind the wrong views.
       return new FragmentRegisterBinding((ConstraintLayout) rootView, submitButton, agreeCheckBox,
           nameInput, emailInput, passwordInput, guideline, nameLayout, emailLayout,
           passwordLayout, titleText, subtitleText, footerText, toolbar);
     }
     // Converts the failing numeric id to its package:type/entry name so the exception message
     // identifies the view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
