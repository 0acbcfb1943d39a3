/*
 * Holds direct references to the views of the login_forget_mm_view layout, so callers need no id
 * lookups of their own. Both inflate overloads inflate the layout and pass its root to bind; a
 * caller with an already inflated root can call bind directly. bind looks up each view by id below
 * the root. If a required view is absent, it stops at the first one and throws; otherwise it
 * builds the binding through the constructor. The logo text and the vertical guideline are
 * optional and are stored as null when absent.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from; a freshly inflated tree needs a new binding.
 */
public final class LoginForgetMmViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox rememberMeCheckbox;

    @NonNull
    public final TextView rememberPhoneHint;

    @NonNull
    public final ImageView tmLogoImage;

    /**
     * Null when the layout has no tm_logo_text view below the root, so callers must check it
     * before use.
     */
    @Nullable
    public final TextView tmLogoText;

    @NonNull
    public final EditText verificationEditText;

    @NonNull
    public final LinearLayout verificationLayout;

    @NonNull
    public final TextView verificationText;

    /**
     * Null when no vertical_guideline is found; bind does not treat it as required.
     */
    @Nullable
    public final Guideline verticalGuideline;

    @NonNull
    public final Button verifyButton;

    @NonNull
    public final RelativeLayout viewContainer;

    public LoginForgetMmViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox rememberMeCheckbox, @NonNull TextView rememberPhoneHint, @NonNull ImageView tmLogoImage, @Nullable TextView tmLogoText, @NonNull EditText verificationEditText, @NonNull LinearLayout verificationLayout, @NonNull TextView verificationText, @Nullable Guideline verticalGuideline, @NonNull Button verifyButton, @NonNull RelativeLayout viewContainer) {
        this.rootView = rootView;
        this.rememberMeCheckbox = rememberMeCheckbox;
        this.rememberPhoneHint = rememberPhoneHint;
        this.tmLogoImage = tmLogoImage;
        this.tmLogoText = tmLogoText;
        this.verificationEditText = verificationEditText;
        this.verificationLayout = verificationLayout;
        this.verificationText = verificationText;
        this.verticalGuideline = verticalGuideline;
        this.verifyButton = verifyButton;
        this.viewContainer = viewContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginForgetMmViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginForgetMmViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent is used only to build layout params for the root. Attaching is done by
        // hand below, so bind always receives the layout root rather than the parent, and
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.login_forget_mm_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginForgetMmViewBinding bind(@NonNull View rootView) {
        // id follows the required view being searched for, so a failed lookup leaves it naming
        // that view for the exception below; the optional lookups do not change it.
        int id = R.id.remember_me_checkbox;
        CheckBox rememberMeCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.remember_me_checkbox);
        if (rememberMeCheckbox != null) {
            id = R.id.remember_phone_hint;
            TextView rememberPhoneHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.remember_phone_hint);
            if (rememberPhoneHint != null) {
                id = R.id.tm_logo_image;
                ImageView tmLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tm_logo_image);
                if (tmLogoImage != null) {
                    // Not required: may be null
                    TextView tmLogoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tm_logo_text);
                    id = R.id.verification_edit_text;
                    EditText verificationEditText = (EditText) ViewBindings.findChildViewById(rootView, R.id.verification_edit_text);
                    if (verificationEditText != null) {
                        // The verification layout and text fields are filled from the rocid_layout
                        // and rocid_text ids, not ids that match their field names.
                        id = R.id.rocid_layout;
                        LinearLayout verificationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rocid_layout);
                        if (verificationLayout != null) {
                            id = R.id.rocid_text;
                            TextView verificationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.rocid_text);
                            if (verificationText != null) {
                                // Not required: may be null
                                Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.vertical_guideline);
                                id = R.id.verify_button;
                                Button verifyButton = (Button) ViewBindings.findChildViewById(rootView, R.id.verify_button);
                                if (verifyButton != null) {
                                    id = R.id.view_container;
                                    RelativeLayout viewContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.view_container);
                                    if (viewContainer != null) {
                                        // The root must be a LinearLayout, or this cast throws
                                        // ClassCastException.
                                        return new LoginForgetMmViewBinding((LinearLayout) rootView, rememberMeCheckbox, rememberPhoneHint, tmLogoImage, tmLogoText, verificationEditText, verificationLayout, verificationText, verticalGuideline, verifyButton, viewContainer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. For example, a missing verify_button
        // leaves id at R.id.verify_button, so the message ends with id/verify_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
