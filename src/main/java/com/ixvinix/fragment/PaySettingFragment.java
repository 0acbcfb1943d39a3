/*
 * Shows a payment settings screen with an invoice button and keeps its title bar text up to date.
 * A click on the invoice button goes from onInvoiceClick to openUrlWithToken. When a uid and an
 * SSO session are both present, openUrlWithToken asks VodUtility for a redirect token
 * asynchronously, and UrlHandler later passes the reply through dispatchOpenUrl to
 * openExternalUrl; otherwise the page opens at once without a token. payMessage is shared by
 * onResume and refreshPayContent as the title text, and isInward picks between setTitle with a
 * title bar refresh or VodUtility's own title bar.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentPaySettingBinding;
import com.ixvinix.utility.VodUtility;

import java.lang.ref.WeakReference;

public class PaySettingFragment extends InwardBaseFragment {

    /**
     * Empty means "use the pay_setting_pay_item string"; both onResume and refreshPayContent apply
     * that fallback before showing it.
     */
    public String payMessage = "";


    /**
     * Entry point UrlHandler uses once the token request answers; token may be null.
     */
    public static void dispatchOpenUrl(PaySettingFragment Fragment, String token, String url) {
        Fragment.openExternalUrl(token, url);
    }


    private void setupInvoiceButton() {
        // Returns quietly until the view exists; onActivityCreated calls this after onCreateView
        // has produced the root.
        if (getView() == null) return;

        LinearLayout btnInvoice = getView().findViewById(R.id.btn_pay_setting_invoice_settings);

        if (isInward)
            btnInvoice.setBackground(context.getDrawable(R.drawable.black_white_btn_selector));

        btnInvoice.setOnClickListener(this::onInvoiceClick);
    }


    private void onInvoiceClick(View v) {
        // The cast assumes context is an Activity; a finishing activity gets no browser launch.
        if (context == null || ((Activity) context).isFinishing()) return;
        String url = "https://www.myvideo.net.tw/openInvoice.do?nh=Y&currentURL=https://www.myvideo.net.tw";
        openUrlWithToken(url);
    }


    private void openUrlWithToken(String url) {
        if (TextUtils.isEmpty(url)) return;
        // No token can be requested without both a uid and an SSO session, so the page opens bare;
        // otherwise UrlHandler finishes the open when the reply arrives.
        if (TextUtils.isEmpty(VodUtility.getUid(context)) || TextUtils.isEmpty(VodUtility.getSsoSession(context))) {
            openExternalUrl(null, url);
            return;
        }
        VodUtility.requestRedirectToken(context, new UrlHandler(this, url));
    }


    private void openExternalUrl(String token, String url) {
        try {
            Uri uri = Uri.parse(url);

            // Only a non-empty token is added, so "a?x=1" with token "t" becomes
            // "a?x=1&redirectToken=t", while a null token leaves the url unchanged.
            if (!TextUtils.isEmpty(token))
                uri = uri.buildUpon().appendQueryParameter("redirectToken", token).build();

            // isFLNET=Y is added whenever isTwmLogin is false, independent of the token.
            if (!VodUtility.isTwmLogin(context))
                uri = uri.buildUpon().appendQueryParameter("isFLNET", "Y").build();

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure here, such as no app able to handle the intent, is logged and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(PaySettingFragment.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }


    @Override
    public void refreshPayContent() {
        if (context == null) return;

        // Same fallback as onResume, so a refresh before any resume still shows a title.
        if (TextUtils.isEmpty(payMessage))
            payMessage = context.getString(R.string.pay_setting_pay_item);

        if (isInward) {
            setTitle(payMessage);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, payMessage);
        }
    }


    @Override
    public void onTabUnselected() {
    }


    public static class UrlHandler extends Handler {
        /**
         * Weak references keep the pending token reply from holding the fragment alive.
         */
        public final WeakReference fragmentRef;
        public final WeakReference urlRef;

        public UrlHandler(PaySettingFragment fragment, String url) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.urlRef = new WeakReference<>(url);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected fragment or a finishing activity ends the reply here, so no browser is
            // opened.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            PaySettingFragment fragment = (PaySettingFragment) fragmentRef.get();
            if (fragment.context == null || ((Activity) fragment.context).isFinishing()) return;

            // what == 5000 carries the redirect token in obj
            String token = null;
            // Any other what value opens the page without a token.
            if (msg.what == 5000)
                token = (String) msg.obj;

            PaySettingFragment.dispatchOpenUrl(fragment, token, (String) urlRef.get());
            super.handleMessage(msg);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupInvoiceButton();

        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        } catch (Exception e) {
            Log.w(PaySettingFragment.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read only when argumentBundle has not been set already.
        if (argumentBundle == null) argumentBundle = getArguments();
        FragmentPaySettingBinding binding = FragmentPaySettingBinding.inflate(LayoutInflater.from(context));

        if (isInward) {
            // In inward mode the inflated root goes to addPage, tagged with MemberCenterFragment's
            // simple name, and rootView is returned as it currently stands.
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            // The first inflated root is kept across view recreation and detached from any old
            // parent, since a view that still has a parent cannot be added again.
            rootView = (rootView == null) ? binding.getRoot() : rootView;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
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
        // Title and analytics work is skipped unless canvas 2 is active and the fragment is
        // visible and not being removed.
        if (!CanvasMgr.getInstance().isCanvas2Active()) return;
        if (isHidden() || isRemoving()) return;

        try {
            // A missing arguments bundle throws here and falls back to the default title.
            this.payMessage = VodUtility.parseTitle(getArguments().getString(VodUtility.KEY_PAY_MESSAGE));
        } catch (Exception e) {
            payMessage = context.getString(R.string.pay_setting_pay_item);
        }

        if (TextUtils.isEmpty(payMessage))
            this.payMessage = context.getString(R.string.pay_setting_pay_item);

        if (isInward) {
            setTitle(payMessage);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, payMessage);
        }

        // A screen view is logged on every resume that passes the guards above.
        FirebaseManager.logScreenView(context.getString(R.string.pay_setting), PaySettingFragment.class.getSimpleName());
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!CanvasMgr.getInstance().isCanvas2Active()) return;
        if (isHidden() || isRemoving()) return;
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
