/*
 * Holds references to the views of the mail_box_meta_fragment layout: a message count, a header, a
 * delete section with its title, and two buttons. The inflate overloads inflate the layout and
 * call bind on its root. bind looks up all six child views in a fixed order and throws on the
 * first missing one. Otherwise it builds an immutable binding.
 */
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
import com.ixvinix.myVideo.R;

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
     * Parameters are in bind's lookup order, not field order. Three are TextViews and two are
     * Buttons, so swapped arguments of the same type still compile.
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
        // Inflates detached, with no parent to give the root layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MailBoxMetaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root for bind. A non-null parent still sets the root's
        // layout params, and attachToParent true requires one.
        View root = inflater.inflate(R.layout.mail_box_meta_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MailBoxMetaFragmentBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so on failure it names the view that was not found.
        int id = R.id.message_count_text_view;
        TextView messageCountTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.message_count_text_view);
        if (messageCountTextView != null) {
            // The delete section title is read from the mail_item_title id, which is also the id
            // MailBoxItemBinding uses for its title.
            id = R.id.mail_item_title;
            TextView deleteMailBoxTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.mail_item_title);
            if (deleteMailBoxTitle != null) {
                id = R.id.delete_all_mail_button;
                Button deleteAllMailButton = (Button) ViewBindings.findChildViewById(rootView, R.id.delete_all_mail_button);
                if (deleteAllMailButton != null) {
                    id = R.id.delete_mail_box_layout;
                    RelativeLayout deleteMailBoxLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.delete_mail_box_layout);
                    if (deleteMailBoxLayout != null) {
                        id = R.id.delete_message_button;
                        Button deleteMessageButton = (Button) ViewBindings.findChildViewById(rootView, R.id.delete_message_button);
                        if (deleteMessageButton != null) {
                            id = R.id.header_text_view;
                            TextView headerTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.header_text_view);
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
        // For example, a missing delete_message_button leaves id at R.id.delete_message_button,
        // and the message ends with id/delete_message_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
