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

/**
 * Only mailBoxList is required. mailHeader and noDataView stay null when their views are absent.
 */
public final class MailBoxMainLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView mailBoxList;

    @Nullable
    public final RelativeLayout mailHeader;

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
        View root = inflater.inflate(2131558643, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxMainLayoutBinding bind(@NonNull View rootView) {
        // Header and no-data views are not required and may be null
        RelativeLayout mailHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131361878);
        View noDataView = ViewBindings.findChildViewById(rootView, 2131362523);
        // The nested bind throws if the no-data view exists but lacks its own required child,
        // which fails this whole bind.
        MailBoxNoDataBinding noDataViewBinding = noDataView != null ? MailBoxNoDataBinding.bind(noDataView) : null;
        RecyclerView mailBoxList = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131363520);
        // The list is the single required view, so its ID is named directly instead of being
        // tracked in a variable.
        if (mailBoxList == null) {
            String missingId = rootView.getResources().getResourceName(2131363520);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout, or this cast throws.
        return new MailBoxMainLayoutBinding((FrameLayout) rootView, mailHeader, noDataViewBinding, mailBoxList);
    }
}
