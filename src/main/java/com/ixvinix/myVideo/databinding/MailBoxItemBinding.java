package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All four child views are required; bind throws unless every one is found under the root.
 */
public final class MailBoxItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView mailItemLogo;

    @NonNull
    public final TextView mailItemTitle;

    @NonNull
    public final ImageView newMailIcon;

    @NonNull
    public final TextView newMailIconText;

    public MailBoxItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mailItemLogo, @NonNull TextView mailItemTitle, @NonNull ImageView newMailIcon, @NonNull TextView newMailIconText) {
        this.rootView = rootView;
        this.mailItemLogo = mailItemLogo;
        this.mailItemTitle = mailItemTitle;
        this.newMailIcon = newMailIcon;
        this.newMailIconText = newMailIconText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MailBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root that bind casts. Attaching is
        // done separately and needs a non-null parent.
        View root = inflater.inflate(2131558642, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxItemBinding bind(@NonNull View rootView) {
        // id follows the lookups, so the error names the first required view that was not found.
        int id = 2131362077;
        ImageView mailItemLogo = (ImageView) ViewBindings.findChildViewById(rootView, 2131362077);
        if (mailItemLogo != null) {
            id = 2131362382;
            TextView mailItemTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131362382);
            if (mailItemTitle != null) {
                id = 2131363486;
                ImageView newMailIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131363486);
                if (newMailIcon != null) {
                    id = 2131363937;
                    TextView newMailIconText = (TextView) ViewBindings.findChildViewById(rootView, 2131363937);
                    if (newMailIconText != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new MailBoxItemBinding((ConstraintLayout) rootView, mailItemLogo, mailItemTitle, newMailIcon, newMailIconText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
