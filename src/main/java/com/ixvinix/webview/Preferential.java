package com.ixvinix.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.twmGwDao;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply onResult, which receives every code this class reports: 2001, 2002, 2003, 2005
 * and 2006 from redirects, 2007, 2008, 2009 and 2011 from failures and the back key, WebView error
 * codes from onReceivedError, and an empty code for an empty URL.
 */
public abstract class Preferential {
    /**
     * The four handlers are created as field initializers, before the constructor body runs. The
     * no-argument Handler constructor binds each one to the constructing thread's Looper, so
     * instances must be created on a thread that has one, such as the main thread.
     */
    public final CallUrlHandler callUrlHandler = new CallUrlHandler(this);
    public final GetRedirectTokenHandler redirectTokenHandler = new GetRedirectTokenHandler(this);
    public final TimeOutHandler timeOutHandler = new TimeOutHandler(this);
    public final CallWebViewHandler callWebViewHandler = new CallWebViewHandler(this);
    /**
     * Cast to Activity throughout to check isFinishing, so it must be an Activity.
     */
    public Context context;
    public Dialog dialog;
    /**
     * Shown by showProgressDialog while the page dialog is being built; a new instance replaces it
     * on every call.
     */
    public ProgressDialog loadingDialog;
    public DialogInterface.OnKeyListener keyListener;
    /**
     * Created in setupWebView and shown at the start of each page load; it is hidden on finish, on
     * timeout, on the back key or after enough resource loads.
     */
    public ProgressDialog progressDialog;
    /**
     * Delay in milliseconds for the per-page Timer, copied from the last loadUrl call.
     */
    public int timeout;
    /**
     * Ten slots from buildRedirectParams; null until the first loadUrl, so the handlers that index
     * it depend on loadUrl running first.
     */
    public String[] params;
    public DialogDismissListener dismissListener;
    /**
     * Final page address with the redirect parameters appended; set by CallUrlHandler or
     * GetRedirectTokenHandler and loaded by CallWebViewHandler.
     */
    public String url;
    public WebView webView;
    public String pendingUrl;
    /**
     * Timer of the current page load; each onPageStarted cancels the old one and replaces it.
     */
    public Timer timer;
    public int resourceCount;
    public ScrollView scrollView;
    /**
     * True from onPageStarted until onPageFinished; TimeOutHandler only reports a timeout while it
     * is true.
     */
    public boolean loading;

    /**
     * Only stores the context and resets state, so dialog, webView, scrollView and progressDialog
     * stay null until setupWebView runs for the first page.
     */
    public Preferential(final Context context) {
        this.progressDialog = null;
        this.loadingDialog = null;
        this.dialog = null;
        this.url = null;
        this.timeout = 0;
        this.params = null;
        // Attached to each page dialog in setupWebView so that key events go through onDialogKey.
        this.keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                return Preferential.this.onDialogKey(dialogInterface, keyCode, keyEvent);
            }
        };
        this.scrollView = null;
        this.webView = null;
        this.pendingUrl = null;
        this.timer = null;
        this.loading = false;
        this.resourceCount = 0;
        this.context = context;
    }

    /**
     * These static accessors let the nested handler classes and inner clients read and change
     * fields and call methods through an explicit instance.
     */
    public static DialogDismissListener getDismissListener(final Preferential preferential) {
        return preferential.dismissListener;
    }

    public static ScrollView getScrollView(final Preferential preferential) {
        return preferential.scrollView;
    }

    public static boolean isLoading(final Preferential preferential) {
        return preferential.loading;
    }

    public static Timer getTimer(final Preferential preferential) {
        return preferential.timer;
    }

    public static WebView getWebView(final Preferential preferential) {
        return preferential.webView;
    }

    public static int getResourceCount(final Preferential preferential) {
        return preferential.resourceCount;
    }

    public static TimeOutHandler getTimeOutHandler(final Preferential preferential) {
        return preferential.timeOutHandler;
    }

    public static void setLoading(final Preferential preferential, final boolean loading) {
        preferential.loading = loading;
    }

    public static void setTimer(final Preferential preferential, final Timer timer) {
        preferential.timer = timer;
    }

    public static void setResourceCount(final Preferential preferential, final int resourceCount) {
        preferential.resourceCount = resourceCount;
    }

    public static void showProgressFor(final Preferential preferential) {
        preferential.showProgressDialog();
    }

    public static String extractQueryParamOf(final Preferential preferential, final String url, final String key) {
        return preferential.extractQueryParam(url, key);
    }

    public static String getRedirectUrl(final Preferential preferential, final String url, final String[] array) {
        return preferential.buildRedirectUrl(url, array);
    }

    public static void setupWebViewFor(final Preferential preferential) {
        preferential.setupWebView();
    }

    /**
     * Shows a non-cancelable loading dialog and queues an empty message for CallWebViewHandler.
     * Because sendMessage only queues the message, this dialog appears before the WebView dialog
     * is built, and dismissDialogs closes it later.
     */
    public final void showProgressDialog() {
        (this.loadingDialog = new ProgressDialog(this.context)).setCancelable(false);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setMessage(this.context.getString(R.string.video_login_progressbar_processing_and_wait));
        this.loadingDialog.show();
        this.callWebViewHandler.sendMessage(new Message());
    }

    public final String extractQueryParam(final String url, final String key) {
        if (!url.contains(key)) {
            return "";
        }
        final StringTokenizer stringTokenizer = new StringTokenizer(url.substring(url.indexOf("?") + 1), "&");
        while (stringTokenizer.hasMoreTokens()) {
            final String nextToken = stringTokenizer.nextToken();
            if (nextToken.startsWith(key)) {
                try {
                    return URLDecoder.decode(nextToken.substring(nextToken.indexOf(key) + key.length()), "UTF-8");
                }
                catch (Exception ex) {
                    Log.e("Preferential", Log.getStackTraceString(ex));
                }
            }
        }
        return "";
    }

    public final String buildRedirectUrl(final String url, final String[] array) {
        if (url.contains("?")) {
            if (array[0] != null && !array[0].isEmpty()) {
                return url + "&needConfirm=" + array[1] + "&redirectUrl=" + array[3] + "&redirectCancelUrl=" + array[4] + "&redirectErrUrl=" + array[5] + "&screenSize=" + array[6] + "&showType=" + array[7] + "&subscrChannel=" + array[8] + "&redirectToken=" + array[9];
            }
            return url + "&needConfirm=N&redirectUrl=" + array[3] + "&redirectCancelUrl=" + array[4] + "&redirectErrUrl=" + array[5] + "&screenSize=" + array[6] + "&showType=" + array[7] + "&subscrChannel=" + array[8];
        }
        else {
            if (array[0] != null && !array[0].isEmpty()) {
                return url + "?needConfirm=" + array[1] + "&redirectUrl=" + array[3] + "&redirectCancelUrl=" + array[4] + "&redirectErrUrl=" + array[5] + "&screenSize=" + array[6] + "&showType=" + array[7] + "&subscrChannel=" + array[8] + "&redirectToken=" + array[9];
            }
            return url + "?needConfirm=N&redirectUrl=" + array[3] + "&redirectCancelUrl=" + array[4] + "&redirectErrUrl=" + array[5] + "&screenSize=" + array[6] + "&showType=" + array[7] + "&subscrChannel=" + array[8];
        }
    }

    /**
     * Slot 9 stays empty here; GetRedirectTokenHandler fills it later when a token arrives.
     */
    public final String[] buildRedirectParams(final String promotionType) {
        // Slots: login token, needConfirm, promotion type, redirect URLs, screen size, show type, channel, redirect token
        final String[] array = {"", "", "", "", "", "", "", "", "", ""};
        array[0] = VodUtility.getToken(this.context);
        array[1] = VodUtility.getNeedConfirm(this.context);
        array[2] = promotionType;
        array[3] = "myvideopromo://";
        array[4] = "myvideopromo://cancel";
        // The error redirect decides which result shouldOverrideUrlLoading produces. No token
        // leads to login (2003), a token with needConfirm "Y" leads to confirm (2006), and
        // otherwise the bare scheme yields 2001 or 2002 depending on its returnCode.
        if (array[0] != null && !array[0].isEmpty()) {
            if (array[1].equals("Y")) {
                array[5] = "myvideopromo://confirm";
            }
            else {
                array[5] = "myvideopromo://";
            }
        }
        else {
            array[5] = "myvideopromo://login";
        }
        // Example: a screen 1080 wide and 1920 high gives "1080x1920".
        array[6] = VodUtility.getScreenWidth(this.context) + "x" + VodUtility.getScreenHeight(this.context);
        array[7] = "M";
        array[8] = "Android";
        array[9] = "";
        return array;
    }

    /**
     * Closes any open dialogs, records the timeout and rebuilds params on every call. A non-empty
     * address is kept on the token handler, and the page is shown once VodUtility answers through
     * that handler. An empty address goes to CallUrlHandler, which fetches the promotion URL. Both
     * paths finish later on the handlers' thread, not inside this call.
     */
    public void loadUrl(final String address, final int timeout, final String promotionType) {
        this.dismissDialogs();
        this.timeout = timeout;
        this.params = this.buildRedirectParams(promotionType);
        if (!TextUtils.isEmpty(address)) {
            String url = address;
            // Example: "WebView:X" becomes "X". Only the text after the first colon is kept, and
            // addresses without the prefix pass unchanged.
            if (address.startsWith("WebView:")) {
                url = address.substring(address.indexOf(":") + 1);
            }
            this.redirectTokenHandler.setToken(url);
            VodUtility.requestRedirectToken(this.context, this.redirectTokenHandler);
        }
        else {
            final Message message = new Message();
            this.callUrlHandler.sendMessage(message);
        }
    }

    /**
     * Builds a new dialog, ScrollView and WebView on every call, so each page display replaces the
     * previous objects. The WebView sits inside the ScrollView, which onPageFinished scrolls back
     * to the top.
     */
    public final void setupWebView() {
        (this.dialog = this.createDialog()).setOnKeyListener(this.keyListener);
        final LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        (this.scrollView = new ScrollView(this.context)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        (this.webView = new WebView(this.context)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.scrollView.addView(this.webView);
        layout.addView(this.scrollView);
        this.dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the back key does not close the dialog directly; it reaches
        // keyListener and ends in result 2011.
        this.dialog.setCancelable(false);
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // Clearing the cache on each setup makes every display fetch the page again.
        this.webView.clearCache(true);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // A scale of 0 leaves the initial scale to the WebView default.
        this.webView.setInitialScale(0);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 160 dpi gets MEDIUM and 120 dpi gets CLOSE; 240 dpi and every other density get FAR.
        final int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        this.webView.setWebViewClient(new MyWebViewClient());
        this.webView.setWebChromeClient(new MyWebChromeClient());
        (this.progressDialog = new ProgressDialog(this.context)).setCancelable(false);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setMessage(this.context.getString(R.string.video_login_progressbar_processing_and_wait));
    }

    /**
     * Consumes the back-key release by closing both progress dialogs and reporting 2011; closing
     * the page dialog itself is left to onResult.
     */
    public final boolean onDialogKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        // Only the key release reports "2011"; the press returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == keyEvent.getAction()) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.onResult("2011", this.context.getString(R.string.vod_cancelled), null);
            return true;
        }
        return false;
    }

    /**
     * Full-screen, untitled dialog with a white background. Its placeholder RelativeLayout is
     * replaced when setupWebView sets its own content view. Subclasses may override it.
     */
    public Dialog createDialog() {
        final RelativeLayout layout = new RelativeLayout(this.context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * The null checks let this run before any page has been set up, as happens at the start of the
     * first loadUrl.
     */
    public void dismissDialogs() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void setDismissListener(final DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Receives the result code, a message and optional data; only the 2001 path passes data, a
     * two-element String array holding catalogId and serviceId.
     */
    public abstract void onResult(final String p0, final String p1, final Object p2);

    /**
     * Handles the empty-address path of loadUrl. The weak reference means a queued message can
     * arrive after the instance is gone; it is then dropped, as it is when the Activity is
     * finishing.
     */
    public static class CallUrlHandler extends Handler
    {
        public final WeakReference owner;

        public CallUrlHandler(final Preferential referent) {
            this.owner = new WeakReference<>(referent);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (this.owner != null) {
                if (this.owner.get() == null) {
                    return;
                }
                final Preferential preferential = (Preferential) this.owner.get();
                if (preferential.context != null && !((Activity)preferential.context).isFinishing()) {
                    try {
                        // Passes slots 0 and 1 of params, an empty string and a freshly read login
                        // token to the gateway. Any exception, including one from a null detail,
                        // is reported as 2008 and no page is shown.
                        final String loginToken = VodUtility.getToken(preferential.context);
                        final twmGwDao dao = twmGwDaoImpl.getInstance();
                        preferential.url = dao.getPromotionDetail(preferential.params[0], preferential.params[1], "", loginToken).getUrl();
                        // The promotion URL then gets the same redirect parameters as the address
                        // path before the loading dialog shows.
                        preferential.url = getRedirectUrl(preferential, preferential.url, preferential.params);
                        showProgressFor(preferential);
                    }
                    catch (Exception ex) {
                        preferential.onResult("2008", preferential.context.getString(R.string.video_login_fail_invalid_data), null);
                    }
                }
            }
        }
    }

    /**
     * Answers VodUtility.requestRedirectToken on the non-empty address path. Its token field holds
     * the page address set by loadUrl, not the redirect token.
     */
    public static class GetRedirectTokenHandler extends Handler
    {
        public final WeakReference owner;
        public String token;

        public GetRedirectTokenHandler(final Preferential referent) {
            this.owner = new WeakReference<>(referent);
        }

        public void setToken(final String token) {
            this.token = token;
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (this.owner != null) {
                if (this.owner.get() == null) {
                    return;
                }
                final Preferential preferential = (Preferential) this.owner.get();
                if (preferential.context != null && !((Activity)preferential.context).isFinishing()) {
                    // 5000 delivers the redirect token in message.obj
                    if (message.what == 5000) {
                        preferential.params[9] = (String)message.obj;
                    }
                    // With any other what value, slot 9 keeps "", so a logged-in user gets an
                    // empty redirectToken; the page is still shown in both cases.
                    preferential.url = getRedirectUrl(preferential, this.token, preferential.params);
                    showProgressFor(preferential);
                }
            }
        }
    }

    /**
     * Receives the message from the per-page TimerTask. If onPageFinished has already cleared
     * loading, the late message is ignored; otherwise both progress dialogs close and 2009 is
     * reported.
     */
    public static class TimeOutHandler extends Handler
    {
        public final WeakReference owner;

        public TimeOutHandler(final Preferential referent) {
            this.owner = new WeakReference<>(referent);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (this.owner != null) {
                if (this.owner.get() == null) {
                    return;
                }
                final Preferential preferential = (Preferential) this.owner.get();
                if (preferential.context != null && !((Activity)preferential.context).isFinishing() && isLoading(preferential)) {
                    if (!((Activity)preferential.context).isFinishing() && preferential.loadingDialog != null) {
                        preferential.loadingDialog.dismiss();
                    }
                    if (!((Activity)preferential.context).isFinishing() && preferential.progressDialog != null) {
                        preferential.progressDialog.dismiss();
                    }
                    preferential.onResult("2009", preferential.context.getString(R.string.video_login_fail_create_connection), null);
                }
            }
        }
    }

    /**
     * Last step of the show sequence: builds the dialog and WebView, wires the dismiss listener,
     * shows the dialog and starts loading url.
     */
    public static class CallWebViewHandler extends Handler
    {
        public final WeakReference owner;

        public CallWebViewHandler(final Preferential referent) {
            this.owner = new WeakReference<>(referent);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (this.owner != null) {
                if (this.owner.get() == null) {
                    return;
                }
                final Preferential preferential = (Preferential) this.owner.get();
                if (preferential.context != null && !((Activity)preferential.context).isFinishing()) {
                    try {
                        setupWebViewFor(preferential);
                        // The dismiss listener is read when this runs, so a listener set
                        // afterwards is not wired to this dialog.
                        if (getDismissListener(preferential) != null) {
                            preferential.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialogInterface) {
                                    getDismissListener(preferential).onDismiss();
                                }
                            });
                        }
                        preferential.dialog.show();
                        getWebView(preferential).loadUrl(preferential.url);
                        FirebaseManager.logScreenView(preferential.url, "Preferential");
                    }
                    catch (Exception ex) {
                        // Any exception while building, showing or loading reports 2007.
                        preferential.onResult("2007", preferential.context.getString(R.string.video_login_fail_open_browser_failed), null);
                    }
                }
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Case-insensitive check for http or https; any other scheme, or a URL without a scheme,
         * gives false.
         */
        private boolean isWebScheme(final String url) {
            final String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            if (TextUtils.isEmpty(url)) {
                // An empty URL reports an empty code and an empty message.
                Preferential.this.onResult("", "", null);
            }
            else if (url.startsWith("intent://")) {
                try {
                    // A parse failure is logged and the link is not loaded.
                    final Intent parseUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (parseUri != null) {
                        final String stringExtra = parseUri.getStringExtra("browser_fallback_url");
                        // A web fallback opens in this WebView; otherwise returning false leaves
                        // the intent URL to the WebView.
                        if (stringExtra != null && isWebScheme(stringExtra)) {
                            webView.loadUrl(stringExtra);
                            return true;
                        }
                        return false;
                    }
                }
                catch (Exception ex) {
                    Log.e("Preferential", Log.getStackTraceString(ex));
                }
            }
            else {
                final StringTokenizer stringTokenizer = new StringTokenizer(url.substring(url.indexOf("?") + 1), "&");
                String returnCode = "";
                while (stringTokenizer.hasMoreTokens()) {
                    final String nextToken = stringTokenizer.nextToken();
                    if (nextToken.startsWith("returnCode=")) {
                        try {
                            returnCode = URLDecoder.decode(nextToken.substring(nextToken.indexOf("returnCode=") + "returnCode=".length()), "UTF-8");
                        }
                        catch (Exception ex) {
                            Log.e("Preferential", Log.getStackTraceString(ex));
                        }
                    }
                }
                if (url.startsWith("myvideopromo://ad=")) {
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url.substring(url.indexOf("myvideopromo://ad=") + "myvideopromo://ad=".length())));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        Preferential.this.context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex) {
                        Log.e("Preferential", Log.getStackTraceString(ex));
                    }
                }
                else if (url.startsWith("myvideopromo://login")) {
                    Preferential.this.onResult("2003", Preferential.this.context.getString(R.string.video_login_fail_login_fail), null);
                }
                else if (url.startsWith("myvideopromo://cancel")) {
                    Preferential.this.onResult("2005", Preferential.this.context.getString(R.string.video_vod_cancel), null);
                }
                else if (url.startsWith("myvideopromo://confirm")) {
                    Preferential.this.onResult("2006", Preferential.this.context.getString(R.string.confirm_password), null);
                }
                else if (url.startsWith("myvideopromo://")) {
                    if (returnCode.equals("0")) {
                        final String message = Preferential.this.extractQueryParam(url, "message=");
                        final String[] data = {Preferential.this.extractQueryParam(url, "catalogId="), Preferential.this.extractQueryParam(url, "serviceId=")};
                        Preferential.this.onResult("2001", message, data);
                    }
                    else {
                        Preferential.this.onResult("2002", Preferential.this.extractQueryParam(url, "message="), null);
                    }
                }
                else {
                    // Any other URL is loaded into the same WebView.
                    webView.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            // Starts a new watch for each page: the counter resets, the progress dialog shows and
            // loading turns true. A fresh Timer replaces the old one so only the latest load can
            // time out. After timeout milliseconds the task posts to TimeOutHandler, which runs on
            // the handler's thread, and stops its own Timer.
            super.onPageStarted(webView, url, favicon);
            Preferential.setResourceCount(Preferential.this, 0);
            if (Preferential.this.progressDialog != null && !((Activity)Preferential.this.context).isFinishing()) {
                Preferential.this.progressDialog.show();
            }
            Preferential.setLoading(Preferential.this, true);
            if (Preferential.getTimer(Preferential.this) != null) {
                Preferential.getTimer(Preferential.this).cancel();
            }
            final Timer timer = new Timer();
            Preferential.setTimer(Preferential.this, timer);
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Preferential.getTimeOutHandler(Preferential.this).sendMessage(new Message());
                    timer.cancel();
                    timer.purge();
                }
            };
            if (Preferential.getTimer(Preferential.this) != null) {
                Preferential.getTimer(Preferential.this).schedule(task, Preferential.this.timeout);
            }
        }

        @Override
        public void onLoadResource(final WebView webView, final String url) {
            // Counts the resources of the current page and closes the progress dialog once the
            // count has passed 15, then starts counting again. Trace: calls 1 to 16 raise the
            // count to 16, and call 17 sees 16 > 15, resets it to 0 and closes the dialog.
            super.onLoadResource(webView, url);
            if (Preferential.getResourceCount(Preferential.this) > 15) {
                Preferential.setResourceCount(Preferential.this, 0);
                try {
                    if (Preferential.this.progressDialog != null) {
                        Preferential.this.progressDialog.dismiss();
                    }
                }
                catch (Exception ex) {
                    Log.e("Preferential", Log.getStackTraceString(ex));
                }
                return;
            }
            Preferential.setResourceCount(Preferential.this, Preferential.getResourceCount(Preferential.this) + 1);
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            // Clearing loading means a timeout message already in the queue is ignored by
            // TimeOutHandler. The timer is cancelled as well, and focus moves to the WebView so it
            // receives key input.
            super.onPageFinished(webView, url);
            webView.requestFocus();
            try {
                Preferential.setLoading(Preferential.this, false);
                if (Preferential.getTimer(Preferential.this) != null) {
                    Preferential.getTimer(Preferential.this).cancel();
                    Preferential.getTimer(Preferential.this).purge();
                }
                if (Preferential.this.progressDialog != null && Preferential.this.progressDialog.isShowing() && !((Activity)Preferential.this.context).isFinishing()) {
                    Preferential.this.progressDialog.dismiss();
                }
                Preferential.getScrollView(Preferential.this).scrollTo(0, 0);
            }
            catch (Exception ex) {
                Log.e("Preferential", Log.getStackTraceString(ex));
            }
        }

        @Override
        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            // The WebView error code becomes the result code as text. The WebViewClient ERROR_*
            // constants are negative, so a host lookup failure reports "-2".
            final String returnCode = String.valueOf(errorCode);
            Preferential.this.onResult(returnCode, description, null);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult jsResult) {
            final Dialog alertDialog = new AlertDialog.Builder(webView.getContext()).setMessage(message).setPositiveButton(webView.getContext().getString(R.string.video_button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    dialogInterface.dismiss();
                }
            }).create();
            if (Preferential.this.context != null && !((Activity)Preferential.this.context).isFinishing()) {
                alertDialog.show();
            }
            jsResult.confirm();
            return true;
        }
    }

    /**
     * Called whenever the page dialog is dismissed, including through dismissDialogs, provided it
     * was registered with setDismissListener before CallWebViewHandler built the dialog.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }
}
