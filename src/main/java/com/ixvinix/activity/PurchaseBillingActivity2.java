/*
 * Runs an in-app billing screen that either shows an in-app purchase fragment or drives a WebView
 * through gateway pages for single purchases, subscriptions, pay-type changes, ticket cancellation
 * and unsubscription. onCreate and onNewIntent read the intent's oldBundle and a Bundle from
 * VodUtility into flag fields. They then either show IAPFragment (payType "20") or start a
 * background token check, whose Handler picks which URL to build and load. The WebViewClient and
 * WebChromeClient watch the URLs pages move to for success, cancel and error markers, log events,
 * set the activity result (1 success, 2 cancel, 3 failure) and finish. The mode flags set in
 * loadArguments are shared state read by the URL builders and by the WebView callbacks.
 */
package com.ixvinix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.fragment.IAPDescriptionFragment;
import com.ixvinix.fragment.IAPFragment;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.MetaEventManager;
import com.ixvinix.payment.presentation.fragment.SubscriptionPaymentMethodListFragment;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.ExtPaymentData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.iap_lib.GetDefaultPayTypeDelegate;
import com.solnonia.iap_lib.IapMgr;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.StringTokenizer;

import jp.wasabeef.blurry.Blurry;

import timber.log.Timber;

public class PurchaseBillingActivity2 extends AppCompatActivity {


    /**
     * Tag passed to Timber for this activity's log lines.
     */
    public final String logTag = "PurchaseBilling2";
    /**
     * Shown in place of the WebView between a success redirect and the next gateway page.
     */
    public TextView loadingView;
    /**
     * Set true when the success URL is intercepted. While true, onProgressChanged does not make
     * the WebView visible again, so the loading view stays up. It is cleared when a page on one of
     * the listed payment hosts finishes.
     */
    public boolean webLoading = false;
    /**
     * Purchase parameters taken from VodUtility.getBundle in loadArguments. onNewIntent nulls it
     * so the next init fetches them again.
     */
    public Bundle arguments;
    /**
     * Bundle from the launching intent's "oldBundle" extra. It supplies the title, content and
     * promotion fields and is reused as the argument Bundle for IAPFragment and the payment method
     * list.
     */
    public Bundle oldBundle;
    /**
     * Mode flags copied from arguments in loadArguments. They decide which URL the token handler
     * loads and which toast and result the WebView callbacks produce. Several can be true at once;
     * the callbacks test them in a fixed order.
     */
    public boolean subscribe;
    public boolean unSubscribe;
    public boolean ticket;
    public boolean common;
    public boolean newUnSubscribe;
    public boolean promotion;
    public boolean newSingle;
    public boolean changePayTypeForSubscrib;
    /**
     * Falls back to "android_handset" in loadSubscriptionUrl when empty.
     */
    public String reportChannel = null;
    /**
     * A value of "20" makes loadArguments show the in-app purchase fragment instead of starting
     * the token check and web flow.
     */
    public String payType = null;
    public String contentId = "";
    public String seriesType = "";
    /**
     * Set to null after its Firebase event is logged, so a later success in the same activity does
     * not log it again.
     */
    public String purchaseType = "";
    public String videoPic = "";
    public String packageId = "";
    public String promotionId = "";
    public String promotionType = "";
    /**
     * "Y" selects purchase_billing_text_7 as the success toast for promotion subscriptions.
     */
    public String teleChargeNoBind = "";
    public TextView titleView;
    public LinearLayout fragmentContainer = null;
    /**
     * Fragment on top of fragmentContainer, or null while the WebView is shown. onBackPressed uses
     * it to choose between finishing and popping.
     */
    public Fragment currentFragment = null;
    public WebView webView;

    // 載入資源次數, 超過 6 次就關閉進度框.
    public int retryCount = 0;
    /**
     * Address reached after the confirmation page succeeds. Three callbacks watch for it, and
     * onProgressChanged uses it to load the payment or subscription page next.
     */
    public final String successUrl = "twmvod://success?ret_code=0";
    /**
     * Set when successUrl finishes loading. The next page start on one of the gateway hosts swaps
     * the WebView for the loading view and clears the flag.
     */
    public boolean myVideoFlow = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTokenCheck();

        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * The running token check, or null. The handler nulls it once a result arrives, so onResume
     * restarts only a check that was cancelled before it answered.
     */
    public CheckUserTokenThread tokenThread = null;
    /**
     * Created as a field while the activity is constructed, so it is bound to that thread's looper
     * and handles results on the main thread.
     */
    public final CheckUserTokenHandler tokenHandler = new CheckUserTokenHandler(this);

    /**
     * Receives the token check result and chooses the first page to load. It holds the activity
     * through a WeakReference, so a pending message does not keep a closed activity in memory.
     */
    public static class CheckUserTokenHandler extends Handler {
        public WeakReference activityRef;

        public CheckUserTokenHandler(PurchaseBillingActivity2 activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String uId;
            PurchaseBillingActivity2 activity;

            // Drops the message once the activity has been collected or is finishing, so no page
            // is loaded into a closing screen.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            activity = (PurchaseBillingActivity2) activityRef.get();

            if (activity.isFinishing()) {
                return;
            }

            // Marks the check as delivered; onResume tests this field before restarting.
            activity.tokenThread = null;
            uId = VodUtility.getUid(activity);
            // 5000 means the thread got LoginData. Every other what value, including 5001 and
            // 901906, takes the else branch.
            if (msg.what == 5000) {
                LoginData loginData = (LoginData) msg.obj;
                SubAccountUtility.Companion subAccountUtility = SubAccountUtility.Companion;
                subAccountUtility.setLoginData(loginData);
                // The SSO token from LoginData is stored three ways: in the library, as the saved
                // token and as the saved session.
                LibApplication.setToken(loginData.getSsoToken());
                VodUtility.saveToken(activity, loginData.getSsoToken());
                VodUtility.saveSession(activity, loginData.getSsoToken());
                //如果是綁定中則需要把uid轉成母帳號
                if ("Y".equalsIgnoreCase(loginData.getIsBindingTWM())) {
                    uId = loginData.getBindingUId();
                    // Bound parent accounts get common set to false, so they skip the confirmation
                    // page and fall through to the payment or subscription branches below.
                    if ("Y".equalsIgnoreCase(loginData.getParentFlag())) {
                        activity.common = false;
                    }
                }
            } else {
                // When the check fails, common follows the stored OTP flag: the confirmation page
                // is used only when getNeedOtp is not "Y".
                activity.common = !"Y".equalsIgnoreCase(SubAccountUtility.Companion.getNeedOtp());
            }

            // Branch order decides the page: newUnSubscribe wins, then common (confirmation page),
            // then newSingle, and otherwise the subscription page. For newSingle, common is set
            // true first, so later callbacks log the Meta purchase and take the common success
            // branch for this single purchase.
            if (activity.newUnSubscribe) {
                activity.loadStoreServiceUrl();
            } else if (activity.common) {
                activity.loadConfirmPage(uId);
            } else if (!activity.common && activity.newSingle) {
                activity.common = true;
                activity.loadPaymentUrl();
            } else {
                activity.loadSubscriptionUrl();
            }
        }
    }

    public final WebViewClient webViewClient = new WebViewClient() {
        @SuppressWarnings("deprecation")
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            if (retryCount > 6) {
                retryCount = 0;
                VodAlert.getInstance().dismissProgressDialog();
            } else {
                int count = retryCount;
                retryCount = count + 1;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissed on every finished page, including intermediate and blank ones.
            VodAlert.getInstance().dismissProgressDialog();
            super.onPageFinished(view, url);
            Timber.tag(logTag).d("onPageFinished:  url = %s", url);
            // Reaching successUrl stamps the application calendar and sets myVideoFlow for the
            // next gateway page start.
            if (url.equals(successUrl)) {
                myVideoFlow = true;
                ((TwmApplication) getApplication()).setCalendar(Calendar.getInstance());
            }
            // Pages on the listed payment hosts are shown as soon as they finish. webLoading is
            // cleared so later progress updates can keep the WebView visible.
            if (url.startsWith("https://sdmpstage.tcc.net.tw/") ||
                    url.startsWith("https://sdmp.tcc.net.tw/") ||
                    url.startsWith("https://crdw.card-gateway.example") ||
                    url.startsWith("https://crdwstg.card-gateway.example")) {
                webLoading = false;
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else if (url.startsWith("vod://")) {
                try {
                    String amount = "";
                    String currency = "";
                    Uri uri = Uri.parse(url);
                    if (uri.getQueryParameter("value") != null) {
                        amount = URLDecoder.decode(uri.getQueryParameter("value"), "UTF-8");
                    }
                    if (uri.getQueryParameter("currency") != null) {
                        currency = URLDecoder.decode(uri.getQueryParameter("currency"), "UTF-8");
                    }
                    if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(currency)) {
                        // Groups as (!changePayTypeForSubscrib && subscribe) || common. Example:
                        // subscribe true, changePayTypeForSubscrib false, common false logs;
                        // subscribe true with changePayTypeForSubscrib true and common false does
                        // not.
                        if (!changePayTypeForSubscrib && subscribe || common) {
                            MetaEventManager.logPurchase(amount, currency);
                            VodUtility.sendLog(PurchaseBillingActivity2.this, "MetaLogPurchase", "amount=" + amount + "&currency=" + currency);
                        }
                    }
                } catch (Exception e) {
                    // A decode failure is only logged, and the page is left as it is.
                    Timber.d(e);
                }
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // After successUrl, the first page start on the gateway hosts hides the WebView behind
            // the loading view. It stays hidden until a payment host page finishes, or progress
            // reaches 100 with webLoading false.
            if (myVideoFlow && (url.startsWith("https://sgw.media-portal.example/") || url.startsWith("https://mgw.media-portal.example/"))) {
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                myVideoFlow = false;
            }

            // Resets the resource counter for the new page and shows the progress dialog.
            // onPageFinished, onReceivedError, onReceivedSslError or the eighth resource load
            // dismisses it.
            retryCount = 0;
            VodAlert.getInstance().showProgressDialog(PurchaseBillingActivity2.this);

            // Any of these cancel markers ends the activity with result 2; returnCode=525 counts
            // wherever it appears in the URL.
            if (url.contains("returnCode=525") || url.equals("twmvod://cancel") || url.equals("vod://cancel")) {
                webView.setVisibility(View.GONE);
                PurchaseBillingActivity2.this.setResult(2);
                PurchaseBillingActivity2.this.finish();
            }

            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the progress dialog is dismissed; the activity stays open with whatever the
            // WebView shows.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Timber.tag(logTag).d("onReceivedError:  description = " + description + ", failingUrl = " + failingUrl);
            VodAlert.getInstance().dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The dialog is dismissed before handler.cancel() stops the load, so it is not left
            // spinning.
            VodAlert.getInstance().dismissProgressDialog();
            Timber.tag(logTag).d("onReceivedSslError:  error = %s", error.getUrl());
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.tag(logTag).d("shouldOverrideUrlLoading:  url = %s", url);
            // The success URL is hidden behind the loading view. webLoading is set so
            // onProgressChanged does not reveal the WebView while the next page is chosen.
            if (url.equalsIgnoreCase(successUrl)) {
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                webLoading = true;
            }
            // A changePayType URL with returnCode=525 returns true, so the WebView never loads it.
            // For newSingle, payType "20" is broadcast locally and the activity finishes.
            // Otherwise the payment method list opens with oldBundle, whose "newChose" holds the
            // current payType.
            if (url.contains("changePayType")) {
                if (url.contains("returnCode=525")) {
                    // 綁定支付帳戶取消結果
                    if (PurchaseBillingActivity2.this.newSingle) {
                        // 廣播付款方式變更
                        Intent changePayTypeIntent = new Intent("changePayType");
                        changePayTypeIntent.putExtra("payType", "20");
                        LocalBroadcastManager.getInstance((Context) PurchaseBillingActivity2.this).sendBroadcast(changePayTypeIntent);
                        PurchaseBillingActivity2.this.finish();
                    } else {
                        // 返回續訂時的付款方式選擇頁
                        oldBundle.putString("newChose", payType);
                        SubscriptionPaymentMethodListFragment.launch(PurchaseBillingActivity2.this, oldBundle);
                    }
                    return true;
                }
            } else {
                // A linepay URL with returnCode=950 opens its paymentUrl parameter outside the
                // WebView, but only when Utility.isLineVersionSupported is true. If the version is
                // unsupported, or no paymentUrl token decodes, the default handling below applies.
                if (url.contains("linepay")) {
                    if (url.contains("returnCode=950")) {
                        if (Utility.isLineVersionSupported(PurchaseBillingActivity2.this)) {
                            //開啟linepay畫面
                            String params = url.substring(url.indexOf("?") + 1);
                            StringTokenizer st = new StringTokenizer(params, "&");
                            while (st.hasMoreTokens()) {
                                String pair = st.nextToken();
                                if (pair.startsWith("paymentUrl=")) {
                                    try {
                                        // 11 is the length of "paymentUrl=", so the substring is
                                        // the encoded value; "paymentUrl=a%3Ab" decodes to "a:b".
                                        String paymentUrl = URLDecoder.decode(pair.substring(pair.indexOf("paymentUrl=") + 11), "UTF-8");
                                        Uri intentUri = Uri.parse(paymentUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                        // The payment URL goes to another app via ACTION_VIEW, and
                                        // this activity finishes without setting a result.
                                        PurchaseBillingActivity2.this.startActivity(intent);
                                        PurchaseBillingActivity2.this.finish();
                                        return true;
                                    } catch (Exception e) {
                                        Timber.d(e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // URLs that match none of these cases load normally in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is not cancelable, so the page's script waits until OK confirms the
            // JsResult. Returning true stops the WebView from showing its own alert. While the
            // activity is finishing, the dialog is not shown.
            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false).create();
            if (!PurchaseBillingActivity2.this.isFinishing())
                dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Only complete loads are handled. The WebView is revealed unless webLoading says a
            // success redirect is in progress.
            if (progress == 100) {
                Timber.tag(logTag).d("onProgressChanged:  view.getUrl() = %s", view.getUrl());
                if (!webLoading) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (view.getUrl() != null) {
                    if (view.getUrl() != null && view.getUrl().startsWith("vod://")) {
                        // message keeps the line_pay_model_text string unless the URL carries a
                        // message= pair.
                        String message = getString(R.string.line_pay_model_text);
                        String returnCode = "";
                        String actvId = "";
                        // Each pair is matched by prefix; the offsets 8, 11 and 7 are the lengths
                        // of "message=", "returnCode=" and "actvId=". Example:
                        // "?returnCode=00&actvId=A1" yields returnCode "00" and actvId "A1".
                        String params = view.getUrl().substring(view.getUrl().indexOf("?") + 1);
                        StringTokenizer st = new StringTokenizer(params, "&");
                        while (st.hasMoreTokens()) {
                            String pair = st.nextToken();
                            // message=成功
                            if (pair.startsWith("message=")) {
                                try {
                                    message = URLDecoder.decode(pair.substring(pair.indexOf("message=") + 8), "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                            // returnCode=00
                            if (pair.startsWith("returnCode=")) {
                                try {
                                    returnCode = URLDecoder.decode(pair.substring(pair.indexOf("returnCode=") + 11), "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                            // 活動ID
                            if (pair.startsWith("actvId=")) {
                                try {
                                    actvId = URLDecoder.decode(pair.substring(pair.indexOf("actvId=") + 7), "UTF-8");
                                } catch (Exception e) {
                                    Timber.d(e);
                                }
                            }
                        }

                        if (returnCode.equals("00") || returnCode.equals("0") || view.getUrl().equals("vod://success")) {
                            // 流程正常
                            webView.setVisibility(View.GONE);
                            String toastMessage = "";
                            Intent intent = null;
                            // The toast comes from the first matching mode, in this order: ticket,
                            // pay-type change (no toast), new subscription, unsubscribe, common,
                            // and otherwise the page's own message.
                            if (PurchaseBillingActivity2.this.ticket) {
                                // 票券
                                toastMessage = getString(R.string.purchase_billing_text_4);
                            } else if (changePayTypeForSubscrib && subscribe) {
                                // 不顯示提示訊息
                                toastMessage = null;
                            } else if (!changePayTypeForSubscrib && subscribe) {
                                // 訂閱類
                                if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotionType) && !TextUtils.isEmpty(packageId)) {
                                    // 促銷方案
                                    if ("Y".equalsIgnoreCase(teleChargeNoBind)) {
                                        toastMessage = getString(R.string.purchase_billing_text_7);
                                    } else {
                                        toastMessage = getString(R.string.purchase_billing_text_3);
                                    }
                                } else {
                                    toastMessage = getString(R.string.purchase_billing_text_6);
                                    // For plain subscriptions, remaining credit and paid date can
                                    // go back to the caller as result extras.
                                    intent = PurchaseBillingActivity2.this.parseRightIntent(view.getUrl());
                                    if (!TextUtils.isEmpty(purchaseType)) {
                                        //圈存(SVC)
                                        if ("SVC".equalsIgnoreCase(purchaseType)) {
                                            FirebaseManager.logActionEvent("Trans", PurchaseBillingActivity2.this.getString(R.string.event_purchase_billing_3), null);
                                        }
                                        purchaseType = null;
                                    }
                                }
                            } else if (unSubscribe || newUnSubscribe) {
                                // 解約
                                toastMessage = getString(R.string.purchase_billing_text_9);
                            } else if (common) {
                                if (!TextUtils.isEmpty(purchaseType)) {
                                    //加值(DTR)
                                    if ("DTR".equalsIgnoreCase(purchaseType)) {
                                        FirebaseManager.logActionEvent("Trans", PurchaseBillingActivity2.this.getString(R.string.event_purchase_billing_2), null);
                                    }
                                    //加值(DTO)
                                    else if ("DTO".equalsIgnoreCase(purchaseType)) {
                                        FirebaseManager.logActionEvent("Trans", PurchaseBillingActivity2.this.getString(R.string.event_purchase_billing), null);
                                    }
                                    purchaseType = null;
                                }
                            } else {
                                toastMessage = message;
                            }
                            VodUtility.showToast(PurchaseBillingActivity2.this, toastMessage);

                            // The actvId from the page is kept in VodUtility for later requests,
                            // but only for single purchases.
                            if (newSingle && !TextUtils.isEmpty(actvId)) {
                                VodUtility.actvIdParam = "actvId=" + actvId;
                            }

                            // A successful unsubscribe sets no result. Every other success returns
                            // 1, with the credit intent when parseRightIntent found one.
                            if (!PurchaseBillingActivity2.this.unSubscribe) {
                                VodUtility.needCheckPurchaseState = true;//需重新判斷訂購狀態
                                if (intent == null) {
                                    setResult(1);
                                } else {
                                    setResult(1, intent);
                                }
                            }
                            VodUtility.purchaseUpdated = true;
                            String uId = VodUtility.getUid(PurchaseBillingActivity2.this);
                            String ssoSession = VodUtility.getSsoToken(PurchaseBillingActivity2.this);

                            // The activity finishes only when the default pay type refresh reports
                            // back through onFinish, so it stays open while that request runs.
                            IapMgr.getInstance().fetchDefaultPayType(
                                    uId,
                                    ssoSession,
                                    new IapMgr
                                            .GetDefaultPayTypeHandler(
                                            new GetDefaultPayTypeDelegate() {
                                                @Override
                                                public void onFinish() {
                                                    PurchaseBillingActivity2.this.finish();
                                                }
                                            }
                                    )
                            );

                        } else {
                            // Failure codes are matched as substrings of the whole URL. For 990
                            // the page's message is kept, and the default text is used only when
                            // message= was present but empty.
                            if (view.getUrl().contains("returnCode=9411")) {
                                message = getString(R.string.purchase_billing_text_5);
                            } else if (view.getUrl().contains("returnCode=9426")) {
                                message = getString(R.string.purchase_billing_text);
                            } else if (view.getUrl().contains("returnCode=950")) {
                                message = getString(R.string.purchase_billing_text_2);
                            } else if (view.getUrl().contains("returnCode=990")) {
                                // 若message空值則使用預設
                                if (TextUtils.isEmpty(message)) {
                                    message = getString(R.string.purchase_billing_text_8);
                                }
                            }
                            VodUtility.showToast(PurchaseBillingActivity2.this, message);
                            // Every failure returns result 3 and finishes.
                            PurchaseBillingActivity2.this.setResult(3);
                            PurchaseBillingActivity2.this.finish();
                        }
                    } else if (view.getUrl() != null && view.getUrl().equals(successUrl)) {
                        if (!view.getUrl().equalsIgnoreCase(successUrl)) {
                            webView.setVisibility(View.VISIBLE);
                        }

                        PurchaseBillingActivity2.this.webView.loadUrl(("<html><body></body></html>"));
                        ((TwmApplication) getApplication()).setCalendar(Calendar.getInstance());
                        if (promotion) {
                            PurchaseBillingActivity2.this.finish();
                        } else {
                            if (newSingle) {
                                loadPaymentUrl();
                            } else {
                                loadSubscriptionUrl();
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Cancels any earlier check and its pending messages, then starts a fresh thread; a cancelled
     * thread object is never reused.
     */
    private void startTokenCheck() {
        stopTokenCheck();
        tokenThread = new CheckUserTokenThread(this);
        tokenThread.start();
    }

    /**
     * Setting cancelled stops the old thread from posting later. removeCallbacksAndMessages(null)
     * also drops a result it has already posted.
     */
    private void stopTokenCheck() {
        if (tokenThread != null) {
            tokenThread.cancelled = true;
        }
        tokenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs the blocking token check off the main thread. As an inner class it posts its single
     * message through the activity's tokenHandler, unless it was cancelled first.
     */
    public class CheckUserTokenThread extends Thread {
        public boolean cancelled = false;
        public Context context;

        public CheckUserTokenThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // what starts as 5001. It becomes 5000, with LoginData as obj, only when the result is
            // non-null and the check is not cancelled.
            Message msg = new Message();
            LoginData loginData;
            msg.what = 5001;
            try {
                String mID = VodUtility.getPrefString(context, "dmsId");
                // A missing dmsId preference is sent to checkUserToken as an empty string.
                if (TextUtils.isEmpty(mID)) {
                    mID = "";
                }
                String ssoToken = VodUtility.getSsoToken(context);
                // Device type is "Tablet" or "Handset", taken from the is_tablet_layout resource.
                String deviceType = context.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                String uId = VodUtility.getUid(context);
                loginData = TvDaoImpl.getInstance().checkUserToken(uId, ssoToken, deviceType, "android", mID);
                if (!cancelled && loginData != null) {
                    msg.what = 5000;
                    msg.obj = loginData;
                }
            } catch (Exception e) {
                Timber.tag(logTag).e(Log.getStackTraceString(e));
                // A returnException with code 901, 802, 524 or 906 becomes what 901906 with no
                // obj. Other returnExceptions keep 5001. Any other exception puts its message in
                // obj.
                if (e instanceof returnException) {
                    returnException re = (returnException) e;
                    if (re.getCode().equalsIgnoreCase("901") ||
                            re.getCode().equalsIgnoreCase("802") ||
                            re.getCode().equalsIgnoreCase("524") ||
                            re.getCode().equalsIgnoreCase("906")) {
                        msg.what = 901906;
                    }
                } else {
                    msg.obj = e.getMessage();
                }
            }

            // The flag is read again here, so a check cancelled during the network call posts
            // nothing.
            if (!cancelled) {
                tokenHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Must run after setContentView. It binds the views and back handlers; on tablets it also
     * wires the close button, rounds the root's corners and blurs the background.
     */
    private void initViews() {
        if (isFinishing())
            return;
        webView = (findViewById(R.id.webview_iab));
        loadingView = (findViewById(R.id.textview_iab_loading));

        findViewById(R.id.textview_iab_back).setOnClickListener(this::onBackTextClicked);

        //pattern
        boolean isPattern = ContextKt.isTablet(PurchaseBillingActivity2.this);
        if (isPattern) {
            findViewById(R.id.imageview_iab_close).setOnClickListener(this::onCloseClicked);

            LinearLayout linearLayoutRoot = findViewById(R.id.layout_iap_root);
            linearLayoutRoot.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // 12 dp converted to pixels, for example 36 px at density 3. setClipToOutline
                    // then clips the whole root to that rounded rectangle.
                    float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.00f, PurchaseBillingActivity2.this.getResources().getDisplayMetrics());
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            linearLayoutRoot.setClipToOutline(true);

            applyBlurBackground();
        }
        //fragment
        findViewById(R.id.imageview_iab_back).setOnClickListener(this::onBackIconClicked);

        titleView = (findViewById(R.id.textview_iab_title));
        fragmentContainer = (findViewById(R.id.fragmentContainer));
    }

    /**
     * Runs after initViews because it writes titleView. onNewIntent calls it again to read the new
     * intent.
     */
    public final void init() {
        oldBundle = getIntent().getBundleExtra("oldBundle");
        if (oldBundle != null) {
            // The title falls back to purchase_billing_title_view when oldBundle has no "name".
            titleView.setText(oldBundle.getString("name", getString(R.string.purchase_billing_title_view)));
            contentId = oldBundle.getString("ContentId", "");
            seriesType = oldBundle.getString("SeriesType", "");
        }
        // 準備付款網址
        loadArguments();
    }

    /**
     * Captures the window's root view asynchronously, blurs it with the radius resource and tints
     * it with the ARGB integer resources. The result is drawn into the background ImageView.
     */
    public final void applyBlurBackground() {
        ImageView imageView = findViewById(R.id.imageview_iab_background);
        Blurry.with(this).radius(getResources().getInteger(R.integer.blurRadius))
                .color(Color.argb(
                        getResources().getInteger(R.integer.blurA),
                        getResources().getInteger(R.integer.blurR),
                        getResources().getInteger(R.integer.blurG),
                        getResources().getInteger(R.integer.blurB)
                ))
                .async().capture(PurchaseBillingActivity2.this.getWindow().getDecorView().getRootView()).into(imageView);
    }

    private void onBackTextClicked(View view) {
        onBackPressed();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onBackIconClicked(View view) {
        onBackPressed();
    }

    /**
     * While IAPFragment is on top, back closes the activity. Otherwise one back stack entry is
     * popped; popping the last one shows the WebView again, and an empty stack falls through to
     * the default back.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        //Payment
        if (currentFragment instanceof IAPFragment) {
            finish();
            return;
        }
        int backStackEntryCount = fm.getBackStackEntryCount();
        // Process fragment back.
        if (backStackEntryCount >= 2) {
            fm.popBackStackImmediate();
            fm.beginTransaction().commitAllowingStateLoss();

            // Popping undoes the hide done in showFragment, so the fragment now in the container
            // becomes current again.
            currentFragment = fm.findFragmentById(R.id.fragmentContainer);
        }
        else if (backStackEntryCount == 1) {
            fm.popBackStackImmediate();
            fm.beginTransaction().commitAllowingStateLoss();

            currentFragment = null;
            webView.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.tag(logTag).i("onCreate");
        ActivityKt.setOrientationByDevice(this);

        setContentView(R.layout.purchase_billing_activity2);

        initViews();
        init();

        FirebaseManager.logScreenViewWithUser(getString(R.string.screen_purchase_billing), logTag, this);
    }

    @Override
    public void onNewIntent(Intent newIntent) {

        super.onNewIntent(newIntent);

        // clear all fragments in the fragmentContainer.
        try {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
                // POP_BACK_STACK_INCLUSIVE removes the entry with that id and everything above it.
                // Any exception is logged, and currentFragment is cleared either way.
                getSupportFragmentManager().popBackStackImmediate(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            Timber.d(e);
        } finally {
            currentFragment = null;
        }

        //clear arguments.
        arguments = null;

        //change to webView page.
        webView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);

        //re-init.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The token result is dropped while paused. A check still unanswered here is started
        // again in onResume.
        stopTokenCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A thread that is non-null and cancelled means onPause stopped a check before it
        // delivered, so a new one is started.
        if (tokenThread != null && tokenThread.cancelled) {
            startTokenCheck();
        }

        VodUtility.onActivityResume(PurchaseBillingActivity2.this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the flags and strings from arguments, fetched from VodUtility for this class when
     * null, and the promotion fields from oldBundle. It then starts either the IAP fragment or the
     * token check. Without arguments it returns and nothing loads; any exception is logged and the
     * flow stops there.
     */
    public final void loadArguments() {
        try {

            //get arguments.
            if (arguments == null) {
                arguments = VodUtility.getBundle(PurchaseBillingActivity2.class);
            }
            if (arguments == null) {
                return;
            }
            changePayTypeForSubscrib = arguments.getBoolean("isChangePayTypeForSubscrib", false);
            subscribe = arguments.getBoolean("isSubscribe", false);
            unSubscribe = arguments.getBoolean("isUnSubscribe", false);
            ticket = arguments.getBoolean("isTicket", false);
            common = arguments.getBoolean("isCommon", false);
            newUnSubscribe = arguments.getBoolean("isNewUnSubscribe", false);
            promotion = arguments.getBoolean("isPromotion", false);
            newSingle = arguments.getBoolean("isNewSingle", false);
            reportChannel = arguments.getString("reportChannel", null);
            purchaseType = arguments.getString("PurchaseType", null);
            payType = arguments.getString("payType", null);
            videoPic = arguments.getString("videoPic");
            packageId = arguments.getString("packageId");
            // The promotion fields come from oldBundle, not from arguments.
            promotionId = oldBundle.getString("promotionId");
            promotionType = oldBundle.getString("promotionType");
            teleChargeNoBind = oldBundle.getString("isTeleChargeNoBind");
            if ("20".equalsIgnoreCase(payType)) {
                showIapFragment();
            } else {
                startTokenCheck();
            }
        } catch (Exception e) {
            Timber.d(e);
        }

    }

    /**
     * Reads remaining credit and paid date from a decoded result URL, or returns null. Example:
     * "...&paidDate=P1&rightType=2&remainCredit=150" yields RemainCdt "150" and PaidDate "P1".
     */
    private Intent parseRightIntent(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
            if (url.contains("&rightType=2")) {
                if (url.contains("&remainCredit=") && url.contains("&paidDate=")) {
                    String remainCredit = null;
                    // remainCredit is everything after the last "&remainCredit=" up to the end of
                    // the URL. The bound check rejects an empty value.
                    int remainCreditStartIndex = url.lastIndexOf("&remainCredit=") + "&remainCredit=".length();
                    if (remainCreditStartIndex <= (url.length() - 1)) {
                        remainCredit = url.substring(remainCreditStartIndex);
                    }
                    String paidDate = null;
                    int paidDateStartIndex = url.lastIndexOf("&paidDate=") + "&paidDate=".length();
                    // paidDate runs up to the next "&rightType=2". If none follows, indexOf gives
                    // -1 and paidDate stays null.
                    int paidDateEndIndex = url.indexOf("&rightType=2", paidDateStartIndex);
                    if (paidDateStartIndex < paidDateEndIndex) {
                        paidDate = url.substring(paidDateStartIndex, paidDateEndIndex);
                    }
                    if (VodUtility.isNumeric(remainCredit) && !TextUtils.isEmpty(paidDate)) {
                        Intent intent = new Intent();
                        intent.putExtra("RemainCdt", remainCredit);
                        intent.putExtra("PaidDate", paidDate);
                        return intent;
                    }
                }
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        return null;
    }

    /**
     * Builds seconds since the epoch, then the account aid, then five random digits.
     * Math.floor(Math.random() * 9) gives 0 to 8, so the digit 9 never appears.
     */
    private String buildSeqId() {
        Account account = VodUtility.getAccount(PurchaseBillingActivity2.this);

        StringBuilder buff = new StringBuilder(Integer.toString((int) Math.floor(Math.random() * 9)));
        for (int i = 0; i < 4; i++) {
            buff.append(Integer.toString((int) Math.floor(Math.random() * 9)));
        }
        return String.format("%s%s%s", String.valueOf(System.currentTimeMillis() / 1000), account.getAid(), buff.toString());
    }

    /**
     * With common set, the confirmation page gets return and cancel pages, the uid and layout 5;
     * otherwise the bare page loads.
     */
    private void loadConfirmPage(String uid) {
        String query = null;
        if (common)
            query = "https://www.auth-portal.example/auth/confirm_m.jsp?return_url=https://www.media-portal.example/Android/confirm.jsp&cancel_return_url=https://www.media-portal.example/Android/confirm_cancel.jsp&uid=" + uid + "&layout=5";
        else
            query = "https://www.auth-portal.example/auth/confirm_m.jsp";
        loadWebPage(query);
    }

    private void loadPaymentUrl() {
        String seqId = "&seqId=" + arguments.getString("seqId");
        String paytype = "&payType=" + payType;
        VodUtility.getSsoSession(this);
        String ssoSession = "&ssoSession=" + VodUtility.getSsoSession();
        String screenSize = "&screenSize=" + Integer.toString(VodUtility.getScreenWidth(this)) + "x" + Integer.toString(VodUtility.getScreenHeight(this));
        String showType = null;
        if (getResources().getBoolean(R.bool.is_tablet_layout)) {
            showType = "&showType=" + "P";
        } else {
            showType = "&showType=" + "M";
        }
        String getChannel = "&subscrChannel=" + "Android";
        String redirectUrl = "&redirectUrl=" + "vod://";

        String query = twmGwDaoImpl.getSinglePurchaseUrl() + "?chl=android&chk=YOUR_CHK_KEY" +
                seqId + paytype + getChannel + ssoSession + screenSize + redirectUrl + showType;

        String layout = "&layout=5";
        String apiVersion = "&apiVersion=";

        query += layout + apiVersion + LibApplication.getApiVersion();
        query += "&kidMode=" + SubAccountUtility.Companion.getCurrentAccount().getKidMode();

        try {
            String uId = VodUtility.getUid(PurchaseBillingActivity2.this);
            String linepay_return_success_url = "myvideo://linepay?uId=" + uId + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=0";
            String linepay_return_cancel_url = "myvideo://linepay?uId=" + uId + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=1";
            query += "&lineConfirmUrl=" + URLEncoder.encode(linepay_return_success_url, "UTF-8") + "&lineCancelUrl=" + URLEncoder.encode(linepay_return_cancel_url, "UTF-8") + "&devType=Handset";
        } catch (Exception e) {
            Timber.d(e);
        }

        loadWebPage(query);
    }

    /**
     * Launch subscription page.
     */
    private void loadSubscriptionUrl() {
        // Picks the base URL by mode and appends the mode's path and parameters. It then adds
        // layout, api version, kid mode and linepay return URLs, as the other builders do. needOTP
        // is forced to "Y" for pay-type changes.
        String query = null;
        String reportChannel = "&reportChannel=" + (!TextUtils.isEmpty(this.reportChannel) ? this.reportChannel : "android_handset");
        VodUtility.getSsoSession(PurchaseBillingActivity2.this);
        String ssoSession = "&ssoSession=" + VodUtility.getSsoSession();
        String screenSize = "&screenSize=" + VodUtility.getScreenWidth(this) + "x" + VodUtility.getScreenHeight(this);
        String showType = null;
        if (getResources().getBoolean(R.bool.is_tablet_layout)) {
            showType = "&showType=" + "P";
        } else {
            showType = "&showType=" + "M";
        }
        String needOTP = "&needOTP=" + (!changePayTypeForSubscrib ? SubAccountUtility.Companion.getNeedOtp() : "Y");

        //訂閱
        if (changePayTypeForSubscrib && subscribe) {
            query = twmGwDaoImpl.getChangePayTypeUrl();
        } else if (!changePayTypeForSubscrib && subscribe) {
            //一般定期定額促銷方案、電信劃撥+促銷方案
            if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotionType) && !TextUtils.isEmpty(packageId)) {
                query = twmGwDaoImpl.getPromotionSubscribeUrl();
            } else {
                query = twmGwDaoImpl.getSubscribeUrl();
            }
        } else {
            // Default gateway base; the ticket and unsubscribe branches append their action names
            // to it.
            query = "https://mgw.media-portal.example/gateway.api/";
        }

        //商品類
        if (ticket) {
            String seqId = "&seqId=" + buildSeqId();
            String serviceId = "&storeServiceId=" + arguments.getString("twmServiceId");
            VodUtility.getUid(PurchaseBillingActivity2.this);
            String uId = "&uId=" + VodUtility.getUid();
            String paytype = "&payType=" + payType;
            query += "CancelPackageTicket?" + seqId + serviceId + uId + paytype;
            query += "&redirectUrl=" + "vod://" + needOTP;
        } else if (subscribe) {
            //訂閱, 促銷方案, 劃撥+促銷方案
            String seqId = "";
            // Promotions reuse the seqId stored in oldBundle; every other subscription gets a new
            // one from buildSeqId.
            if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotionType) && !TextUtils.isEmpty(packageId)) {
                seqId = "&seqId=" + oldBundle.getString("seqId");
            } else {
                seqId = "&seqId=" + buildSeqId();
            }
            VodUtility.getUid(PurchaseBillingActivity2.this);
            String uId = "&uId=" + VodUtility.getUid();
            String paytype = "&payType=" + payType;
            String redeemCode = arguments.getString("redeemCode", "");
            // A non-empty redeemCode replaces the base with the redeem URL and sends packageType 5
            // instead of a store service id.
            if (!TextUtils.isEmpty(redeemCode)) {
                query = twmGwDaoImpl.getRedeemUrl() + "?chl=android&chk=YOUR_CHK_KEY" + seqId + uId + paytype;
                String packageShow = "&packageId=" + packageId;
                packageShow += "&redeemCode=" + redeemCode;
                query += packageShow + "&packageType=" + "5";
                query += "&subscrChannel=Android" + ssoSession + screenSize;
                query += "&redirectUrl=vod://" + showType + needOTP;
            } else {
                String serviceId = "&storeServiceId=" + arguments.getString("twmServiceId");
                query += "?chl=android&chk=YOUR_CHK_KEY" + seqId + serviceId + uId + paytype
                        + ssoSession + screenSize + "&subscrChannel=Android" + reportChannel
                        + "&redirectUrl=vod://" + showType + needOTP;
                // An empty packageId or "0" is left out of the URL.
                if (!TextUtils.isEmpty(packageId) && !packageId.equals("0")) {
                    String packageShow = "&packageId=" + packageId;
                    query += packageShow;
                }
                //用 promotionId 是否為空, 判斷是否為劃撥+促銷方案
                if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotionType) && !TextUtils.isEmpty(packageId)) {
                    query = query + "&isTeleChargeNoBind=" + teleChargeNoBind;
                }
            }
        } else if (unSubscribe) {
            //解約
            String seqId = "&seqId=" + buildSeqId();
            String serviceId = "&storeServiceId=" + arguments.getString("twmServiceId");
            VodUtility.getUid(PurchaseBillingActivity2.this);
            String uId = "&uId=" + VodUtility.getUid();
            query += "UnsubscrService?" + seqId + serviceId + uId;
            query += ssoSession + screenSize + "&subscrChannel=Android";
            query += "&redirectUrl=vod://" + showType + needOTP;
        }

        String layout = "&layout=5";
        String apiVersion = "&apiVersion=";

        query += layout + apiVersion + LibApplication.getApiVersion();
        query += "&kidMode=" + SubAccountUtility.Companion.getCurrentAccount().getKidMode();

        try {
            String uId = VodUtility.getUid(PurchaseBillingActivity2.this);
            // actionType : 0-付款, 1-取消付款
            String linepay_return_success_url = "myvideo://linepay?uId=" + uId + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=0";
            String linepay_return_cancel_url = "myvideo://linepay?uId=" + uId + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=1";
            // Both return URLs get the same mode markers, so the linepay return carries the
            // subscription or pay-type-change mode back.
            if (subscribe) {
                linepay_return_success_url = linepay_return_success_url + "&isStoreService=Y";
                linepay_return_cancel_url = linepay_return_cancel_url + "&isStoreService=Y";
            }
            if (changePayTypeForSubscrib) {
                linepay_return_success_url = linepay_return_success_url + "&isChangePayTypeForSubscrib=Y";
                linepay_return_cancel_url = linepay_return_cancel_url + "&isChangePayTypeForSubscrib=Y";
            }
            //劃撥+促銷方案
            if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotionType) && !TextUtils.isEmpty(packageId)) {
                linepay_return_success_url = linepay_return_success_url + "&promotionType=" + promotionType + "&promotionId=" + promotionId + "&isTeleChargeNoBind=" + teleChargeNoBind;
                linepay_return_cancel_url = linepay_return_cancel_url + "&promotionType=" + promotionType + "&promotionId=" + promotionId + "&isTeleChargeNoBind=" + teleChargeNoBind;
            }
            query += "&lineConfirmUrl=" + URLEncoder.encode(linepay_return_success_url, "UTF-8") + "&lineCancelUrl=" + URLEncoder.encode(linepay_return_cancel_url, "UTF-8") + "&devType=Handset";
        } catch (Exception e) {
            Timber.d(e);
        }

        loadWebPage(query);
    }

    /**
     * Launch store service page.
     */
    private void loadStoreServiceUrl() {
        // Builds the store service page used by the new unsubscribe flow. It uses the same common
        // parameters as loadSubscriptionUrl, and its linepay return URLs always carry
        // isStoreService=Y.
        String query = null;
        VodUtility.getUid(PurchaseBillingActivity2.this);
        String uId = "&uId=" + VodUtility.getUid();
        String serviceId = "&storeServiceId=" + arguments.getString("twmServiceId");
        VodUtility.getSsoSession(PurchaseBillingActivity2.this);
        String ssoSession = "&ssoSession=" + VodUtility.getSsoSession();
        String screenSize = "&screenSize=" + VodUtility.getScreenWidth(this) + "x" + VodUtility.getScreenHeight(this);
        String showType = null;
        if (getResources().getBoolean(R.bool.is_tablet_layout)) {
            showType = "&showType=" + "P";
        } else {
            showType = "&showType=" + "M";
        }

        query = twmGwDaoImpl.getStoreServiceUrl() + "?chl=android&chk=YOUR_CHK_KEY"
                + uId + serviceId + "&subscrChannel=Android" + ssoSession + screenSize + "&redirectUrl=vod://" + showType;
        String layout = "&layout=5";
        String apiVersion = "&apiVersion=";
        query += layout + apiVersion + LibApplication.getApiVersion();
        query += "&kidMode=" + SubAccountUtility.Companion.getCurrentAccount().getKidMode();

        try {
            String uId2 = VodUtility.getUid(PurchaseBillingActivity2.this);
            // actionType : 0-付款, 1-取消付款
            String linepay_return_success_url = "myvideo://linepay?uId=" + uId2 + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=0";
            String linepay_return_cancel_url = "myvideo://linepay?uId=" + uId2 + "&purchaseType=" + purchaseType + "&contentId=" + contentId + "&seriesType=" + seriesType + "&actionType=1";
            linepay_return_success_url = linepay_return_success_url + "&isStoreService=Y";
            linepay_return_cancel_url = linepay_return_cancel_url + "&isStoreService=Y";
            query += "&lineConfirmUrl=" + URLEncoder.encode(linepay_return_success_url, "UTF-8") + "&lineCancelUrl=" + URLEncoder.encode(linepay_return_cancel_url, "UTF-8") + "&devType=Handset";
        } catch (Exception e) {
            Timber.d(e);
        }

        loadWebPage(query);
    }

    private void loadWebPage(String query) {
        // Reattaches both clients on every load and applies the settings: JavaScript on, no form
        // saving, no cache, mixed content blocked. VodUtility.setupWebView then applies its own
        // setup.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.clearFormData();
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        VodUtility.setupWebView(this, webView);
        // 不記錄 session 值
        Timber.tag(logTag).d("query = %s", query.replaceAll("ssoSession=[^&]*", "ssoSession=***"));
        // The log shows a masked copy, so "ssoSession=abc&x=1" appears as "ssoSession=***&x=1";
        // the real query is the one loaded.
        webView.loadUrl(query);
    }

    /**
     * Adds the fragment over the WebView in one back stack entry and hides the previous fragment.
     * Nothing happens while finishing or destroyed. currentFragment and the view visibility change
     * only if the commit did not throw.
     */
    public final void showFragment(Fragment fragment, Bundle arguments, String tag) {
        if (fragment == null) return;
        if (isFinishing() || isDestroyed()) return;

        if (arguments != null)
            fragment.setArguments(arguments);

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Add a fragment to the activity state.
            transaction.add(R.id.fragmentContainer, fragment, tag);

            if (currentFragment != null)
                transaction.hide(currentFragment);

            transaction.show(fragment);
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Timber.d(e);
            return;
        }

        currentFragment = fragment;
        webView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    public void showIapDescription() {
        IAPDescriptionFragment iapDescriptionFragment = new IAPDescriptionFragment();
        showFragment(iapDescriptionFragment, null, IAPDescriptionFragment.class.getSimpleName());
    }

    public void showIapFragment() {
        // extPaymentData, payType (stored as "newChose"), purchaseType and videoPic are copied
        // into oldBundle, which then becomes IAPFragment's arguments.
        ExtPaymentData extPaymentData = (ExtPaymentData) arguments.getSerializable("extPaymentData");
        oldBundle.putSerializable("extPaymentData", extPaymentData);
        oldBundle.putString("newChose", payType);
        oldBundle.putString("PurchaseType", purchaseType);
        oldBundle.putString("videoPic", videoPic);
        IAPFragment iapFragment = new IAPFragment();
        showFragment(iapFragment, this.oldBundle, IAPFragment.class.getSimpleName());
    }
}
