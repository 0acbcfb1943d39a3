/*
 * Hosts a two-tab page: tab 0 shows ExChangePageFragment, which gets this fragment's arguments,
 * and tab 1 shows RedeemPageFragment. onActivityCreated reads the CouponsType and CouponsNum
 * arguments, and selectInitialTab sets up the tab host, adds the tabs and picks the starting tab
 * from those values and the login state. The history tab's touch listener stops logged-out users
 * and shows a login dialog. Each tab change logs a screen view, and onResume and ensureTitle set
 * the title bar from the page key or a default.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.utility.VodUtility;

public class ExChangeRedeemPageFragment extends BaseFragment {
    public Bundle args;

    /**
     * Title bar text, parsed from PAGE_KEY in onResume; it falls back to T277 when parsing fails
     * or gives an empty string.
     */
    public String statusText = "";

    @Override
    public void onFragmentShown() {
    }

    @Override
    public void ensureTitle() {
        // context is cast to Activity, so this fragment must be attached to an Activity context.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() &&
            !isRemoving() && context != null && !((Activity) context).isFinishing()) {
            if (TextUtils.isEmpty(statusText)) {
                statusText = getString(R.string.T277);
            }
            VodUtility.setTitleBar(context, statusText);
        }
    }

    /**
     * Tabs are added in a fixed order, so selectInitialTab can address them by index (0 for entry,
     * 1 for history). Each tab's tag is its indicator string, which onTabChanged compares against.
     */
    public final void addTabs(PageControl controls) {
        controls.tabHost.clearAllTabs();

        String exChangeTabIndicator = getString(R.string.T275);
        android.widget.TabHost.TabSpec exChangePageTabSpec = controls.tabHost.newTabSpec(exChangeTabIndicator)
                .setIndicator(createTabIndicator(controls.tabHost.getContext(), exChangeTabIndicator));
        // Passing args on lets a CouponsNum given to this page prefill the entry tab's field.
        controls.tabHost.addTab(exChangePageTabSpec, ExChangePageFragment.class, args);

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A logged-out ACTION_DOWN is consumed by returning true, so the tab does not
                // switch and a login dialog appears instead; all other cases return false and
                // normal tab handling goes on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!VodUtility.isLoggedIn(context)) {
                        VodAlert.getInstance().showLoginDialog(context, false);
                        return true;
                    }
                }
                return false;
            }
        };

        String redeemTabIndicator = getString(R.string.title_promocode_redeem_history);
        android.widget.TabHost.TabSpec repondShippingTabSpec =
                controls.tabHost.newTabSpec(redeemTabIndicator)
                        .setIndicator(createTouchableTabView(controls.tabHost.getContext(), redeemTabIndicator, touchListener));
        controls.tabHost.addTab(repondShippingTabSpec, RedeemPageFragment.class, null);

        // log the screen view on tab change
        controls.tabHost.setOnTabChangedListener(tabId -> onTabChanged(tabId));
    }

    /**
     * The tab host must be set up before addTabs. A logged-in user with type "r" and a non-empty
     * code starts on tab 0; any other logged-in case starts on tab 1. A logged-out user is moved
     * back to tab 0 and shown a login dialog; for example, no arguments while logged out ends on
     * tab 0.
     */
    public final void selectInitialTab(View view, String tabName, String paraStr) {
        if (view == null) {
            return;
        }
        FirebaseManager.logActionEvent("Click", getString(R.string.PromoCode_Tab), null);
        PageControl controls = new PageControl();
        controls.tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        controls.tabHost.setup(this.getContext(), this.getChildFragmentManager(), R.id.tabcontent);
        addTabs(controls);

        if (VodUtility.isLoggedIn(context) && !TextUtils.isEmpty(tabName) &&
                "r".equalsIgnoreCase(tabName) &&
                !TextUtils.isEmpty(paraStr)) {
            controls.tabHost.setCurrentTab(0);
        } else {
            controls.tabHost.setCurrentTab(1);
            if (!VodUtility.isLoggedIn(context)) {
                controls.tabHost.setCurrentTab(0);
                VodAlert.getInstance().showLoginDialog(context, false);
            }
        }
    }

    /**
     * A plain indicator with neither click nor touch listener.
     */
    public final View createTabIndicator(Context context, final String tabIndicator) {
        return buildTabView(context, tabIndicator, null, null);
    }

    public final View buildTabView(Context context, String title, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the tab host attaches it itself.
        View tabLayoutView = inflater.inflate(R.layout.pages_sub_title, null);
        tabLayoutView.setBackgroundResource(R.drawable.tab_bkg);
        TextView textView = tabLayoutView.findViewById(R.id.title);
        textView.setText(title);
        textView.setTextColor(getResources().getColorStateList(R.color.tab_title_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.create("PingFangTC-Medium", Typeface.NORMAL));
        textView.setAllCaps(true);

        if (clickListener != null) {
            tabLayoutView.setOnClickListener(clickListener);
        }
        if (touchListener != null) {
            tabLayoutView.setOnTouchListener(touchListener);
        }
        return tabLayoutView;
    }

    public final View createTouchableTabView(Context context, String tabTitle, View.OnTouchListener touchListener) {
        return createTabViewWithTouch(context, tabTitle, touchListener);
    }

    /**
     * Only adds the touch listener; no click listener is ever passed on this path.
     */
    public final View createTabViewWithTouch(Context context, String title, View.OnTouchListener touchListener) {
        return buildTabView(context, title, null, touchListener);
    }

    /**
     * tabName is the tab's tag, which equals its indicator text; a tag matching neither string
     * logs nothing.
     */
    public final void onTabChanged(final String tabName) {
        if (tabName.equals(getString(R.string.T275))) {
            FirebaseManager.logScreenView(getString(R.string.PromoCode_Screen_Redeem),
                    "ExChangeRedeemPageFragment");
        } else if (tabName.equals(getString(R.string.title_promocode_redeem_history))) {
            FirebaseManager.logScreenView(getString(R.string.PromoCode_Screen_Redeem_History),
                    "ExChangeRedeemPageFragment");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String couponsType;
        String couponsNum;
        super.onActivityCreated(savedInstanceState);
        if (args == null) {
            args = getArguments();
        }
        couponsType = "";
        couponsNum = "";
        // Both keys must be present; if only one is, both values stay empty and selectInitialTab
        // treats the page as having no code.
        if (args.containsKey("CouponsType") &&
                args.containsKey("CouponsNum")) {
            couponsType = args.getString("CouponsType");
            couponsNum = args.getString("CouponsNum");
        }
        selectInitialTab(getView(), couponsType, couponsNum);

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse-and-detach scheme as the entry page, so the tab host is not inflated twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pages_exchange_redeem, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog left open, for example by a redeem started in the child tab.
        VodAlert.getInstance().dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            try {
                statusText = VodUtility.parseTitle(getArguments().getString(VodUtility.PAGE_KEY));
            } catch (Exception e) {
                statusText = getString(R.string.T277);
            }
            if (TextUtils.isEmpty(statusText)) {
                statusText = getString(R.string.T277);
            }
            VodUtility.setTitleBar(context, statusText);
            // The shared resume flag is cleared from 1 to 0 each time this page resumes while
            // visible.
            if (VodUtility.resumeFlag == 1) {
                VodUtility.resumeFlag = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public class PageControl {
        public FragmentTabHost tabHost;
    }
}
