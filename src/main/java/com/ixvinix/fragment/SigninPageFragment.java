/*
 * Shows a sign-in check-in web page inside a WebView and reacts to the page's navigation. When the
 * activity is created, initFields finds the WebView, records WebView package version details for
 * later log lines, and posts a message whose handler calls requestRedirectToken. That either loads
 * the page at once or waits for an asynchronous redirect token and then loads it with the token
 * appended. The WebViewClient shows and hides a progress dialog, logs load and SSL failures, and
 * turns custom-scheme links into action codes that handleActionCode acts on. Teardown blanks and
 * destroys the WebView, then clears session cookies.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixvinix.activity.LoginPageActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import timber.log.Timber;

public class SigninPageFragment extends BaseFragment {
	
	/**
	 * Null before initFields and again after onDestroyView, which is the condition the token reply
	 * checks before touching the view.
	 */
	public WebView webView = null;
	public String  pageParam = "";
	/**
	 * Per-page resource counter: reset in onPageStarted, used by onLoadResource to dismiss the
	 * progress dialog.
	 */
	public int     resourceLoadCount = 0;
	/**
	 * Query-string style suffix appended to every remote log line; stays empty when the version
	 * lookup fails.
	 */
	public String  webViewVersionInfo = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
    public void onDestroyView() {
        if (webView != null) {
        	// Loading a blank page first stops the current page before the view is destroyed;
        	// nulling the field afterwards makes late callbacks bail out.
        	webView.loadUrl("about:blank");
        	VodAlert.getInstance().dismissProgressDialog();
        	webView.removeAllViews();
        	webView.destroy();
        	webView = null;
        }
        super.onDestroyView();
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        if (webView != null)
        	VodAlert.getInstance().dismissProgressDialog();
        // Session cookies from the sign-in page are dropped when the fragment ends, so they do not
        // carry over to the next visit.
        CookieManager cookieManager = CookieManager.getInstance();
    	cookieManager.removeSessionCookie();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (argumentBundle == null)
        	argumentBundle = getArguments();
        // The root view is inflated once and reused when the view is recreated, so it must be
        // detached from its old parent first; a view with a parent cannot be added again.
        if (rootView == null)
        	rootView = inflater.inflate(R.layout.fragment_signin, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
        	parent.removeView(rootView);
        }
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initFields();

		if (getView() != null) {
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
		}

		FirebaseManager.logScreenView(context.getString(R.string.analytics_X003), "SigninPageFragment");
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

	@Override
	public void onResume() {
		super.onResume();
		if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
		}
	}
    
    private void initFields() {
        webView = (WebView)getView().findViewById(R.id.signinWebView);
		// Must run after webView is assigned, because buildWebViewVersionInfo returns an empty
		// string while webView is null.
		webViewVersionInfo = buildWebViewVersionInfo();
		// The message is handled on a later pass of this thread's message loop, so the token
		// request starts after onActivityCreated returns.
		sendInitMessage();
        // Missing arguments or a parse failure are caught here and leave pageParam as an empty
        // string; initPageParam still runs.
        try {
			pageParam = VodUtility.parseTitle(getArguments().getString(VodUtility.ARG_PAGE_PARAM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPageParam();
    }
    
    private void sendInitMessage() {
    	Message msg = new Message();
		handler.sendMessage(msg);
	}
    
	public void setupViews() {
	}

    @Override
	public void initPageParam() {
    	VodUtility.handlePageParam(context, pageParam);
    }

	/**
	 * Real display height minus usable height, e.g. 1920 real and 1794 usable gives 126; returns 0
	 * when they are equal.
	 */
	public final int getNavigationBarHeight(){
		DisplayMetrics metrics = new DisplayMetrics();
		int usableHeight = 0, realHeight = 0;

		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		usableHeight = metrics.heightPixels;

		((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		realHeight = metrics.heightPixels;
		if (realHeight > usableHeight)
			return realHeight - usableHeight;
		else
			return 0;
	}

	/**
	 * Produces a suffix such as "&webviewVersionName=...&webviewVersionCode=..." so it can be
	 * appended directly to log strings. Any exception, including a null package info, leaves the
	 * result empty.
	 */
	public final String buildWebViewVersionInfo() {
		if (webView == null) return "";
		String versionInfo = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
				versionInfo = "&webviewVersionName=" + packageInfo.versionName + "&webviewVersionCode=" + packageInfo.versionCode;
			} else {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
				versionInfo = "&webviewVersionName=" + packageInfo.versionName + "&webviewVersionCode=" + packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionInfo;
	}
	
	@SuppressWarnings("deprecation")
	public final void configureWebView() {
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
    	webView.setInitialScale(0);
    	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		// Set again to false below; the later call wins, so the wide viewport ends disabled.
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		DisplayMetrics metrics = new DisplayMetrics();
	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int densityDpi = metrics.densityDpi;
		// Only low and medium density get their own zoom level; high and every other density use
		// FAR.
		if (densityDpi == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		// The usable height from getMetrics, minus the navigation bar height; e.g. 1794 minus 126
		// gives 1668. The cast needs a LinearLayout parent, and any exception here is caught by
		// loadCheckInPage and shown as the common error dialog.
		int height = metrics.heightPixels;
		LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) webView.getLayoutParams();
		linearparams.height = height - getNavigationBarHeight();
		webView.setLayoutParams(linearparams);
	}
	
	public WebChromeClient webChromeClient = new WebChromeClient() {
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			// Returning true means the app owns the alert, so the result must be confirmed or
			// cancelled or the page's script stays blocked. When the fragment is not attached and
			// visible it is cancelled at once.
			if (getActivity() != null && getActivity().isFinishing() == false && isAdded() && (isRemoving() == false) && (isHidden() == false)) {
				new Handler(Looper.getMainLooper()).post(() -> {
					showJsDialog(result, message);
				});
			} else {
				Timber.tag("SigninPageFragment").w("Attempted to show JsAlert when Fragment/Activity is not valid.");
				result.cancel();
			}
			return true;
		}
		public final void showJsDialog(final JsResult result, String message) {
			Activity activityS = getActivity();
			// Rechecked because the activity can finish between posting the dialog and running it.
			if (activityS != null && activityS.isFinishing() == false) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activityS);
				alertBuilder.setMessage(message)
						.setPositiveButton(R.string.OK, (dialog, whichw) -> {
							result.confirm();
							dialog.dismiss();
                        }).setOnCancelListener(dialog -> {
                            result.cancel();
                        }).show();
			} else {
				result.cancel();
			}
		}
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			if (progress == 100) {
				if(view.getUrl() != null)
					Log.d(context.getClass().getSimpleName(), "view.getUrl() " + view.getUrl());
			}
		}
	};
	
	public final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// Dismiss the progress dialog once more than 10 resources have loaded
			if(resourceLoadCount > 10){
				resourceLoadCount = 0;
				VodAlert.getInstance().dismissProgressDialog();
			} else {
				resourceLoadCount++;
			}
			Log.d(getClass().getSimpleName(), "onLoadResource url=" + url);
		}
		
		@Override        
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			VodAlert.getInstance().dismissProgressDialog();
		}
		
		@Override        
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			resourceLoadCount = 0;
			// Each new page resets the counter and shows the dialog; onPageFinished,
			// onReceivedError and onReceivedSslError dismiss it.
			VodAlert.getInstance().showProgressDialog(context);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			VodAlert.getInstance().dismissProgressDialog();
			VodUtility.sendLog(context, "SigninPageFragment", "WebViewClient-onReceivedError&errorCode=" + errorCode + "&description=" + description + "&failingUrl=" + failingUrl + webViewVersionInfo);
			Log.e(getClass().getSimpleName(), "onReceivedError errorCode="+errorCode+", description="+description+",failingUrl="+failingUrl);
			// WebView error codes are negative constants, so they match no branch in
			// handleActionCode and nothing more happens after the log.
			handleActionCode(String.valueOf(errorCode), description, null);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.d("SigninPageFragment", "SigninPageFragment onReceivedSslError"+error);
			VodAlert.getInstance().dismissProgressDialog();
			if (error != null)
				VodUtility.sendLog(context, "SigninPageFragment", "WebViewClient-onReceivedSslError&Url=" + error.getUrl() + webViewVersionInfo);  
			// Cancelling refuses the page with the bad certificate; the dialog is dismissed first
			// so the user is not left waiting.
			handler.cancel();
			super.onReceivedSslError(view, handler, error);
		}
		
		@Override        
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// An empty code matches no branch in handleActionCode, so the navigation is simply
			// swallowed.
			if (TextUtils.isEmpty(url)) {
				handleActionCode("", "", null);
			} else if (url.startsWith("intent://")) {
				try {
					Intent targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (targetIntent != null) {
						String fallbackUrl = targetIntent.getStringExtra("browser_fallback_url");
						// With an http or https fallback, the fallback is loaded here. Any
						// fallback present returns true. An intent with no fallback returns false,
						// leaving the URL to the WebView. A parse failure falls through to return
						// true.
						if (fallbackUrl != null) {
							String fallbackScheme = Uri.parse(fallbackUrl).getScheme();
							if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme))
								view.loadUrl(fallbackUrl);
							return true;
						}
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("myvideosigntoget://?action=login")) {
				String dialogMessage = context.getString(R.string.txt_action_L001);
				handleActionCode("2003", dialogMessage, null);
			} else if (url.startsWith("myvideosigntoget://?cancel")) {
				String dialogMessage = context.getString(R.string.txt_action_L005);
				handleActionCode("2005", dialogMessage, null);
			} else if (url.startsWith("myvideosigntoget://?action=Bonus")) {
				handleActionCode("2004", "", null);
			} else {
				// Every other URL is loaded in this same WebView instead of leaving the app.
				view.loadUrl(url);
			}
			return true;
		}
	};
	
	private void triggerTokenRequest() {
		requestRedirectToken();
	}
	
	/**
	 * Created on the fragment's thread when the fragment is constructed; any message it receives
	 * starts the token request.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			triggerTokenRequest();
			super.handleMessage(msg);
		}
	};
	
	public final void requestRedirectToken() {
		final String username = VodUtility.getUserName(context);
		final String password = VodUtility.getSsoSession(context);
		// Without a stored user name or SSO session there is nothing to exchange, so the page
		// loads with no token.
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			loadCheckInPage(null);
			return;
		}
		
		VodUtility.requestRedirectToken(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The token reply can arrive after the screen has closed or its view is gone. It is
				// dropped then, so nothing touches a finished activity or a destroyed WebView.
				if (context == null || ((Activity)context).isFinishing() || webView == null) {
					return;
				}
				// 5000 carries the redirect token in msg.obj
				if(msg.what == 5000) {
					String token = (String)msg.obj;
					handleRedirectToken(token);
				} else {
					// Any reply other than 5000 still loads the page, just without a token.
					handleRedirectToken(null);
				}
				super.handleMessage(msg);
			}
		});
	}
	
	private void handleRedirectToken(String token) {
		loadCheckInPage(token);
	}
	
	/**
	 * Codes other than 2003, 2004, 2007, 2009 and 2011 are ignored.
	 */
	public void handleActionCode(String actionCode, String dialogMessage, Object msgObj) {
		if(actionCode.equals("2003")){
			// Open the login page
			Intent intent = new Intent(context, LoginPageActivity.class);
			// Only a Twm host starts the login for a result, with request code 1002, and is
			// flagged to refresh when it returns.
			if(context instanceof Twm) {
				((Activity)context).startActivityForResult(intent, 1002);
				((Twm)context).setNeedsRefresh(true);
			} else {
				((Activity)context).startActivity(intent);
			}
		} else if(actionCode.equals("2004")){
			CanvasMgr.getInstance().openNewsPage(null);
		} else if(actionCode.equals("2007") || actionCode.equals("2009") || actionCode.equals("2011")) {
			VodUtility.showMessageDialog(context, dialogMessage);
		}
	}
	
	public final void loadCheckInPage(String token) {
		String url = null;
		try {
			Uri uri = Uri.parse("https://www.streaming.example/e/ECheckIn.do?subscrChannel=Android");
			// Null and empty tokens both load the plain URL. Otherwise the token is added as an
			// encoded query parameter, e.g. "a b" becomes redirectToken=a%20b.
			if(TextUtils.isEmpty(token)) {
				url = "https://www.streaming.example/e/ECheckIn.do?subscrChannel=Android";
			} else {
				url = uri.buildUpon().appendQueryParameter("redirectToken", token).build().toString();
			}
			configureWebView();
			webView.loadUrl(url);
		} catch (Exception e) {
			String dialogMessage = context.getString(R.string.txt_common_error);
			handleActionCode("2007", dialogMessage, null);
			VodUtility.sendLog(context, "SigninPageFragment", "myHandle-" + dialogMessage + webViewVersionInfo);
		}
	}
	
}
