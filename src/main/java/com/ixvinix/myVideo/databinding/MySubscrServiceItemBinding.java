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

/**
 * Eighteen required child views under a LinearLayout root. The first one not found aborts bind
 * with an exception.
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

    @NonNull
    public final Space tempSpace1;

    @NonNull
    public final Space tempSpace2;

    @NonNull
    public final Space tempSpace3;

    @NonNull
    public final Space tempSpace4;

    /**
     * Arguments follow the lookup order in bind, not the field order. Ten TextViews, three
     * LinearLayouts and four Spaces share types, so a swapped argument compiles and silently binds
     * the wrong view.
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
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySubscrServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root that bind casts. Parent only
        // contributes layout parameters.
        View root = inflater.inflate(2131558791, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MySubscrServiceItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each required lookup. For example, if every view up to noteTv is
        // found and noteTv is not, id is 2131363391 when the exception is built.
        int id = 2131362157;
        TextView actionValTv = (TextView) ViewBindings.findChildViewById(rootView, 2131362157);
        if (actionValTv != null) {
            id = 2131362270;
            TextView categoryTv = (TextView) ViewBindings.findChildViewById(rootView, 2131362270);
            if (categoryTv != null) {
                id = 2131362371;
                TextView dateTime = (TextView) ViewBindings.findChildViewById(rootView, 2131362371);
                if (dateTime != null) {
                    id = 2131362372;
                    TextView movieNameTv = (TextView) ViewBindings.findChildViewById(rootView, 2131362372);
                    if (movieNameTv != null) {
                        id = 2131362383;
                        LinearLayout chargeViaTvstableLinearParent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362383);
                        if (chargeViaTvstableLinearParent != null) {
                            id = 2131362384;
                            TextView detailTv = (TextView) ViewBindings.findChildViewById(rootView, 2131362384);
                            if (detailTv != null) {
                                id = 2131362801;
                                // The four Space views are required as well. A layout missing any
                                // one of them fails bind even though they show nothing.
                                Space tempSpace1 = (Space) ViewBindings.findChildViewById(rootView, 2131362801);
                                if (tempSpace1 != null) {
                                    id = 2131362802;
                                    Space tempSpace2 = (Space) ViewBindings.findChildViewById(rootView, 2131362802);
                                    if (tempSpace2 != null) {
                                        id = 2131362803;
                                        Space tempSpace3 = (Space) ViewBindings.findChildViewById(rootView, 2131362803);
                                        if (tempSpace3 != null) {
                                            id = 2131362804;
                                            Space tempSpace4 = (Space) ViewBindings.findChildViewById(rootView, 2131362804);
                                            if (tempSpace4 != null) {
                                                id = 2131363391;
                                                TextView noteTv = (TextView) ViewBindings.findChildViewById(rootView, 2131363391);
                                                if (noteTv != null) {
                                                    id = 2131363392;
                                                    LinearLayout chargeViaTvParent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363392);
                                                    if (chargeViaTvParent != null) {
                                                        id = 2131363541;
                                                        TextView chargeViaTv = (TextView) ViewBindings.findChildViewById(rootView, 2131363541);
                                                        if (chargeViaTv != null) {
                                                            id = 2131363670;
                                                            TextView amountTv = (TextView) ViewBindings.findChildViewById(rootView, 2131363670);
                                                            if (amountTv != null) {
                                                                id = 2131363673;
                                                                TextView orderCodeTv = (TextView) ViewBindings.findChildViewById(rootView, 2131363673);
                                                                if (orderCodeTv != null) {
                                                                    id = 2131363675;
                                                                    LinearLayout iconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363675);
                                                                    if (iconLayout != null) {
                                                                        id = 2131363676;
                                                                        ImageView iconIv = (ImageView) ViewBindings.findChildViewById(rootView, 2131363676);
                                                                        if (iconIv != null) {
                                                                            id = 2131364064;
                                                                            TextView descTv = (TextView) ViewBindings.findChildViewById(rootView, 2131364064);
                                                                            if (descTv != null) {
                                                                                // The root must be a LinearLayout, or this cast
                                                                                // throws ClassCastException.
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
        // The resource name of the first missing view becomes the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
