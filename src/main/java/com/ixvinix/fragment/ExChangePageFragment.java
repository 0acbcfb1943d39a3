/*
 * Provides a screen where a user enters a promo code and redeems it. The code is checked on the UI
 * thread; the request then runs on a background thread, and its result comes back through
 * resultHandler. A tap on the redeem button reads the field into couponCode and checks it. If the
 * user is logged out, it sets the static pendingRedeem flag and shows a login dialog, and onResume
 * redeems later once a login exists. bindViews must run before any showError call, because error
 * display dereferences codeInputLayout and errorIcon.
 */
package com.ixvinix.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.FindMyVideoPropertiesAndDefaultPayTypeModel;
import com.ixvinix.runnable.VoucherContentChangeRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.Voucher;

import java.util.regex.Pattern;

public class ExChangePageFragment extends BaseFragment {
    public Bundle args;

    /**
     * Static, so it is shared by every instance; it is set on a logged-out redeem tap and consumed
     * by the next qualifying onResume.
     */
    public static boolean pendingRedeem;
    public EditText codeInput;
    public ImageView errorIcon;
    public Button redeemButton;
    public TextInputLayout codeInputLayout;
    public LinearLayout layoutTop;
    public LinearLayout layoutBottom;
    /**
     * The runnable for the latest request; redeemVoucher stops the previous one before replacing
     * it.
     */
    public VoucherContentChangeRunnable redeemRunnable;
    /**
     * Reset to false in onCreate; onResume shows the progress dialog only when this is true and a
     * login exists.
     */
    public boolean alertShown = false;
    /**
     * Copied raw from the input field on each button tap; redeemVoucher reads it, including when
     * redeem is resumed after login.
     */
    public String couponCode = "";
    public String pageTitle = "";
    // Receives the result of the voucher redeem request
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 24 and arg1 7 are handled here; every other message goes
            // straight to super. The progress dialog is dismissed before branching, so it closes
            // on success and on failure.
            if (msg.what == 24 && msg.arg1 == 7) {
                Voucher voucher = (Voucher) msg.obj;
                VodAlert.getInstance().dismissProgressDialog();
                if (voucher == null || voucher.getErrorCode() != 0) {
                    // A null voucher gets the generic server text, and a non-zero error code gets
                    // the service's own text; either is then wrapped in the s5ProductNotSupport
                    // format string.
                    String errorDetail = voucher == null ? TwmApplication.getAppResources().getString(R.string.serverIssueMsg) : VodUtility.getServiceErrorMessage(context, voucher);
                    String fullMessage = TwmApplication.getAppResources().getString(R.string.s5ProductNotSupport, errorDetail);
                    displayError(ExChangePageFragment.this, fullMessage);
                } else {
                    displayError(ExChangePageFragment.this, null);
                    // Redeem type "m" (any case) only shows the redeem dialog, with the code,
                    // package id and status message; it neither clears the input nor navigates.
                    if ("m".equalsIgnoreCase(voucher.getRedeemType())) {
                        VodAlert.getInstance().showRedeemDialog(context, getCouponCode(ExChangePageFragment.this), voucher.getPackageId(), voucher.getStatus().getMessage());
                    } else {
                        String redeemName = voucher.getRedeemName();
                        VodAlert.getInstance().showVoucherDialog(context, voucher, true);
                        new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, null);
                        resetInput(ExChangePageFragment.this);
                        // Navigation after success: type "s" (any case) opens the service record
                        // action, and any other type, null included, opens the MyRent coupon page.
                        String redeemType = voucher.getRedeemType();
                        if (redeemType != null && redeemType.toLowerCase().equals("s")) {
                            VodUtility.openAction(context, "ServiceRecord:");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString(VodUtility.PAGE_KEY, "MyRent:");
                            CanvasMgr.getInstance().openCouponPage(bundle);
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs from the handler after the network thread returns, so it skips the reset when the
     * fragment is hidden, being removed, detached or its activity is finishing.
     */
    public final void clearInput() {
        if (context != null && !isHidden() && !isRemoving() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                codeInput = (EditText) getView().findViewById(R.id.edittext);
                codeInput.setText("");
            }
        }
    }

    /**
     * An empty or null couponsNum leaves the field as inflated. showError is called only after
     * errorIcon and codeInputLayout are bound, because setErrorState uses both.
     */
    public final void bindViews(String couponsNum) {
        codeInput = (EditText) getView().findViewById(R.id.edittext);
        if (!TextUtils.isEmpty(couponsNum)) {
            codeInput.setText(couponsNum);
        }
        errorIcon = (ImageView) getView().findViewById(R.id.edittext_error_icon);
        codeInputLayout = (TextInputLayout) getView().findViewById(R.id.redeem_code_layout);
        codeInputLayout.setTypeface(Typeface.create("PingFangTC-Regular", Typeface.NORMAL));
        showError(null);
        redeemButton = (Button) getView().findViewById(R.id.redeemBtn);
        layoutTop = (LinearLayout) getView().findViewById(R.id.layout_top);
        layoutBottom = (LinearLayout) getView().findViewById(R.id.layout_bottom);
    }

    /**
     * Called from the button path and from onResume after login. The result does not return here
     * but arrives later in resultHandler; with no network, only a dialog is shown and no thread
     * starts.
     */
    public final void redeemVoucher() {
        if (TextUtils.isEmpty(couponCode)) {
            showError(getString(R.string.T713));
            return;
        }
        showError(null);
        if (VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showProgressDialog(context);
            if (redeemRunnable != null) {
                redeemRunnable.stop();
            }
            // Uses the shared static session id at the moment of the call, so a login completed
            // just before onResume is picked up.
            redeemRunnable = new VoucherContentChangeRunnable(resultHandler, context, couponCode, VodUtility.sessionId);
            new Thread(redeemRunnable).start();
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
        }
    }

    public final void setErrorState(boolean isError, String message) {
        codeInputLayout.setErrorEnabled(isError);
        if (isError) {
            errorIcon.setVisibility(View.VISIBLE);
            codeInputLayout.setError(message);
        } else {
            // INVISIBLE instead of GONE keeps the icon's space, so the layout does not shift when
            // errors toggle.
            errorIcon.setVisibility(View.INVISIBLE);
            codeInputLayout.setError(null);
        }
    }

    public final void showError(String errorMessage) {
        // Null and empty both clear the error; for example, showError("") becomes
        // setErrorState(false, ""), which sets the error to null.
        setErrorState(errorMessage != null ? !errorMessage.isEmpty() : false, errorMessage);
    }

    private void setupRedeemButton() {
        if (getView() == null) {
            return;
        }
        // Needs redeemButton from bindViews, which is why onActivityCreated calls bindViews first.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseManager.logActionEvent("Click", getString(R.string.PromoCode_Button_Redeem), null);
                displayError(ExChangePageFragment.this, null);
                // only letters and digits are accepted
                final Pattern pattern = Pattern.compile("^[A-Za-z0-9]+");
                // The text is not trimmed, so stray spaces fail the pattern check rather than
                // being removed.
                setCouponCode(ExChangePageFragment.this, getCodeInput(ExChangePageFragment.this).getText().toString());
                if (TextUtils.isEmpty(getCouponCode(ExChangePageFragment.this))) {
                    displayError(ExChangePageFragment.this, getString(R.string.T713));
                } else if (!pattern.matcher(getCouponCode(ExChangePageFragment.this)).matches()) {
                    displayError(ExChangePageFragment.this, getString(R.string.s6_2));
                } else {
                    if (!VodUtility.isLoggedIn(context)) {
                        // Defers the redeem: after login, onResume sees this flag and calls
                        // redeemVoucher with the couponCode just stored.
                        pendingRedeem = true;
                        VodAlert.getInstance().showLoginDialog(context, false);
                    } else {
                        startRedeem(ExChangePageFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentShown() {
    }

    @Override
    public void ensureTitle() {
        // Only fills a missing title; a title already set by onResume is kept.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.T275);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String couponsNum;
        super.onActivityCreated(savedInstanceState);
        // Arguments are cached on first use; containsKey below needs a Bundle, so this fragment
        // must be created with arguments or have args set beforehand.
        if (args == null) {
            args = getArguments();
        }
        // prefill the coupon code passed in the arguments, if any
        couponsNum = "";
        if (args.containsKey("CouponsNum")) {
            couponsNum = args.getString("CouponsNum");
        }
        bindViews(couponsNum);
        setupRedeemButton();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. It is detached from any
        // old parent first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pages_exchange, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog still open from a pending request so it does not outlive the
        // page.
        VodAlert.getInstance().dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (!isHidden()) {
                if (!isRemoving()) {
                    try {
                        // Any parse failure, or an empty result below, falls back to the T275
                        // title.
                        pageTitle = VodUtility.parseTitle(getArguments().getString(VodUtility.PAGE_KEY));
                    } catch (Exception e) {
                        pageTitle = getString(R.string.T275);
                    }
                    if (TextUtils.isEmpty(pageTitle)) {
                        pageTitle = getString(R.string.T275);
                    }
                    if (VodUtility.resumeFlag == 1) {
                        VodUtility.resumeFlag = 0;
                    }

                    if (alertShown && VodUtility.isLoggedIn(context)) {
                        VodAlert.getInstance().showProgressDialog(context);
                    }

                    // The flag is cleared before redeeming, so the deferred request runs once;
                    // otherwise the leftover error text is cleared.
                    if (VodUtility.isLoggedIn(context) && pendingRedeem) {
                        pendingRedeem = false;
                        redeemVoucher();
                    } else {
                        showError(null);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (!isHidden()) {
                if (!isRemoving()) {
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These static accessors are what the anonymous handler and click listener call, passing
     * ExChangePageFragment.this.
     */
    public static EditText getCodeInput(ExChangePageFragment fragment) {
        return fragment.codeInput;
    }

    public static String getCouponCode(ExChangePageFragment fragment) {
        return fragment.couponCode;
    }

    public static void setCouponCode(ExChangePageFragment fragment, String couponCode) {
        fragment.couponCode = couponCode;
    }

    public static void resetInput(ExChangePageFragment fragment) {
        fragment.clearInput();
    }

    public static void startRedeem(ExChangePageFragment fragment) {
        fragment.redeemVoucher();
    }

    public static void displayError(ExChangePageFragment fragment, String errorMessage) {
        fragment.showError(errorMessage);
    }
}
