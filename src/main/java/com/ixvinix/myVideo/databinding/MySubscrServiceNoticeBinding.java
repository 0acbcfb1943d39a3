/*
 * Wraps the root of the my_subscr_service_notice layout, a LinearLayout with no child views
 * exposed. The inflate overloads inflate the layout and pass the root to bind, which only checks
 * it and wraps it.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myVideo.R;
import java.util.Objects;

public final class MySubscrServiceNoticeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    public MySubscrServiceNoticeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MySubscrServiceNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySubscrServiceNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root for bind; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.my_subscr_service_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MySubscrServiceNoticeBinding bind(@NonNull View rootView) {
        // No child lookups are done here. A null rootView throws NullPointerException with the
        // message rootView.
        Objects.requireNonNull(rootView, "rootView");
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new MySubscrServiceNoticeBinding((LinearLayout) rootView);
    }
}
