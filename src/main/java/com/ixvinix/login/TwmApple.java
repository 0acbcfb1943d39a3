/*
 * Runs a sign-in inside a WebView shown in a full-screen dialog and reports the outcome to the
 * caller's Handler. The one shared instance keeps the context, dialog and web view between calls.
 * start resets them, builds new ones and loads the gateway login page, which names a return
 * address on a custom scheme. When a page has fully loaded, the chrome client shows the dialog for
 * an ordinary page. If the page URL holds the return marker, it instead stops loading, parses uid,
 * tokenId and ret_code from the query, saves the login info on success and sends a message code to
 * the handler.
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
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;

public class TwmApple {
    
    /**
     * Set by start after reset clears it. The progress dialog uses it, and showDialog casts it to
     * Activity.
     */
    public Context context = null;
    public Dialog dialog = null;
    public WebView webView = null;
    public static TwmApple instance;

    
    
    /**
     * Created on first use, after which every caller shares the same instance and so the same web
     * view and dialog.
     */
    public static TwmApple getInstance() {
        
        if (instance == null) {
            
            instance = new TwmApple();
        }
        return instance;
    }
    
    /**
     * Dismisses the dialog but keeps the web view and dialog objects; reset is what destroys them.
     */
    public final void stopLoading() {
        
        // 停止當前頁面
        if (webView != null) {
            
            webView.stopLoading();
        }
        
        if (dialog != null) {
            
            dialog.dismiss();
        }
    }
    
    // 顯示webview
    public final void showDialog() {
        
        Activity activity = (Activity) context;
        
        // Showing a dialog for a finishing activity can fail with a bad window token, so nothing
        // is shown then.
        if (activity.isFinishing() == false) {
        
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Full-screen size is copied onto the window's current attributes and applied after
            // show, and then the web view becomes the dialog's content.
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
        
        // Also closes any progress dialog left open by showAlert.
        VodAlert.getInstance().dismissProgressDialog();
        
        if (webView != null) {
            
            // The old web view is destroyed before start builds a new one, so only one login page
            // is alive at a time.
            webView.destroy();
            webView = null;
        }
    }
    
    // 啟動apple登入頁
    public void start(final Context context, final Handler handler) {
        
        // reset clears context, so the new context has to be assigned after it.
        reset();
        
        String URL = "https://gateway.example/twmsgw.api/appleSignIn/Login?chl=android&chk=&devType=Handset&retURL=vod://apple&twmRegCheck=Y";
        this.context = context;
        webView = new WebView(context);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        
        dialog = new Dialog(context);
        // The title bar is removed before any content is set, as the dialog requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLoginPage(handler, URL);
    }
    
    @SuppressWarnings("deprecation")
    public void loadLoginPage(final Handler handler, final String url) {
        
        WebChromeClient wvcc = new WebChromeClient() {
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                
                super.onProgressChanged(view, newProgress);
                
                // Only a fully loaded page is examined. A page that is not the return address is
                // shown in the dialog.
                if (newProgress == 100) {
                    
                    
                    String pageUrl = view.getUrl();
                    
                    
                    if (pageUrl.contains("vod://apple")) {
                        
                        // The return address is not a page to show, so loading stops and the
                        // dialog closes before the result is read.
                        stopLoading();
                        
                        String uid = null;
                        String token_id = null;
                        
                        String ret_code = null;
                        
                        // Each &-separated piece is matched by the key it contains, and its value
                        // is the text after the first '='. For a query of
                        // ret_code=0&uid=42&tokenId=abc, the first piece still carries the scheme
                        // prefix but splits to the value 0, and the other pieces give uid 42 and
                        // tokenId abc.
                        String[] k = pageUrl.split("&");
                        
                        for (int i = 0; i < k.length; i++) {
                            
                            if (k[i].contains("uid")) {
                                
                                String[] s = k[i].split("=", -1);
                                uid = s[1];
                            }
                            else if (k[i].contains("tokenId")) {
                                
                                String[] s2 = k[i].split("=", -1);
                                token_id = s2[1];
                                
                            }
                            else if (k[i].contains("ret_code")) {
                                
                                String[] s3 = k[i].split("=", -1);
                                ret_code = s3[1];
                            }
                        }
                        
                        Message message = null;
                        
                        // ret_code 0 gives what 5000 and saves the login info when the URL holds a
                        // uid, or 5001 when it does not. ret_code 1000 gives 5005, and any other
                        // or missing ret_code gives 5001.
                        if ("0".equalsIgnoreCase(ret_code)) {
                            
                            if (pageUrl.contains("uid")) {
                                
                                message = new Message();
                                message.what = 5000;
                                // The token goes in the fourth argument of setLoginInfo, the slot
                                // RecoverAidFlow fills with the session, and no sub id is stored.
                                VodUtility.setLoginInfo(TwmApple.this.context, uid, null, token_id);
                            } else {
                                
                                message = new Message();
                                message.what = 5001;
                            }
                        }
                        else if ("1000".equalsIgnoreCase(ret_code)) {
                            
                            message = new Message();
                            message.what = 5005;
                            
                        }
                        else {
                            
                            // 其他失敗
                            message = new Message();
                            message.what = 5001;
                        }
                        
                        
                        // An error log is sent on a background thread whenever uid or token is
                        // absent or empty, whatever the ret_code, with the ret_code as its detail.
                        if (uid == null || token_id == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token_id)) {
                            
                            
                            new Thread(new InsertClientErrorLogRunnable(context, null, "logCategory=appleLoginFail", "logDetail=ret_code=" + ret_code)).start();
                        }
                        handler.sendMessage(message);
                    } else {
                        
                        showDialog();
                    }
                }
            }
        };
        
        // set webviewClient
        WebViewClient wvc = new WebViewClient() {
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                
                super.onPageStarted(view, url, favicon);
                // A progress dialog covers each page load and is closed in onPageFinished.
                showAlert();
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                
                hideAlert();
                
                super.onPageFinished(view, url);
            }
            
            // These overrides only defer to the default behavior, so no request is intercepted;
            // the return address is caught in onProgressChanged instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                
                return super.shouldOverrideUrlLoading(view, request);
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                
                return super.shouldInterceptRequest(view, url);
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                
                return super.shouldInterceptRequest(view, request);
                
            }
        };
        
        // Cookies from an earlier sign-in are cleared, so each attempt starts without a session.
        CookieManager.getInstance().removeAllCookie();
        
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(wvc);
        
        // set cache setting
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // set zoom setting
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // set javascript setting
        webView.getSettings().setJavaScriptEnabled(true);
        
        // load url
        webView.loadUrl(url);
    }
    
    // 顯示progress
    public final void showAlert() {
        
        VodAlert.getInstance().showProgressDialog(context);
    }
    
    // 關閉progress
    public final void hideAlert() {
        
        VodAlert.getInstance().dismissProgressDialog();
    }
}
