/*
 * Binds the mail_box_main_layout root, a list view, an optional header and an optional nested
 * no-data section. inflate inflates the layout and hands its root to bind. bind reads the optional
 * views first and binds the no-data view through MailBoxNoDataBinding. Only the list is required;
 * if it is missing, bind throws.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class MailBoxMainLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView mailBoxList;

    @Nullable
    public final RelativeLayout mailHeader;

    /**
     * Holds a binding of the nested empty_state view, not the view itself; null when empty_state
     * is absent.
     */
    @Nullable
    public final MailBoxNoDataBinding noDataView;

    public MailBoxMainLayoutBinding(@NonNull FrameLayout rootView, @Nullable RelativeLayout mailHeader, @Nullable MailBoxNoDataBinding noDataView, @NonNull RecyclerView mailBoxList) {
        this.rootView = rootView;
        this.mailHeader = mailHeader;
        this.noDataView = noDataView;
        this.mailBoxList = mailBoxList;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MailBoxMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mail_box_main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxMainLayoutBinding bind(@NonNull View rootView) {
        // Header and no-data views are not required and may be null
        RelativeLayout mailHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.mail_header);
        View noDataView = ViewBindings.findChildViewById(rootView, R.id.empty_state);
        // A found empty_state view is bound in turn. It must be a LinearLayout that contains a
        // message view, or MailBoxNoDataBinding.bind throws before the list is even looked up.
        MailBoxNoDataBinding noDataViewBinding = noDataView != null ? MailBoxNoDataBinding.bind(noDataView) : null;
        RecyclerView mailBoxList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.mail_box_list);
        // Only one view is required, so the missing-id message uses R.id.mail_box_list directly
        // instead of a tracking variable.
        if (mailBoxList == null) {
            String missingId = rootView.getResources().getResourceName(R.id.mail_box_list);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new MailBoxMainLayoutBinding((FrameLayout) rootView, mailHeader, noDataViewBinding, mailBoxList);
    }
}
