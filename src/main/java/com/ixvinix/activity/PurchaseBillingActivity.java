package com.ixvinix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.MetaEventManager;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.StringTokenizer;

import timber.log.Timber;

public class PurchaseBillingActivity extends BaseActivity {

    public WebView webView;
    public Bundle bundle;
    /**
     * Flow flags copied from the argument bundle by readArguments, each defaulting to false. They
     * stay null if no bundle was stored, and the token handler overwrites common later.
     */
    public Boolean subscribe;
    public Boolean unSubscribe;
    public Boolean ticket;
    public Boolean common;
    public Boolean newSingle;
    public Boolean promotion;
    public Boolean newUnSubscribe;
    public TextView loadingText;
    /**
     * Counts resources loaded since the last page start; onLoadResource uses it to dismiss the
     * progress dialog partway through a page, and onPageStarted resets it.
     */
    public int resourceCount = 0;
    /**
     * Set when the twmvod success address finishes loading, so that the next page started from
     * either gw host is hidden behind the loading text; it is cleared as soon as that page starts.
     */
    public boolean redirecting = false;

    /**
     * Must run before readArguments, because the token reply loads pages into webView and the
     * clients toggle loadingText.
     */
    private void bindViews() {
        webView = findViewById(R.id.wvBilling);
        loadingText = findViewById(R.id.tvLoadingText);
    }

    /**
     * The check now running, or null once its reply has been handled; onStart restarts it only
     * when it is non-null and marked cancelled.
     */
    public CheckUserTokenThread tokenThread = null;
    /**
     * One handler per activity, so stopCheckToken can remove any reply still queued on it.
     */
    public final CheckUserTokenHandler tokenHandler = new CheckUserTokenHandler(this);

    /**
     * Holds the activity through a WeakReference so a queued reply does not keep a destroyed
     * activity alive; replies are ignored once the reference is cleared or the activity is
     * finishing.
     */
    public static class CheckUserTokenHandler extends Handler {

        public WeakReference activityRef;

        public CheckUserTokenHandler(PurchaseBillingActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                PurchaseBillingActivity activity =
                        (PurchaseBillingActivity) activityRef.get();
                if (!activity.isFinishing()) {
                    // Clearing the field marks the check as answered, so onStart will not start
                    // another one.
                    activity.tokenThread = null;
                    // Defaults to the stored user name; a sub-account login replaces it below.
                    String loginName = VodUtility.getUserName(activity);
                    // 5000 is the only code that carries LoginData; 5001, the 901906 value and a
                    // reply carrying an exception message all take the else branch alike.
                    if (msg.what == 5000) {
                        LoginData loginData = (LoginData) msg.obj;
                        SubAccountUtility.Companion.setLoginData(loginData);
                        // The same SSO token is pushed to the library and saved as both the token
                        // and the session.
                        LibApplication.setToken(loginData.getSsoToken());
                        VodUtility.saveToken(activity,
                                loginData.getSsoToken());
                        VodUtility.saveSession(activity,
                                loginData.getSsoToken());
                        if ("Y".equalsIgnoreCase(loginData.getIsSubAccount())) {
                            loginName = loginData.getLoginName();
                            // A sub-account with the payment flag set clears common, so the
                            // confirm page is skipped and the routing below goes to a subscribe or
                            // unsubscribe URL instead.
                            if ("Y".equalsIgnoreCase(loginData.getPaymentFlag())) {
                                activity.common = Boolean.FALSE;
                            }
                        }
                    } else {
                        // Without fresh login data, common is true unless the current sub-account
                        // needs an OTP.
                        activity.common =
                                !"Y".equalsIgnoreCase(SubAccountUtility.Companion.getNeedOtp());
                    }
                    // Routing order: newUnSubscribe wins over everything, then common goes to the
                    // confirm page, then newSingle goes to the purchase URL, and anything else
                    // goes through loadUnsubscribeUrl.
                    if (activity.newUnSubscribe) {
                        activity.loadTicketUrl();
                    } else if (activity.common) {
                        activity.loadConfirmPage(loginName);
                    } else {
                        if (!activity.common && activity.newSingle) {
                            activity.common = Boolean.TRUE;
                            activity.loadSubscribeUrl();
                            return;
                        } else {
                            activity.loadUnsubscribeUrl();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static thread, so it can read the activity's isTablet flag and post to
     * tokenHandler; stopCheckToken sets cancelled from the main thread.
     */
    public class CheckUserTokenThread extends Thread {
        public Context context;
        public boolean cancelled = false;

        public CheckUserTokenThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Starts as 5001 and is raised to 5000 only when a non-null LoginData arrives before
            // cancellation.
            Message msg = new Message();
            msg.what = 5001;
            try {
                String dmsid = VodUtility.getPrefString(context, "dmsId");
                // A missing or empty dmsId is sent as an empty string.
                if (TextUtils.isEmpty(dmsid)) {
                    dmsid = "";
                }

                String deviceId = VodUtility.getDeviceId(context);
                // The device type sent is Tablet or Handset from the activity's isTablet flag,
                // with the platform fixed as android.
                String deviceType = isTablet ? "Tablet" : "Handset";
                String userid = VodUtility.getUserName(context);
                LoginData loginData = TvDaoImpl.getInstance().checkUserToken(userid, deviceId, deviceType, "android", dmsid);
                if (!cancelled && null != loginData) {
                    msg.what = 5000;
                    msg.obj = loginData;
                }
            } catch (Exception e) {
                Timber.tag("PurchaseBillingActivity").e(Log.getStackTraceString(e));
                // A returnException carrying one of these four codes is tagged 901906; with any
                // other code it is sent as a bare 5001 with no text, while other exceptions attach
                // their message.
                if (e instanceof returnException) {
                    String errCode = ((returnException) e).getCode();
                    if ((errCode.equalsIgnoreCase("901")) || (errCode.equalsIgnoreCase("802"))
                            || (errCode.equalsIgnoreCase("524")) || (errCode.equalsIgnoreCase("906"))) {
                        msg.what = 901906;
                    }
                } else {
                    msg.obj = e.getMessage();
                }
            }
            // A thread marked cancelled before this check posts nothing; replies already queued
            // are removed by stopCheckToken instead.
            if (!cancelled) {
                tokenHandler.sendMessage(msg);
            }
        }
    }

    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Hide the progress dialog after a few resources have been loaded
            if (resourceCount > 6) {
                resourceCount = 0;
                VodAlert.getInstance().dismissProgressDialog();
            } else {
                resourceCount++;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            VodAlert.getInstance().dismissProgressDialog();
            Timber.tag("PurchaseBillingActivity").d("onPageFinished:  url = %s", url);
            super.onPageFinished(view, url);

            // Remembering this address lets onPageStarted hide the next gateway page that
            // onProgressChanged loads after it.
            if (url.equals("twmvod://success?ret_code=0")) {
                redirecting = true;
            }
            // Pages from either billing-gateway host are shown as soon as they finish, undoing the
            // hiding done in onPageStarted.
            if (url.startsWith("https://stage.billing-gateway.example/")
                    || url.startsWith("https://billing-gateway.example/")) {
                loadingText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            // The value and currency query parameters are URL-decoded again after Uri parsing. A
            // purchase is logged through MetaEventManager and the action log only when both are
            // non-empty and the flow is subscribe or common. Any error while decoding is logged
            // and skipped.
            if (url.startsWith("vod://")) {
                try {
                    Uri uri = Uri.parse(url);
                    String value = "";
                    if (uri.getQueryParameter("value") != null) {
                        value = URLDecoder.decode(uri.getQueryParameter("value"), "UTF-8");
                    }
                    String currency = "";
                    if (uri.getQueryParameter("currency") != null) {
                        currency = URLDecoder.decode(uri.getQueryParameter("currency"), "UTF-8");
                    }
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(currency) && (subscribe || common)) {
                        MetaEventManager.logPurchase(value, currency);
                        VodUtility.sendActionLog(PurchaseBillingActivity.this, "MetaLogPurchase", "amount=" + value + "&currency=" + currency);
                    }
                } catch (Exception e) {
                    Timber.d(e);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (redirecting) {
                if (url.startsWith("https://gw1.video-service.example/") || url.startsWith("https://gw2.video-service.example/")) {
                    webView.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    redirecting = false;
                }
            }

            Timber.tag("PurchaseBillingActivity").d("PurchaseBilling onPageStarted + %s", url);
            // Each page start resets the resource counter and shows the progress dialog, which
            // onLoadResource, onPageFinished or an error later dismisses.
            resourceCount = 0;
            VodAlert.getInstance().showProgressDialog(PurchaseBillingActivity.this);
            // A returnCode of 525 anywhere in the URL, or either exact cancel address, hides the
            // WebView and ends the activity with result 2.
            if ((url.contains("returnCode=525")) || url.equals("twmvod://cancel") ||
                    url.equals("vod://cancel")) {
                webView.setVisibility(View.GONE);
                PurchaseBillingActivity.this.setResult(2);
                PurchaseBillingActivity.this.finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load dismisses the progress dialog shown at page start.
            VodAlert.getInstance().dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Timber.tag("PurchaseBillingActivity").d("onReceivedSslError:  error = %s", error.getUrl());
            VodAlert.getInstance().dismissProgressDialog();
            // The load is cancelled rather than allowed to proceed, after the dialog shown at page
            // start is dismissed.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    };
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // JavaScript alerts become a non-cancelable dialog whose OK button confirms the
            // JsResult. Returning true tells the WebView the alert is handled, and the dialog is
            // shown only while the activity is not finishing.
            Dialog dialog = new AlertDialog.Builder(view.getContext()).setMessage(
                    message).setPositiveButton(android.R.string.ok,
                    (dialogInterface, which) -> result.confirm()).setCancelable(false).create();
            if (!isFinishing()) {
                dialog.show();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Only a fully loaded page is examined, and the WebView is made visible again, undoing
            // the hiding from onPageStarted.
            if (newProgress == 100) {
                Timber.tag("PurchaseBillingActivity").d("onProgressChanged:  view.getUrl() = %s", view.getUrl());
                webView.setVisibility(View.VISIBLE);
                if (view.getUrl() != null) {
                    if (view.getUrl().startsWith("vod://")) {
                        String msg = getString(R.string.error_msg_unknown);

                        String uriString = view.getUrl().substring(
                                view.getUrl().indexOf("?") + 1);
                        StringTokenizer pair = new StringTokenizer(uriString, "&");
                        String resultMsg = "";
                        String returnCode = "";
                        String actvId = "";
                        while (pair.hasMoreTokens()) {
                            String element = pair.nextToken();
                            if (element.startsWith("message=")) {
                                try {
                                    String str = element.substring(element.indexOf("message=")
                                            + "message=".length());
                                    msg = URLDecoder.decode(str, "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                            if (element.startsWith("returnCode=")) {
                                try {
                                    String str = element.substring(element.indexOf("returnCode=")
                                            + "returnCode=".length());
                                    returnCode = URLDecoder.decode(str, "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                            if (element.startsWith("actvId=")) {
                                try {
                                    String str = element.substring(element.indexOf("actvId=")
                                            + "actvId=".length());
                                    actvId = URLDecoder.decode(str, "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                        }

                        if (!"00".equals(returnCode) && !"0".equals(returnCode)
                                && !view.getUrl().equals("vod://success")) {
                            if (view.getUrl().contains("returnCode=9411")) {
                                msg = getString(R.string.error_msg_promotion_period);
                            } else if (view.getUrl().contains("returnCode=9426")) {
                                msg = getString(R.string.error_msg_cccplus);
                            }
                            VodUtility.showToast(PurchaseBillingActivity.this, msg);
                            PurchaseBillingActivity.this.setResult(3);
                            PurchaseBillingActivity.this.finish();
                        } else {
                            webView.setVisibility(View.GONE);

                            // The success toast is picked in the order ticket, subscribe,
                            // unsubscribe, then the gateway message when common is false; a common
                            // flow passes an empty string to showToast. Only a subscribe flow
                            // tries to pass remaining credit back to the caller.
                            Intent purchasedIntent = null;
                            if (ticket) {
                                resultMsg = getString(R.string.ticket_unsubscribed_success_message);
                            } else if (subscribe) {
                                resultMsg = getString(R.string.subscribed_success_message);
                                purchasedIntent = parseRemainCreditIntent(view.getUrl());
                            } else if (unSubscribe || newUnSubscribe) {
                                resultMsg = getString(R.string.unsubscribed_success_message);
                            } else if (!common) {
                                resultMsg = msg;
                            }
                            VodUtility.showToast(PurchaseBillingActivity.this,
                                    resultMsg);
                            // For a new single purchase, the activation id is stored in VodUtility
                            // as an actvId query string.
                            if (newSingle && !TextUtils.isEmpty(actvId)) {
                                VodUtility.actvIdQuery = "actvId=" + actvId;
                            }
                            // Every success except a plain unsubscribe flags the purchase as
                            // updated and returns result 1, with the credit intent when one was
                            // parsed.
                            if (!unSubscribe) {
                                VodUtility.purchaseUpdated = true;
                                if (purchasedIntent == null) {
                                    PurchaseBillingActivity.this.setResult(1);
                                } else {
                                    PurchaseBillingActivity.this.setResult(1,
                                            purchasedIntent);
                                }
                            }
                            PurchaseBillingActivity.this.finish();
                        }
                    } else if (view.getUrl().equals("twmvod://success?ret_code=0")) {
                        // The twmvod success address is replaced with a blank page and the current
                        // time is recorded on the application. A promotion flow then finishes, and
                        // other flows continue to the purchase or unsubscribe gateway URL.
                        webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
                        webView.setVisibility(View.VISIBLE);
                        ((TwmApplication) PurchaseBillingActivity.this.getApplication())
                                .setCalendar(Calendar.getInstance());

                        if (promotion) {
                            PurchaseBillingActivity.this.finish();
                        } else {
                            if (newSingle) {
                                loadSubscribeUrl();
                            } else {
                                loadUnsubscribeUrl();
                            }
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works on the fully decoded URL and returns null unless all three markers are present.
     * remainCredit is everything after the last &remainCredit= (14 characters), so it must be the
     * final pair; paidDate is the text between the last &paidDate= (10 characters) and the next
     * &rightType=2. For "...&paidDate=777&rightType=2&remainCredit=300" this gives 777 and 300.
     * They are returned as PaidDate and RemainCdt extras only when the credit passes
     * VodUtility.isNumeric and the date is non-empty; any exception gives null.
     */
    public final Intent parseRemainCreditIntent(final String url) {
        try {
            String decodedString = URLDecoder.decode(url, "UTF-8");
            if (!decodedString.contains("&rightType=2")
                    || !decodedString.contains("&remainCredit=")
                    || !decodedString.contains("&paidDate=")) {
                return null;
            }
            String remainCredit = null;
            int indexRemainCredit = decodedString.lastIndexOf("&remainCredit=");
            int indexRemainCredit14 = indexRemainCredit + 14;
            if (indexRemainCredit14 <= (decodedString.length() - 1)) {
                remainCredit = decodedString.substring(indexRemainCredit14);
            }
            String paidDate = null;
            int indexPaidDate = decodedString.lastIndexOf("&paidDate=");
            int indexPaidDate11 = indexPaidDate + 10;
            int rightType2Index = decodedString.indexOf("&rightType=2", indexPaidDate11);
            if (indexPaidDate11 < rightType2Index) {
                paidDate = decodedString.substring(indexPaidDate11, rightType2Index);
            }
            if (VodUtility.isNumeric(remainCredit) && !TextUtils.isEmpty(paidDate)) {
                Intent data = new Intent();
                data.putExtra("RemainCdt", remainCredit);
                data.putExtra("PaidDate", paidDate);
                return data;
            }
            return null;
        } catch (Exception e) {
            Timber.d(e);
        }
        return null;
    }

    /**
     * Joins the current Unix time in seconds, the account's aid and five random digits. Since
     * (int)(Math.random() * 9) yields 0 to 8, each digit is at most 8. The account from
     * VodUtility.getAccount is dereferenced, so it must be non-null.
     */
    public final String generateSeqId() {
        Account account = VodUtility.getAccount(this);
        String subId = java.lang.Integer.toString((int) (Math.random() * 9));
        for (int i = 0; i < 4; i++) {
            subId += java.lang.Integer.toString((int) (Math.random() * 9));
        }
        String strDate = String.valueOf(System.currentTimeMillis() / 1000);
        String format = "%s%s%s";
        return String.format(format, strDate, account.getAid(), subId);
    }

    /**
     * When common is true, the confirm URL carries return and cancel addresses on the video
     * service and the login name as uid; otherwise the bare confirm address is loaded. Its one
     * caller, the token handler, reaches it only with common true.
     */
    public final void loadConfirmPage(String loginName) {
        String method = common ? "https://www.auth-portal.example/auth/confirm_m.jsp?return_url="
                + "https://www.video-service.example/Android/confirm.jsp"
                + "&cancel_return_url="
                + "https://www.video-service.example/Android/confirm_cancel.jsp"
                + "&uid=" + loginName + "&layout=5" : "https://www.auth-portal.example/auth/confirm_m.jsp";

        loadPage(method);
    }

    /**
     * Reads the flags from the bundle VodUtility holds for this class, then starts the token check
     * whose reply chooses the page. With no bundle, the flags stay null and no check starts;
     * exceptions are logged and swallowed.
     */
    public final void readArguments() {
        try {
            bundle = VodUtility.getBundle(PurchaseBillingActivity.class);
            if (bundle != null) {
                subscribe = bundle.getBoolean("isSubscribe", false);
                unSubscribe = bundle.getBoolean("isUnSubscribe", false);
                ticket = bundle.getBoolean("isTicket", false);
                common = bundle.getBoolean("isCommon", false);

                newUnSubscribe = bundle.getBoolean("isNewUnSubscribe", false);
                promotion = bundle.getBoolean("isPromotion", false);
                newSingle = bundle.getBoolean("isNewSingle", false);

                startCheckToken();

            }
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    public final void loadSubscribeUrl() {

        String strSeqId = "&seqId="
                + bundle.getString("seqId");
        String strPayType = "&payType="
                + bundle.getString("payType");
        // The context overload runs before the no-argument getter is read; the other builders pair
        // getUid the same way.
        VodUtility.getSsoSession(this);
        String strSsoSession = "&ssoSession="
                + VodUtility.getSsoSession();
        String strSize = "&screenSize="
                + Integer.toString(VodUtility.getScreenWidth(this)) + "x"
                + Integer.toString(VodUtility.getScreenHeight(this));
        String showType = isTablet ? "&showType=" + "P" : "&showType=" + "M";
        String strUrl = twmGwDaoImpl.getNewSingleUrl() + "?chl="
                + "android" + "&chk="
                + "YOUR_CHK" + strSeqId
                + strPayType + "&subscrChannel="
                + "Android"
                + strSsoSession + strSize
                + "&redirectUrl=vod://" +
                showType;
        // Each builder ends with this same suffix of layout, API version and the current account's
        // kid mode.
        strUrl += "&layout=5&apiVersion=" + LibApplication.getApiVersion()
                + "&kidMode=" +
                SubAccountUtility.Companion.getCurrentAccount().getKidMode();

        loadPage(strUrl);
    }

    /**
     * Builds one of four URLs, checked in flag order: a ticket cancel, a redeem-code purchase, a
     * regular subscription or an unsubscribe. The base is the library's subscribe URL when
     * subscribe is set and a fixed gw2 API address otherwise; the ticket and unsubscribe branches
     * append an endpoint name to it.
     */
    public final void loadUnsubscribeUrl() {
        String strSeqId;
        String method;
        VodUtility.getSsoSession(this);
        String strSsoSession = "&ssoSession="
                + VodUtility.getSsoSession();
        String strSize = "&screenSize=" + VodUtility.getScreenWidth(this) + "x"
                + VodUtility.getScreenHeight(this);
        String showType = isTablet ? "&showType=" + "P" : "&showType=" + "M";
        SubAccountUtility.Companion subAccount = SubAccountUtility.Companion;
        // needOTP comes from the current sub-account and is added in the ticket, subscribe and
        // unsubscribe branches.
        String moduleVariable = "&needOTP=" + subAccount.getCurrentAccount().getNeedOtp();
        if (subscribe) {
            method = twmGwDaoImpl.getSubscribeUrl();
        } else {
            method = "https://gw2.video-service.example/api/";
        }
        String strUrl = method;
        if (ticket) {
            // Each branch generates a fresh seqId rather than reading one from the bundle as
            // loadSubscribeUrl does.
            strSeqId = "&seqId=" + generateSeqId();
            String strTwmFlowId = "&storeServiceId=" + bundle.getString("twmServiceId");
            VodUtility.getUid(this);
            String strLoginName = "&uId=" + VodUtility.getUid();
            String strPayType = "&payType=" + bundle.getString("payType");
            strUrl = method + "CancelPackageTicket?" + strSeqId + strTwmFlowId
                    + strLoginName
                    + strPayType + "&redirectUrl=" +
                    "vod://" +
                    moduleVariable;
        } else if (subscribe) {
            strSeqId = "&seqId=" + generateSeqId();
            VodUtility.getUid(this);
            String strLoginName = "&uId=" + VodUtility.getUid();
            String strPayType = "&payType="
                    + bundle.getString("payType");

            String packageId = bundle.getString("packageId");
            // A non-empty redeemCode switches to the redeem endpoint with packageType 5, and
            // packageId is appended there without a check. The regular branch below adds packageId
            // only when it is non-empty and not 0.
            String redeemCode = bundle.getString("redeemCode", "");
            if (!TextUtils.isEmpty(redeemCode)) {
                // Redeem-code purchase goes through its own endpoint
                redeemCode = "&redeemCode=" + redeemCode;
                packageId = "&packageId=" + packageId;
                strUrl = twmGwDaoImpl.getRedeemUrl()
                        + "?chl=" + "android"
                        + "&chk=" + "YOUR_CHK"
                        + strSeqId + strLoginName
                        + strPayType
                        + packageId
                        + redeemCode
                        + "&packageType=5"
                        + "&subscrChannel=" + "Android"
                        + strSsoSession + strSize
                        + "&redirectUrl=" + "vod://"
                        + showType + moduleVariable;
            } else {
                String strTwmFlowId = "&storeServiceId="
                        + bundle.getString("twmServiceId");
                strUrl = method
                        + "?chl=" + "android"
                        + "&chk=" + "YOUR_CHK"
                        + strSeqId + strTwmFlowId
                        + strLoginName + strPayType
                        + strSsoSession + strSize
                        + "&subscrChannel=" + "Android"
                        + "&reportChannel=" + "android_handset"
                        + "&redirectUrl=" + "vod://" +
                        showType + moduleVariable;
                if (!TextUtils.isEmpty(packageId) && !packageId.equals("0")) {
                    strUrl += "&packageId=" + packageId;
                }
            }

        } else if (unSubscribe) {
            // un-subscribe
            strSeqId = "&seqId=" + generateSeqId();
            String strTwmFlowId = "&storeServiceId="
                    + bundle.getString("twmServiceId");
            VodUtility.getUid(this);
            String strLoginName = "&uId=" + VodUtility.getUid();

            strUrl = method
                    + "UnsubscrService?" + strSeqId
                    + strTwmFlowId + strLoginName
                    + strSsoSession + strSize
                    + "&subscrChannel=" + "Android"
                    + "&redirectUrl=" + "vod://"
                    + showType + moduleVariable;
        }

        // Appended in every case, including when none of ticket, subscribe or unSubscribe is set;
        // the URL is then the base address followed directly by this suffix.
        strUrl += "&layout=5&apiVersion=" + LibApplication.getApiVersion()
                + "&kidMode=" +
                subAccount.getCurrentAccount().getKidMode();

        loadPage(strUrl);
    }

    public final void loadTicketUrl() {
        VodUtility.getUid(this);
        String strLoginName = "&uId=" + VodUtility.getUid();
        String strFlowId = "&storeServiceId="
                + bundle.getString("twmServiceId");
        VodUtility.getSsoSession(this);
        String strSsoSession = "&ssoSession="
                + VodUtility.getSsoSession();
        String strSize = "&screenSize=" + VodUtility.getScreenWidth(this) + "x"
                + VodUtility.getScreenHeight(this);
        String showType = isTablet ? "&showType=" + "P" : "&showType=" + "M";
        String strUrl = twmGwDaoImpl.getTicketUrl() + "?chl=" + "android"
                + "&chk=" + "YOUR_CHK"
                + strLoginName
                + strFlowId + "&subscrChannel=" + "Android"
                + strSsoSession + strSize
                + "&redirectUrl=" + "vod://" +
                showType;

        strUrl += "&layout=5&apiVersion=" + LibApplication.getApiVersion()
                + "&kidMode=" +
                SubAccountUtility.Companion.getCurrentAccount().getKidMode();

        loadPage(strUrl);
    }

    /**
     * Installs both clients and the settings on every load, so pages loaded from the handler or
     * from onProgressChanged share them: JavaScript on, no saved form data, no cache and mixed
     * content refused. VodUtility.setupWebView runs after these settings and before the URL is
     * loaded.
     */
    public final void loadPage(String strUrl) {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.clearFormData();

        WebSettings webSettings = webView.getSettings();

        webView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        VodUtility.setupWebView(this, webView);

        webView.loadUrl(strUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.tag("PurchaseBillingActivity").d("onCreate");

        // Orientation is set before the layout is inflated, and views are bound before
        // readArguments starts the token check whose reply loads pages into them.
        ActivityKt.setOrientationByDevice(this);

        setContentView(R.layout.activity_billing);
        bindViews();

        readArguments();

        FirebaseManager.logScreenViewWithUser(this.getString(R.string.firebase_event_name_billing_page_view), "PurchaseBillingActivity", this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the check first drops any queued reply before the activity goes away, and the
        // shared progress dialog is then dismissed.
        stopCheckToken();
        VodAlert.getInstance().dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A check stopped in onStop before its reply arrived is started again.
        if (tokenThread != null && tokenThread.cancelled) {
            startCheckToken();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // A reply still pending when the activity stops is dropped here, and the check is started
        // again in onStart.
        stopCheckToken();
    }

    /**
     * Cancels any earlier check and clears queued replies before starting a new thread with the
     * activity as its context.
     */
    public final void startCheckToken() {
        stopCheckToken();
        tokenThread = new CheckUserTokenThread(PurchaseBillingActivity.this);
        tokenThread.start();
    }

    /**
     * Leaves tokenThread set and only marks it cancelled, which lets onStart tell a dropped check
     * from an answered one. Every queued message on the handler is removed, whatever its code.
     */
    public final void stopCheckToken() {
        if (tokenThread != null) {
            tokenThread.cancelled = true;
        }
        tokenHandler.removeCallbacksAndMessages(null);
    }
}
