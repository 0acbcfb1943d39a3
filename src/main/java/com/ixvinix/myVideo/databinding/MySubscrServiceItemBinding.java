/*
 * Holds references to every view of one my_subscr_service_item layout: ten text views, four
 * LinearLayouts besides the root, an icon image and four Space views. The inflate overloads
 * inflate the layout and hand its root to bind. bind looks up all eighteen child views in a fixed
 * nested order and treats every one as required. The first null result ends the search and throws
 * an exception that names the missing id. Otherwise bind passes the views to the constructor,
 * which stores them in final fields.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvinix.myVideo.R;

/**
 * No field is optional, so a layout variant that leaves out any bound view cannot be bound by this
 * class.
 */
public final class MySubscrServiceItemBinding implements ViewBinding {

    @NonNull
    public final TextView actionValTv;

    @NonNull
    public final TextView amountTv;

    @NonNull
    public final TextView categoryTv;

    @NonNull
    public final TextView chargeViaTv;

    @NonNull
    public final LinearLayout chargeViaTvParent;

    @NonNull
    public final LinearLayout chargeViaTvstableLinearParent;

    @NonNull
    public final TextView dateTime;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView detailTv;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final LinearLayout iconLayout;

    @NonNull
    public final TextView movieNameTv;

    @NonNull
    public final TextView noteTv;

    @NonNull
    public final TextView orderCodeTv;

    @NonNull
    public final LinearLayout rootView;

    /**
     * The Space views are required just like the text views; removing any of them from the layout
     * makes bind throw.
     */
    @NonNull
    public final Space tempSpace1;

    @NonNull
    public final Space tempSpace2;

    @NonNull
    public final Space tempSpace3;

    @NonNull
    public final Space tempSpace4;

    /**
     * Nineteen parameters, ten of them TextViews, are in bind's lookup order, not field order. Two
     * TextViews passed in swapped positions still compile and would put text in the wrong view.
     */
    public MySubscrServiceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView actionValTv, @NonNull TextView categoryTv, @NonNull TextView dateTime, @NonNull TextView movieNameTv, @NonNull LinearLayout chargeViaTvstableLinearParent, @NonNull TextView detailTv, @NonNull Space tempSpace1, @NonNull Space tempSpace2, @NonNull Space tempSpace3, @NonNull Space tempSpace4, @NonNull TextView noteTv, @NonNull LinearLayout chargeViaTvParent, @NonNull TextView chargeViaTv, @NonNull TextView amountTv, @NonNull TextView orderCodeTv, @NonNull LinearLayout iconLayout, @NonNull ImageView iconIv, @NonNull TextView descTv) {
        this.rootView = rootView;
        this.actionValTv = actionValTv;
        this.categoryTv = categoryTv;
        this.dateTime = dateTime;
        this.movieNameTv = movieNameTv;
        this.chargeViaTvstableLinearParent = chargeViaTvstableLinearParent;
        this.detailTv = detailTv;
        this.tempSpace1 = tempSpace1;
        this.tempSpace2 = tempSpace2;
        this.tempSpace3 = tempSpace3;
        this.tempSpace4 = tempSpace4;
        this.noteTv = noteTv;
        this.chargeViaTvParent = chargeViaTvParent;
        this.chargeViaTv = chargeViaTv;
        this.amountTv = amountTv;
        this.orderCodeTv = orderCodeTv;
        this.iconLayout = iconLayout;
        this.iconIv = iconIv;
        this.descTv = descTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MySubscrServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the item root has no parent-derived layout params and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySubscrServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the call return the item root rather than the parent, so bind
        // searches the right tree. A non-null parent still supplies layout params, and
        // attachToParent true requires one.
        View root = inflater.inflate(R.layout.my_subscr_service_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MySubscrServiceItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each required lookup. For example, if every view up to noteTv is
        // found and noteTv is not, id is R.id.note_tv when the exception is built.
        int id = R.id.action_val_tv;
        // bind fails fast. With several views missing, only the first in this order is reported,
        // so fixing it can expose the next one on a later run.
        TextView actionValTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.action_val_tv);
        if (actionValTv != null) {
            id = R.id.category_tv;
            TextView categoryTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.category_tv);
            if (categoryTv != null) {
                id = R.id.date_time;
                TextView dateTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.date_time);
                if (dateTime != null) {
                    id = R.id.movie_name_tv;
                    TextView movieNameTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.movie_name_tv);
                    if (movieNameTv != null) {
                        id = R.id.charge_via_tvstable_linear_parent;
                        // The lookup uses the exact id charge_via_tvstable_linear_parent, which
                        // matches the field name only after conversion to camel case.
                        LinearLayout chargeViaTvstableLinearParent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.charge_via_tvstable_linear_parent);
                        if (chargeViaTvstableLinearParent != null) {
                            id = R.id.detail_tv;
                            TextView detailTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.detail_tv);
                            if (detailTv != null) {
                                id = R.id.temp_space1;
                                // Each Space is cast from the found view; a view with that id of
                                // another type throws ClassCastException here instead of returning
                                // null.
                                Space tempSpace1 = (Space) ViewBindings.findChildViewById(rootView, R.id.temp_space1);
                                if (tempSpace1 != null) {
                                    id = R.id.temp_space2;
                                    Space tempSpace2 = (Space) ViewBindings.findChildViewById(rootView, R.id.temp_space2);
                                    if (tempSpace2 != null) {
                                        id = R.id.temp_space3;
                                        Space tempSpace3 = (Space) ViewBindings.findChildViewById(rootView, R.id.temp_space3);
                                        if (tempSpace3 != null) {
                                            id = R.id.temp_space4;
                                            Space tempSpace4 = (Space) ViewBindings.findChildViewById(rootView, R.id.temp_space4);
                                            if (tempSpace4 != null) {
                                                id = R.id.note_tv;
                                                TextView noteTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.note_tv);
                                                if (noteTv != null) {
                                                    id = R.id.charge_via_tv_parent;
                                                    // The parent layout and the charge text inside it
                                                    // have separate ids and are both required.
                                                    LinearLayout chargeViaTvParent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.charge_via_tv_parent);
                                                    if (chargeViaTvParent != null) {
                                                        id = R.id.charge_via_tv;
                                                        TextView chargeViaTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.charge_via_tv);
                                                        if (chargeViaTv != null) {
                                                            id = R.id.amount_tv;
                                                            TextView amountTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.amount_tv);
                                                            if (amountTv != null) {
                                                                id = R.id.order_code_tv;
                                                                TextView orderCodeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.order_code_tv);
                                                                if (orderCodeTv != null) {
                                                                    id = R.id.icon_layout;
                                                                    LinearLayout iconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.icon_layout);
                                                                    if (iconLayout != null) {
                                                                        id = R.id.icon_iv;
                                                                        ImageView iconIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_iv);
                                                                        if (iconIv != null) {
                                                                            id = R.id.desc_tv;
                                                                            TextView descTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_tv);
                                                                            if (descTv != null) {
                                                                                // Adding a view to this binding needs a field, a
                                                                                // constructor parameter, an id assignment, a lookup
                                                                                // with its null check here, and a matching argument
                                                                                // in this call.
                                                                                return new MySubscrServiceItemBinding((LinearLayout) rootView, actionValTv, categoryTv, dateTime, movieNameTv, chargeViaTvstableLinearParent, detailTv, tempSpace1, tempSpace2, tempSpace3, tempSpace4, noteTv, chargeViaTvParent, chargeViaTv, amountTv, orderCodeTv, iconLayout, iconIv, descTv);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so a missing amount_tv produces
        // a message ending with id/amount_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
