/*
 * Shows the notes of a limited-time promotion. On each resume it reads the passed item, puts the
 * promotion description into the title and the note into the body, and reports the screen view.
 * The inflated root view is cached and reused when the view is recreated.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.constant.LimitPromoExplainItem;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.promotionDetail;

public class LimitPreferExplainFragment extends BaseFragment {

    public Bundle args;
    public LimitPromoExplainItem explainItem;
    public TextView titleView;
    public TextView descriptionView;


    @Override
    public void onWaitViewShow() {
    }

    @Override
    public void onWaitViewHide() {
        VodUtility.sendScreenName(context, getString(R.string.noticeonservicesuspension));
    }


    private void initRootView() {
        getView();
    }

    private void bindViews() {
        titleView = getView().findViewById(R.id.promotion_title);
        descriptionView = getView().findViewById(R.id.promotion_desc);
    }

    public final void showExplain(LimitPromoExplainItem item) {
        promotionDetail detail = item.getDetail();
        String title = detail.getPromotionDesc();
        String desc = detail.getNote();
        titleView.setText(title);
        descriptionView.setText(desc);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRootView();
        if (getView() != null) {
            // Focus in touch mode lets the root view receive key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
        bindViews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments and the root view are kept once set, so a recreated view reuses the first
        // inflation.
        if (args == null) {
            args = getArguments();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_limitpref_explain, container, false);
        }

        //detach the cached root view from its previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so adding the cached view to a new container would
        // throw while it is still attached to the old one.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        explainItem = null;
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume; showExplain needs the views bound in onActivityCreated.
        explainItem = (LimitPromoExplainItem) getArguments().getSerializable("limitExpDetail");
        showExplain(explainItem);

        // A pending flag of 1 is reset to 0; any other value is left as it is.
        if (VodUtility.pendingFlag == 1) {
            VodUtility.pendingFlag = 0;
        }

        VodUtility.sendScreenName(context, getString(R.string.noticeonservicesuspension));
        FirebaseManager.logScreenView(getString(R.string.limited_promo), "LimitPreferExplainFragment");
    }
}
