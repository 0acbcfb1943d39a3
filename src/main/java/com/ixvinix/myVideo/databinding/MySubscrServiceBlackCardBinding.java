/*
 * Binds the my_subscr_service_black_card layout: a ConstraintLayout root and one required
 * physical_card_tv text view. The inflate overloads inflate the layout and pass its root to bind.
 * bind throws if the text view is missing and otherwise returns the binding.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

public final class MySubscrServiceBlackCardBinding implements ViewBinding {

    @NonNull
    public final TextView physicalCardTv;

    @NonNull
    public final ConstraintLayout rootView;

    public MySubscrServiceBlackCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView physicalCardTv) {
        this.rootView = rootView;
        this.physicalCardTv = physicalCardTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MySubscrServiceBlackCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySubscrServiceBlackCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root for bind. attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.my_subscr_service_black_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MySubscrServiceBlackCardBinding bind(@NonNull View rootView) {
        int id = R.id.physical_card_tv;
        TextView physicalCardTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.physical_card_tv);
        if (physicalCardTv != null) {
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new MySubscrServiceBlackCardBinding((ConstraintLayout) rootView, physicalCardTv);
        }
        // Reached only when physical_card_tv is absent, so the message always ends with
        // id/physical_card_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
