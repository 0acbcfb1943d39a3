/*
 * Runs a second WebView sign-in on the same pattern. The shared instance builds a web view in a
 * full-screen dialog, loads the gateway login page whose return address uses its own custom
 * scheme, and reports to the caller's Handler. When a page has finished loading, a URL with that
 * return marker followed by a query is parsed for uid, token_id and ret_code, and other pages are
 * shown in the dialog. Unlike the other flow, the message code depends only on whether the URL
 * holds a uid, and ret_code is used only in the error log.
 */
package com.ixvinix.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;

public class TwmFlnet {
    
    public Context context = null;
    public Dialog dialog = null;
    public WebView webView = null;
    public static TwmFlnet instance;
    
    /**
     * Created on first call and then shared, so start has to tear down whatever the previous call
     * left.
     */
    public static TwmFlnet getInstance() {
        
        if (instance == null) {
            
            instance = new TwmFlnet();
        }
        return instance;
    }
    public void start(final Context context, final Handler handler) {
        
        // reset destroys the old web view and clears context, which is why context is assigned
        // only afterwards.
        reset();
        
        String URL = "https://gateway.example/twmsgw.api/FLNetSSO/Login?return_url=vod://fln";
        this.context = context;
        webView = new WebView(context);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        loadLoginPage(handler, URL);
    }
    public void loadLoginPage(final Handler handler, final String url) {
        
        WebChromeClient wvcc = new WebChromeClient() {
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                
                super.onProgressChanged(view, newProgress);
                
                if (newProgress == 100) {
                    
                    String pageUrl = view.getUrl();
                    // The marker includes the '?', so only a return address carrying a query is
                    // treated as the result.
                    boolean isAPI = pageUrl.contains("vod://fln?");
                    
                    if (isAPI) {
                        
                        stopLoading();
                        String uid = null;
                        String token_id = null;
                        String ret_code = null;
                        
                        // Pieces are matched in the order uid, token_id, ret_code, and each value
                        // is the text after the first '='. For a query of
                        // uid=7&token_id=t1&ret_code=0, the first piece, still prefixed with the
                        // scheme, yields 7, and the others give t1 and 0.
                        String[] k = pageUrl.split("&");
                        for (int i = 0; i < k.length; i++) {
                            if (k[i].contains("uid")) {
                                String[] s = k[i].split("=", -1);
                                uid = s[1];
                            } else if (k[i].contains("token_id")) {
                                String[] s2 = k[i].split("=", -1);
                                token_id = s2[1];
                            } else if (k[i].contains("ret_code")) {
                                String[] s3 = k[i].split("=", -1);
                                ret_code = s3[1];
                            }
                        }
                        
                        Message message;
                        // what 0 means a uid was present and its login info was saved, with the
                        // token in the session slot. what 1 is sent otherwise, whatever ret_code
                        // holds.
                        if (pageUrl.contains("uid")) {
                            message = new Message();
                            message.what = 0;
                            VodUtility.setLoginInfo(context, uid, null, token_id);
                        } else {
                            message = new Message();
                            message.what = 1;
                        }
                        
                        // The failure log runs on its own thread and is sent even alongside what 0
                        // when the uid or token value is empty.
                        if (uid == null || token_id == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token_id)) {
                            
                            new Thread(new InsertClientErrorLogRunnable(context, null, "logCategory=flnLoginFail", "logDetail=ret_code=" + ret_code)).start();
                        }
                        
                        handler.sendMessage(message);
                    } else {
                        showDialog();
                    }
                }
            }
        };
        
        
        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page load shows a progress dialog that onPageFinished closes.
                showAlert();
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                hideAlert();
                super.onPageFinished(view, url);
            }
        };
        
        // Cookies are cleared so the login page does not reuse an earlier session.
        CookieManager.getInstance().removeAllCookie();
        
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(wvc);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setJavaScriptEnabled(true);
        
        // load url
        webView.loadUrl(url);
    }
    /**
     * Only stops the page and hides the dialog; the objects live on until the next reset.
     */
    public final void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
        
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public final void showAlert() {
        VodAlert.getInstance().showProgressDialog(context);
    }
    public final void hideAlert() {
        VodAlert.getInstance().dismissProgressDialog();
    }
    public final void showDialog() {
        Activity activity = (Activity) context;
        // Nothing is shown for a finishing activity, where showing a dialog can fail.
        if (activity.isFinishing() == false) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(params);
            dialog.setContentView(webView);
        }
    }
    public final void reset() {
        if (context != null) {
            context = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        VodAlert.getInstance().dismissProgressDialog();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
