/*
 * Holds direct references to the views of the login_rocid_verification_view layout. The inflate
 * overloads inflate the layout and hand its root to bind. bind finds each view by id below the
 * root and throws on the first missing required view; otherwise it returns a new binding. The logo
 * text and vertical guideline may be absent and are then null.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * All fields are final and assigned once, so a binding belongs to a single inflated tree.
 */
public final class LoginRocidVerificationViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText rocidEditText;

    @NonNull
    public final LinearLayout rocidLayout;

    @NonNull
    public final TextView rocidText;

    @NonNull
    public final ImageView tmLogoImage;

    @Nullable
    public final TextView tmLogoText;

    @Nullable
    public final Guideline verticalGuideline;

    @NonNull
    public final Button verifyButton;

    @NonNull
    public final RelativeLayout viewContainer;

    /**
     * Parameters follow bind's lookup order, not field declaration order. Several share a type
     * (two TextViews, two LinearLayouts), so the compiler will not catch two of them passed in
     * swapped positions.
     */
    public LoginRocidVerificationViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView tmLogoImage, @Nullable TextView tmLogoText, @NonNull LinearLayout rocidLayout, @NonNull TextView rocidText, @Nullable Guideline verticalGuideline, @NonNull EditText rocidEditText, @NonNull Button verifyButton, @NonNull RelativeLayout viewContainer) {
        this.rootView = rootView;
        this.tmLogoImage = tmLogoImage;
        this.tmLogoText = tmLogoText;
        this.rocidLayout = rocidLayout;
        this.rocidText = rocidText;
        this.verticalGuideline = verticalGuideline;
        this.rocidEditText = rocidEditText;
        this.verifyButton = verifyButton;
        this.viewContainer = viewContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginRocidVerificationViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginRocidVerificationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the call returns the layout root, not the parent, for
        // bind. The parent still shapes the root's layout params, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.login_rocid_verification_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginRocidVerificationViewBinding bind(@NonNull View rootView) {
        // id is moved to each required view just before its lookup, so on failure it names the
        // view that was not found.
        int id = R.id.tm_logo_image;
        ImageView tmLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tm_logo_image);
        if (tmLogoImage != null) {
            // Not required: may be null
            TextView tmLogoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tm_logo_text);
            id = R.id.rocid_layout;
            LinearLayout rocidLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rocid_layout);
            if (rocidLayout != null) {
                id = R.id.rocid_text;
                TextView rocidText = (TextView) ViewBindings.findChildViewById(rootView, R.id.rocid_text);
                if (rocidText != null) {
                    // Not required: may be null
                    Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.vertical_guideline);
                    id = R.id.rocid_edit_text;
                    EditText rocidEditText = (EditText) ViewBindings.findChildViewById(rootView, R.id.rocid_edit_text);
                    if (rocidEditText != null) {
                        id = R.id.verify_button;
                        Button verifyButton = (Button) ViewBindings.findChildViewById(rootView, R.id.verify_button);
                        if (verifyButton != null) {
                            id = R.id.view_container;
                            RelativeLayout viewContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.view_container);
                            if (viewContainer != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new LoginRocidVerificationViewBinding((LinearLayout) rootView, tmLogoImage, tmLogoText, rocidLayout, rocidText, verticalGuideline, rocidEditText, verifyButton, viewContainer);
                            }
                        }
                    }
                }
            }
        }
        // For example, if rocid_layout is absent, id still holds R.id.rocid_layout and the message
        // ends with id/rocid_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
