package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds six required child views under a RelativeLayout root; none may be null after bind.
 */
public final class MailBoxMetaFragmentBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button deleteAllMailButton;

    @NonNull
    public final RelativeLayout deleteMailBoxLayout;

    @NonNull
    public final TextView deleteMailBoxTitle;

    @NonNull
    public final Button deleteMessageButton;

    @NonNull
    public final TextView headerTextView;

    @NonNull
    public final TextView messageCountTextView;

    /**
     * Arguments follow the lookup order in bind, not the field order. Swapping same-typed
     * arguments still compiles.
     */
    public MailBoxMetaFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView messageCountTextView, @NonNull TextView deleteMailBoxTitle, @NonNull Button deleteAllMailButton, @NonNull RelativeLayout deleteMailBoxLayout, @NonNull Button deleteMessageButton, @NonNull TextView headerTextView) {
        this.rootView = rootView;
        this.messageCountTextView = messageCountTextView;
        this.deleteMailBoxTitle = deleteMailBoxTitle;
        this.deleteAllMailButton = deleteAllMailButton;
        this.deleteMailBoxLayout = deleteMailBoxLayout;
        this.deleteMessageButton = deleteMessageButton;
        this.headerTextView = headerTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MailBoxMetaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MailBoxMetaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root for bind to cast. Parent only supplies
        // layout parameters here.
        View root = inflater.inflate(2131558644, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxMetaFragmentBinding bind(@NonNull View rootView) {
        // id always names the last required lookup, so the exception reports the first missing
        // view.
        int id = 2131362360;
        TextView messageCountTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362360);
        if (messageCountTextView != null) {
            id = 2131362382;
            // This ID is also used in MailBoxItemBinding. Lookups search only below this rootView,
            // so the two layouts do not clash.
            TextView deleteMailBoxTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131362382);
            if (deleteMailBoxTitle != null) {
                id = 2131362408;
                Button deleteAllMailButton = (Button) ViewBindings.findChildViewById(rootView, 2131362408);
                if (deleteAllMailButton != null) {
                    id = 2131362675;
                    RelativeLayout deleteMailBoxLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131362675);
                    if (deleteMailBoxLayout != null) {
                        id = 2131363665;
                        Button deleteMessageButton = (Button) ViewBindings.findChildViewById(rootView, 2131363665);
                        if (deleteMessageButton != null) {
                            id = 2131363938;
                            TextView headerTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131363938);
                            if (headerTextView != null) {
                                // The root must be a RelativeLayout, or this cast throws
                                // ClassCastException.
                                return new MailBoxMetaFragmentBinding((RelativeLayout) rootView, messageCountTextView, deleteMailBoxTitle, deleteAllMailButton, deleteMailBoxLayout, deleteMessageButton, headerTextView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
