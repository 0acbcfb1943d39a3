/*
 * Binds the mail_box_no_data layout, whose root is a LinearLayout holding a message text view.
 * inflate inflates the layout and calls bind; MailBoxMainLayoutBinding also calls bind directly on
 * its nested empty_state view. bind requires the message view and throws if it is absent.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class MailBoxNoDataBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final LinearLayout noDataView;

    @NonNull
    public final TextView noMessageHeader;

    public MailBoxNoDataBinding(@NonNull LinearLayout rootView, @NonNull TextView noMessageHeader, @NonNull LinearLayout noDataView) {
        this.rootView = rootView;
        this.noMessageHeader = noMessageHeader;
        this.noDataView = noDataView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MailBoxNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes bind receive the layout root. attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.mail_box_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxNoDataBinding bind(@NonNull View rootView) {
        // The search covers only views below rootView.
        int id = R.id.message;
        TextView noMessageHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
        if (noMessageHeader != null) {
            // The root layout doubles as the no-data view
            return new MailBoxNoDataBinding((LinearLayout) rootView, noMessageHeader, (LinearLayout) rootView);
        }
        // For example, with no message view under the root, the message ends with id/message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
