/*
 * Wraps the root of the purchase_history_divider layout, a ConstraintLayout with no child views
 * exposed. inflate inflates the layout and calls bind, which checks the root is non-null and wraps
 * it.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myVideo.R;
import java.util.Objects;

public final class PurchaseHistoryDividerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public PurchaseHistoryDividerBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PurchaseHistoryDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root for bind. attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.purchase_history_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurchaseHistoryDividerBinding bind(@NonNull View rootView) {
        // The only check: a null rootView throws NullPointerException with the message rootView.
        Objects.requireNonNull(rootView, "rootView");
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new PurchaseHistoryDividerBinding((ConstraintLayout) rootView);
    }
}
