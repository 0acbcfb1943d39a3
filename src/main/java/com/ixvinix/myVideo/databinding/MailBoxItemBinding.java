/*
 * Holds references to the logo, title and new-mail icon views of one mail_box_item layout. inflate
 * inflates the layout and passes its root to bind, which looks up all four views by id below the
 * root. It throws on the first missing one; none of the four is optional.
 */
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
import com.ixvinix.myVideo.R;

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

    /**
     * This is the only inflate overload here; callers pass null and false to inflate a root that
     * is not attached. attachToParent true needs a non-null parent.
     */
    @NonNull
    public static MailBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the call return the item root rather than the parent, while a
        // given parent still supplies its layout params.
        View root = inflater.inflate(R.layout.mail_box_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxItemBinding bind(@NonNull View rootView) {
        // Each required lookup first sets id, so a failure leaves id naming the missing view.
        int id = R.id.mail_item_logo;
        ImageView mailItemLogo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.mail_item_logo);
        if (mailItemLogo != null) {
            id = R.id.mail_item_title;
            TextView mailItemTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.mail_item_title);
            if (mailItemTitle != null) {
                id = R.id.new_mail_icon;
                ImageView newMailIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.new_mail_icon);
                if (newMailIcon != null) {
                    id = R.id.new_mail_icon_text;
                    TextView newMailIconText = (TextView) ViewBindings.findChildViewById(rootView, R.id.new_mail_icon_text);
                    if (newMailIconText != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new MailBoxItemBinding((ConstraintLayout) rootView, mailItemLogo, mailItemTitle, newMailIcon, newMailIconText);
                    }
                }
            }
        }
        // For example, a missing new_mail_icon_text gives a message ending with
        // id/new_mail_icon_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
