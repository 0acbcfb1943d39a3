package com.ixvinix.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.squareup.picasso.Picasso;
import com.ixvinix.utility.VodUtility;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WebViewTransfer {

    /**
     * Assigned by loadInDialog and cast to Activity in createViews, onJsAlert and onPageStarted,
     * so it must be an Activity.
     */
    public Context context = null;

    public ProgressDialog progressDialog = null;

    public WebViewTransfer() {
    }

    /**
     * Called with null when the user leaves the page (back key with no history, or a tap on the
     * header row), or with the navigated URL when it matches allowedUrlPrefixes.
     */
    public abstract void onTransferRequested(String url);

    public Dialog dialog = null;

    public WebView webView = null;

    /**
     * Acts only on the key-up of the back key, so the matching key-down does not trigger a second
     * step. It steps back through WebView history first and calls onTransferRequested(null) only
     * at the start of history. Other keys return false, leaving them to the dialog's default
     * handling.
     */
    public DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {


        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && android.view.KeyEvent.ACTION_UP == event.getAction()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            else {
                onTransferRequested(null);
                return true;
            }
        }

        return false;
    };


    /**
     * Teardown runs in the order progress dialog, main dialog, timer, WebView, and each step
     * checks for null, so it can run before createViews ever has. Only webView is set to null;
     * dialog and progressDialog keep their dismissed instances.
     */
    public void release() {
        dismissProgress();

        if (null != dialog) {
            if (dialog.isShowing())
                dialog.dismiss();
        }

        // Cancelling here stops a pending timeout from posting a toast after the page is closed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        try {
            if (null != webView) {
                webView.stopLoading();
                // The WebView is detached from its parent before destroy(); any exception during
                // this is swallowed so release always finishes.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null)
                    parent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Needs context to be set first. Clearing redirectHandled lets onPageStarted show the progress
     * dialog and start the timeout timer again for the new session.
     */
    public final void createViews() {
        redirectHandled = false;
        webView = new WebView(context);

        LinearLayout.LayoutParams WVlayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(WVlayoutParameters);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        // A scale of 0 leaves the initial zoom to the WebView's default.
        webView.setInitialScale(0);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        // Passing true also removes cached disk files, so each session starts without cached
        // content.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);// 按照連結結果顯示zoom悠棒
        webSettings.setSupportZoom(true);//按照連結結果顯示縮放
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportMultipleWindows(true);//開啟多窗口

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Maps exact densities only: 120 dpi gives CLOSE, 160 gives MEDIUM, 240 gives FAR; any
        // other value such as 320 or 480 leaves the default zoom unchanged.
        int normalDensity = (int) displayMetrics.densityDpi;
        if (normalDensity == 120) {
            // 低
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (normalDensity == 160) {
            // 中
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (normalDensity == 240) {
            // 高
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }


        // Refreshed with the page title from onLoadResource; kept to one line and cut with an
        // ellipsis at the end.
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(0xFF373737);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);

        ImageView returnImage = new ImageView(context);
        Picasso.get()
                .load(R.drawable.btn_cash_close)
                .placeholder(R.drawable.btn_cash_close)
                .error(R.drawable.btn_cash_close)
                .tag("PICASSO")
                .noFade()
                .fit()
                .into(returnImage);


        // The generated id lets the title's RIGHT_OF rule place the text beside the image.
        returnImage.setId(View.generateViewId());

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.parseColor("#fff8f8fa"));

        RelativeLayout.LayoutParams sameRowpparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sameRowpparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        sameRowpparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        sameRowpparam.setMargins(15, 0, 0, 0);
        layout.addView(returnImage, sameRowpparam);

        RelativeLayout.LayoutParams sameRowTextpparam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sameRowTextpparam.setMargins(15, 10, 0, 10);
        sameRowTextpparam.addRule(RelativeLayout.RIGHT_OF, returnImage.getId());
        layout.addView(titleView, sameRowTextpparam);
        // The listener is on the whole header row, so a tap anywhere on it, not only on the image,
        // asks the subclass to close.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferRequested(null);
            }
        });

        // Stacks the header above the WebView, which fills the remaining height.
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(layout);
        mainLayout.addView(webView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        // Set after setContentView so the dialog window spans the full screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(keyListener);
        // The dialog is not cancelable, so the back key reaches only keyListener and never
        // dismisses the dialog directly.
        dialog.setCancelable(false);

        // Shown in onPageStarted and dismissed on page finish, after a run of resource loads, on
        // timeout or in release.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(context.getString(R.string.web_view_transfer_message));
    }


    public void loadInDialog(Context context, String url) {

        if (!TextUtils.isEmpty(url)) {
            release();
            this.context = context;

            createViews();

            try {
                dialog.show();
                webView.loadUrl(URLDecoder.decode(url, "UTF-8"));
            } catch (Exception e) {
                VodUtility.showToast(this.context, this.context.getString(R.string.web_view_transfer_toast_2));
            }
        }
    }

    /**
     * Uses the WebView and stored context from an earlier loadInDialog; the toast is shown with
     * the stored context field.
     */
    public void loadInline(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                webView.loadUrl(URLDecoder.decode(url, "UTF-8"));
            } catch (Exception e) {
                VodUtility.showToast(this.context, this.context.getString(R.string.web_view_transfer_toast_2));
            }
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        public final boolean isTransferUrl(String url) {
            boolean rc = false;

            if (TextUtils.isEmpty(url) == false) {
                for (int i = 0; i < allowedUrlPrefixes.length; ++i) {
                    if (url.toLowerCase().startsWith(allowedUrlPrefixes[i].toLowerCase())) {
                        rc = true;
                        break;
                    }
                }
            }

            return rc;
        }

        /**
         * Runs when a page opens a new window, which setSupportMultipleWindows allows. A child
         * WebView is added inside the view and handed back through WebViewTransport; sending
         * resultMsg binds it. Returning true reports that the window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            WebView transport = new WebView(context);
            view.addView(transport);
            WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
            wvt.setWebView(transport);
            resultMsg.sendToTarget();

            transport.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (isTransferUrl(url)) {
                        // Once set, later onPageStarted calls on the main client skip the progress
                        // dialog and timeout timer until createViews clears it.
                        redirectHandled = true;
                        onTransferRequested(url);
                    } else if (url.startsWith("intent://")) {
                        try {
                            // A parsed intent with a browser_fallback_url loads that fallback in
                            // the child view. Without one, false lets the WebView handle the link.
                            // A parse failure falls through to return true, dropping the
                            // navigation.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null) {
                                    view.loadUrl(fallbackUrl);
                                    return true;
                                }
                                return false;
                            }
                        } catch (Exception e) {
                            // 錯誤捕捉
                            e.printStackTrace();
                        }
                    }
                    else
                        webView.loadUrl(url);

                    return true;
                }
            });
            return true;
        }

        /**
         * Shows the page's alert text in a native dialog, skipped while the Activity is finishing.
         * result.confirm() runs at once, so the page's script continues without waiting for the
         * button. Returning true marks the alert as handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.web_view_transfer_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

            if (context != null) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
            result.confirm();

            return true;
        }


    }

    public class MyWebViewClient extends WebViewClient {


        /**
         * Updates the title on every resource load. The counter dismisses the progress dialog on
         * the 17th call: calls 1 to 16 raise it from 0 to 16, and call 17 sees 16 > 15, resets it
         * to 0 and dismisses. The cycle then repeats.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            titleView.setText(view.getTitle());

            if (resourceLoadCount > 15) {
                resourceLoadCount = 0;
                dismissProgress();
            }
            else {
                ++resourceLoadCount;
            }
        }

        /**
         * Errors are ignored; the progress dialog still closes through onPageFinished, the
         * resource counter or the timeout.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }


        /**
         * Clearing loading means a timeout message that still arrives shows no toast; the timer is
         * also cancelled.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.requestFocus();
            try {
                loading = false;

                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }

        /**
         * Skipped after a transfer was recorded in redirectHandled. Otherwise it resets the
         * resource counter, replaces any showing progress dialog, marks loading and swaps in a new
         * timer.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!redirectHandled) {
                resourceLoadCount = 0;

                dismissProgress();

                if (context != null) {
                    if (!((Activity) context).isFinishing()) {
                        if (null != progressDialog) {
                            progressDialog.show();
                        }
                    }
                }

                loading = true;

                if (timer != null)
                    timer.cancel();
                // The task captures newTimer rather than the field, so it cancels its own timer
                // even after a later page start has replaced timer.
                final Timer newTimer = new Timer();
                timer = newTimer;
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so it posts a message
                        // and timeoutHandler does the UI work on the handler's thread.
                        Message message = new Message();
                        timeoutHandler.sendMessage(message);
                        newTimer.cancel();
                        newTimer.purge();
                    }
                };
                // Fires once, 1000 * 60 = 60000 ms after the page starts.
                newTimer.schedule(timerTask, 1000 * 60);
            }
        }

        /**
         * Same case-insensitive prefix check as in the chrome client.
         */
        public final boolean isTransferUrl(String url) {
            boolean rc = false;

            if (TextUtils.isEmpty(url) == false) {
                for (int i = 0; i < allowedUrlPrefixes.length; ++i) {
                    if (url.toLowerCase().startsWith(allowedUrlPrefixes[i].toLowerCase())) {
                        rc = true;
                        break;
                    }
                }
            }

            return rc;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isTransferUrl(url)) {
                onTransferRequested(url);
                return true;
            }

            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            view.loadUrl(fallbackUrl);
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    // 錯誤捕捉
                    e.printStackTrace();
                }
            }
            else
                view.loadUrl(url);

            return true;
        }
    }

    //   *******************************************************************************************
    // ------- Receiver for Timeout Event.
    //   *******************************************************************************************
    public Handler timeoutHandler = new Handler() {

        // The message's content is ignored; only the loading flag decides whether to dismiss the
        // progress dialog and show the timeout toast.
        @Override
        public void handleMessage(Message msg) {
            if (true == loading) {
                dismissProgress();
                VodUtility.showToast(context, context.getString(R.string.web_view_transfer_toast));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Matched as lowercase prefixes, so casing here does not matter. Because the field is public,
     * a subclass can replace the list.
     */
    public String[] allowedUrlPrefixes = new String[]{"MainCategory","SubCategory","MyVideoContent","ContentPlay", "FreeChoose", "HotGroup", "StoreService", "HotPaid", "ServiceList", "Sport", "mlb", "nba", "mlb_content", "nba_content", "myvideo://handset", "myvideo://tablet"};

    /**
     * Holds the current page's timeout timer, or null before any page has started.
     */
    public Timer timer = null;
    /**
     * True from onPageStarted until onPageFinished; read by timeoutHandler.
     */
    public boolean loading = false;
    /**
     * Set by the child window on a transfer and cleared only by createViews.
     */
    public boolean redirectHandled = false;
    /**
     * Counts onLoadResource calls since the last reset; it goes from 0 up to 16 before it wraps
     * back to 0.
     */
    public int resourceLoadCount = 0;
    public TextView titleView;
}
