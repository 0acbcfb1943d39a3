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

/**
 * Typed handles to the views of one inflated layout. After bind returns, every field is non-null
 * except tmLogoText and verticalGuideline.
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

    @Nullable
    public final TextView tmLogoText;

    @NonNull
    public final EditText verificationEditText;

    @NonNull
    public final LinearLayout verificationLayout;

    @NonNull
    public final TextView verificationText;

    @Nullable
    public final Guideline verticalGuideline;

    @NonNull
    public final Button verifyButton;

    @NonNull
    public final RelativeLayout viewContainer;

    /**
     * Arguments follow the lookup order in bind, not the field order. Several share a type, so
     * swapping two still compiles and binds the wrong view.
     */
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
        // Builds a detached tree; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginForgetMmViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root, which bind needs to
        // cast. Passing true would return parent instead. Parent still supplies the root's layout
        // parameters, and attaching is done by hand below.
        View root = inflater.inflate(2131558633, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginForgetMmViewBinding bind(@NonNull View rootView) {
        // id always holds the last required ID looked up, so a failure reports the first missing
        // view.
        int id = 2131362051;
        CheckBox rememberMeCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362051);
        if (rememberMeCheckbox != null) {
            id = 2131362052;
            TextView rememberPhoneHint = (TextView) ViewBindings.findChildViewById(rootView, 2131362052);
            if (rememberPhoneHint != null) {
                id = 2131362117;
                ImageView tmLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362117);
                if (tmLogoImage != null) {
                    // Not required: may be null
                    TextView tmLogoText = (TextView) ViewBindings.findChildViewById(rootView, 2131362118);
                    // Optional lookups leave id untouched, so a missing optional view is never
                    // reported as an error.
                    id = 2131362265;
                    EditText verificationEditText = (EditText) ViewBindings.findChildViewById(rootView, 2131362265);
                    if (verificationEditText != null) {
                        id = 2131362557;
                        LinearLayout verificationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362557);
                        if (verificationLayout != null) {
                            id = 2131362564;
                            TextView verificationText = (TextView) ViewBindings.findChildViewById(rootView, 2131362564);
                            if (verificationText != null) {
                                // Not required: may be null
                                Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, 2131362714);
                                id = 2131363659;
                                Button verifyButton = (Button) ViewBindings.findChildViewById(rootView, 2131363659);
                                if (verifyButton != null) {
                                    id = 2131363959;
                                    RelativeLayout viewContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131363959);
                                    if (viewContainer != null) {
                                        // The root must be a LinearLayout; any other type throws
                                        // ClassCastException here.
                                        return new LoginForgetMmViewBinding((LinearLayout) rootView, rememberMeCheckbox, rememberPhoneHint, tmLogoImage, tmLogoText, verificationEditText, verificationLayout, verificationText, verticalGuideline, verifyButton, viewContainer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. The resource name of id becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
