/*
 * Shows a URL in a full-screen dialog made of a title bar and a WebView, and hands taps on the
 * app's own link schemes to the subclass's handleUrl. open() first tears down any earlier session,
 * pauses the active canvas-1 fragment, builds the views with buildUi(), shows the dialog and loads
 * the URL-decoded address. close() reverses this: it resumes that fragment, dismisses both
 * dialogs, cancels the timeout timer and destroys the WebView. While a page loads, a progress
 * dialog is shown and a 60-second timer is armed; when it fires, timeoutHandler reports a timeout
 * if pageLoading is still true. The inner clients share context, urlType, resourceCount, the
 * dialogs and the timer with the outer object, so buildUi must run before any page loads.
 */
package com.ixvinix.myVideo;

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
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.utility.VodUtility;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WebViewTransfer 
{
	/**
	 * The Activity the dialogs are built on; it is cast to Activity in several places, so a
	 * non-Activity Context fails with ClassCastException.
	 */
	public Context context = null;
	public Fragment fragment = null;
	public TextView titleView = null;
	public ProgressDialog loadingDialog = null;
	public Dialog webDialog = null;
	public WebView webView = null;
	public Timer timeoutTimer = null;
	/**
	 * Back is acted on only at key release: it steps back through the WebView history, or closes
	 * the dialog when there is none; the key-down event returns false.
	 */
	public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
				if(webView.canGoBack()) {
					webView.goBack();
				} else {
					close();
				}
				return true;
			}
			return false;
		}
	};
	
	/**
	 * True from onPageStarted until onPageFinished; timeoutHandler reads it to decide whether a
	 * fired timer still means a timeout.
	 */
	public boolean pageLoading = false;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this object; the Timer thread posts here so the toast is not raised from the background
	 * thread.
	 */
	public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        	// A timer that fires after the Activity is gone, or after the page already finished,
        	// produces no toast.
        	if(context != null && !((Activity)context).isFinishing())
        	{
        		if(pageLoading)
        		{
        			dismissLoadingDialog();
        			VodUtility.showToast(context,context.getString(R.string.WEBVIEW_ER_TIMEOUT));
        		}   		
        	}
        	
            super.handleMessage(msg);
        }
    };

	public String url = null;
	public int urlType = 0;//0:webview, 1:MainCategory, 2:SubCategory
	/**
	 * Counts onLoadResource calls since the last page start, as a fallback for dismissing the
	 * progress dialog before onPageFinished.
	 */
	public int resourceCount = 0;
	
	/**
	 * Returns without doing anything for a null context or an empty URL.
	 */
	public void open(Context context, String url)
	{
		if(context == null)
			return;
		
		if(TextUtils.isEmpty(url))
			return;

		// close() still sees the previous context here, so it resumes canvas-1 for the old
		// session; the pause just below balances that for the new one.
		close();
		if(CanvasMgr.getInstance().isCanvas1Active())
		{
			CanvasMgr.getInstance().getCanvas1Fragment().onPause();
		}
		this.context = context;
		this.url = url;
		this.urlType = 0;
		this.fragment = null;
		// buildUi reads this.context, so the context must be stored first.
		buildUi();

		try
		{
			webDialog.show();
			webView.loadUrl(URLDecoder.decode(this.url, "UTF-8"));
			FirebaseManager.logScreenView(URLDecoder.decode(this.url, "UTF-8"), "WebViewTransfer");
		}
		catch(Exception e)
		{
			VodUtility.showToast(this.context,this.context.getString(R.string.WEBVIEW_ER_LOADURL));
			return;
		}
		
	}
	
	/**
	 * Reuses the WebView built by open(); the context argument is not used, and the error toast
	 * uses the stored context.
	 */
	public void loadUrl(Context context, String url)
	{
		if(TextUtils.isEmpty(url))
			return;
		
		try
		{
			webView.loadUrl(URLDecoder.decode(url, "UTF-8"));
		}
		catch(Exception e)
		{
			VodUtility.showToast(this.context,this.context.getString(R.string.WEBVIEW_ER_LOADURL));
			return;
		}
	}
	
	/**
	 * Rebuilds the whole dialog through open() with the stored URL; returns false if nothing was
	 * opened before.
	 */
	public boolean reload()
	{
		if(this.context == null || TextUtils.isEmpty(this.url))
			return false;
		
		this.urlType = 0;
		this.fragment = null;

		this.open(this.context, this.url);
		return true;
	}
	/**
	 * Each teardown step checks for null or isShowing, so close can run before any open and after
	 * an earlier close.
	 */
	public void close()
	{
		if(context != null && !((Activity)context).isFinishing())
		{
			if(CanvasMgr.getInstance().isCanvas1Active())
			{
				CanvasMgr.getInstance().getCanvas1Fragment().onResume();
			}
		}
		
		dismissLoadingDialog();
		if(webDialog != null && webDialog.isShowing())
		{
			webDialog.dismiss();
		}
		
		// Cancelling the pending timeout keeps a closed dialog from later reporting a timeout.
		if(timeoutTimer != null)
		{
			timeoutTimer.cancel();
			timeoutTimer.purge();
		}
		
		if(webView != null)
		{
			webView.stopLoading();
			webView.loadUrl("");
			webView.reload();
			webView.destroy();
			// Nulling the field makes later close calls skip this block.
			webView = null;
		}
	}
	
	public final void dismissLoadingDialog()
	{
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	public int getUrlType()
	{
		return this.urlType;
	}
	
	/**
	 * Called with the tapped link once urlType has been set by handleAppScheme, or with null when
	 * the title bar is tapped; close() runs right after in both cases.
	 */
	abstract public void handleUrl(String url);
	
	public final void buildUi()
	{

		webView = new WebView(context);
		LinearLayout.LayoutParams
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(lp);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setInitialScale(0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Passing true also clears the disk cache each time the dialog is built.
		webView.clearCache(true);

		WebSettings
		settings = webView.getSettings();
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(false);
		settings.setSupportMultipleWindows(true);
		

		DisplayMetrics
		metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Low density gets CLOSE, medium gets MEDIUM, and high or any other value gets FAR; e.g. a
		// 480 dpi screen falls to the last branch and gets FAR.
		if(metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
		{
			settings.setDefaultZoom(ZoomDensity.CLOSE);
		}
		else if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
		{
			settings.setDefaultZoom(ZoomDensity.MEDIUM);
		}
		else if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
		{
			settings.setDefaultZoom(ZoomDensity.FAR);
		}
		else
		{
			settings.setDefaultZoom(ZoomDensity.FAR);
		}
		
		titleView = new TextView(context);
		titleView.setTextSize(20.0f);
		titleView.setTextColor(0xff373737);
		titleView.setEllipsize(TruncateAt.END);
		titleView.setSingleLine(true);
		
		ImageView arrowImageView = new ImageView(context);

		// Placeholder and error use the same drawable, so the arrow appears even while loading or
		// if loading fails.
		Picasso.get().load(R.drawable.btn_back_arrow).placeholder(R.drawable.btn_back_arrow).error(R.drawable.btn_back_arrow).tag("PICASSO")
				.noFade()
				.fit()
				.into(arrowImageView);
		// A generated id is needed because the title is positioned RIGHT_OF this view.
		arrowImageView.setId(View.generateViewId());

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleLayout.setBackgroundColor(Color.parseColor("#fff8f8fa"));

		RelativeLayout.LayoutParams
				rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centred vertically and pinned to the left edge with a 15-pixel margin.
		rl.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		rl.setMargins(15, 0, 0, 0);

		titleLayout.addView(arrowImageView, rl);
		RelativeLayout.LayoutParams
				rl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl2.setMargins(15,10,0, 10);
		rl2.addRule(RelativeLayout.RIGHT_OF, arrowImageView.getId());
		titleLayout.addView(titleView, rl2);
		// The whole title bar works as a back button: the subclass is told with a null URL, then
		// the dialog closes.
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleUrl(null);
				close();
			}
		});

		LinearLayout
				llayout = new LinearLayout(context);
		llayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.addView(titleLayout);
		llayout.addView(webView);
		
		webDialog = new Dialog(context);

		webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		webDialog.setContentView(llayout);

		webDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		webDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// With setCancelable(false), Back can close the dialog only through keyListener.
		webDialog.setOnKeyListener(this.keyListener);
		webDialog.setCancelable(false);
		
		// Not cancelable; it goes away only through onPageFinished, the resource counter, the
		// timeout or close().
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setCancelable(false);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(context.getString(R.string.please_wait));
	}
	
	/**
	 * Drives the progress dialog and timeout for each page and routes links either to the app or
	 * back into the WebView.
	 */
	public class MyWebViewClient extends WebViewClient
	{	
		@Override
        public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
			// The title bar is refreshed from the page on every resource load, so it follows the
			// page now shown.
			titleView.setText(view.getTitle());
			// The counter climbs 1 through 16 on the first sixteen calls; the seventeenth sees 16
			// > 15, resets to 0 and dismisses the progress dialog.
			if(resourceCount > 15)
			{
				resourceCount = 0;
				dismissLoadingDialog();
				return;
			}
			
			resourceCount++;
			return;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			view.requestFocus();
			try
			{			
				// Clearing the flag first means a timer that has already fired reports nothing.
				pageLoading = false;
				if(timeoutTimer != null)
				{
					timeoutTimer.cancel();
					timeoutTimer.purge();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			dismissLoadingDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// Each new page restarts the resource count.
			resourceCount = 0;
			try
			{
				if(context == null || ((Activity)context).isFinishing())
				{
					return;
				}
				// Dismissing before showing leaves at most one visible progress dialog across
				// redirects.
				dismissLoadingDialog();
				if(loadingDialog != null && !loadingDialog.isShowing())
				{
					loadingDialog.show();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			pageLoading = true;
			// Only the newest page's timeout stays armed.
			if(timeoutTimer != null)
			{
				timeoutTimer.cancel();
			}
			// The task keeps its own timer in a final local because timeoutTimer may already point
			// to a newer timer when it runs.
			final Timer timer = new Timer();
			timeoutTimer = timer;
			TimerTask
			task = new TimerTask() {
				
				@Override
				public void run()
				{
					// The message goes to timeoutHandler because this runs on the Timer's
					// background thread.
					timeoutHandler.sendMessage(new Message());
					timer.cancel();
					timer.purge();
				}
			};
			
			// 60000 ms is 60 seconds.
			timeoutTimer.schedule(task, 60000);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{		
			// Errors are only logged; the progress dialog stays until the page finishes, the
			// resource counter trips or the timeout fires.
			Log.w(this.getClass().getSimpleName(), "onReceivedError errorCode=" + errorCode + ", description=" + description + ",failingUrl=" + failingUrl);
		}
		
		// Recognises the app's own link schemes and records their kind in urlType
		public final boolean handleAppScheme(String url)
		{
			// Prefixes are compared after lowercasing both sides, and groups are tested in order
			// so the first match wins; e.g. "CP:123" becomes "cp:123", matches "cp:" and sets
			// urlType to 4.
			if(url == null || url.length() <= 0)
			{
				return false;
			}
			
			if(url.toLowerCase().startsWith("MainCategory:".toLowerCase()) || 
					url.toLowerCase().startsWith("mc:".toLowerCase()))
			{
				urlType = 1;
				return true;
			}
			
			if(url.toLowerCase().startsWith("SubCategory:".toLowerCase()) || 
					url.toLowerCase().startsWith("FreeChoose:".toLowerCase()) ||
					url.toLowerCase().startsWith("HotGroup:".toLowerCase()) || 
					url.toLowerCase().startsWith("StoreService:".toLowerCase()) ||
					url.toLowerCase().startsWith("ServiceList:".toLowerCase()) || 
					url.toLowerCase().startsWith("HotPaid:".toLowerCase()) ||
					url.toLowerCase().startsWith("Uxcategory".toLowerCase()) ||
					url.toLowerCase().startsWith("sc:".toLowerCase()) || 
					url.toLowerCase().startsWith("fc:".toLowerCase()) ||
					url.toLowerCase().startsWith("hg:".toLowerCase()) || 
					url.toLowerCase().startsWith("ss:".toLowerCase()) ||
					url.toLowerCase().startsWith("sl:".toLowerCase()) || 
					url.toLowerCase().startsWith("hp:".toLowerCase()) ||
					url.toLowerCase().startsWith("uy".toLowerCase()))
			{
				urlType = 2;
				return true;
			}
			
			if(url.toLowerCase().startsWith("Content:".toLowerCase()) || 
					url.toLowerCase().startsWith("ct:".toLowerCase())||
					url.toLowerCase().startsWith("MyVideoContent:".toLowerCase()))
			{
				urlType = 3;
				return true;
			}
			
			if(url.toLowerCase().startsWith("ContentPlay:".toLowerCase()) || 
					url.toLowerCase().startsWith("cp:".toLowerCase()) ||
					url.toLowerCase().startsWith("myvideo://handset?".toLowerCase())||
					url.toLowerCase().startsWith("myvideo://tablet?".toLowerCase())||
					url.toLowerCase().startsWith("Channelplay".toLowerCase()))
			{
				urlType = 4;
				return true;
			}
			
			// WebView:/wv: links also count as handled and reset urlType to 0.
			if(url.toLowerCase().startsWith("WebView:".toLowerCase()) || 
					url.toLowerCase().startsWith("wv:".toLowerCase()))
			{
				urlType = 0;
				return true;
			}
			
			
			// Anything else, including http and https, returns false and leaves urlType unchanged.
			return false;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// App-scheme links go to the subclass and close the dialog; every other link is kept
			// inside this dialog.
			if(handleAppScheme(url))
			{
				handleUrl(url);
				close();
			}
			else if(url.startsWith("intent://"))
			{
				try
	            {
	                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	                if (intent != null) {

        				String fallbackUrl = intent.getStringExtra("browser_fallback_url");

	                    if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
				view.loadUrl(fallbackUrl);
	                        return true;
	                    }
	                    // With no usable fallback, returning false hands the intent URL back to
	                    // the WebView's default handling; a parse exception instead falls through
	                    // to return true, so nothing loads.
	                    return false;
	                }
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	            }
			}
			else
			{
				// Ordinary links load in the same WebView.
				view.loadUrl(url);
			}
			
			return true;
		}
	}
	
	/**
	 * Supplies the child WebView for pages that open new windows and turns JavaScript alerts into
	 * native dialogs.
	 */
	public class MyWebChromeClient extends WebChromeClient
	{
		// Recognises the app's own link schemes and records their kind in urlType
		public final boolean handleAppScheme(String url)
		{
			// Same prefix rules as MyWebViewClient.handleAppScheme, and it writes to the same
			// outer urlType.
			if(url == null || url.length() <= 0)
			{
				return false;
			}
			
			if(url.toLowerCase().startsWith("MainCategory:".toLowerCase()) || 
					url.toLowerCase().startsWith("mc:".toLowerCase()))
			{
				urlType = 1;
				return true;
			}
			
			if(url.toLowerCase().startsWith("SubCategory:".toLowerCase()) || 
					url.toLowerCase().startsWith("FreeChoose:".toLowerCase()) ||
					url.toLowerCase().startsWith("HotGroup:".toLowerCase()) || 
					url.toLowerCase().startsWith("StoreService:".toLowerCase()) ||
					url.toLowerCase().startsWith("ServiceList:".toLowerCase()) || 
					url.toLowerCase().startsWith("HotPaid:".toLowerCase()) ||
					url.toLowerCase().startsWith("Uxcategory".toLowerCase()) ||
					url.toLowerCase().startsWith("sc:".toLowerCase()) || 
					url.toLowerCase().startsWith("fc:".toLowerCase()) ||
					url.toLowerCase().startsWith("hg:".toLowerCase()) || 
					url.toLowerCase().startsWith("ss:".toLowerCase()) ||
					url.toLowerCase().startsWith("sl:".toLowerCase()) || 
					url.toLowerCase().startsWith("hp:".toLowerCase()) ||
					url.toLowerCase().startsWith("uy".toLowerCase()))
			{
				urlType = 2;
				return true;
			}
			
			if(url.toLowerCase().startsWith("Content:".toLowerCase()) || 
					url.toLowerCase().startsWith("ct:".toLowerCase())||
					url.toLowerCase().startsWith("MyVideoContent:".toLowerCase()))
			{
				urlType = 3;
				return true;
			}
			
			if(url.toLowerCase().startsWith("ContentPlay:".toLowerCase()) || 
					url.toLowerCase().startsWith("cp:".toLowerCase()) ||
					url.toLowerCase().startsWith("myvideo://handset?".toLowerCase())||
					url.toLowerCase().startsWith("myvideo://tablet?".toLowerCase())||
					url.toLowerCase().startsWith("Channelplay".toLowerCase()))
			{
				urlType = 4;
				return true;
			}
			
			if(url.toLowerCase().startsWith("WebView:".toLowerCase()) || 
					url.toLowerCase().startsWith("wv:".toLowerCase()))
			{
				urlType = 0;
				return true;
			}
			
			
			return false;
		}
		
		@Override
		public boolean onCreateWindow(WebView view, boolean dialog,
                boolean userGesture, Message resultMsg)
		{		
		     // The child WebView is added inside the current one and passed back through the
		     // transport; sending resultMsg lets the WebView load the new window's content into
		     // it.
		     WebView
		     newWebView = new WebView(context);
		     view.addView(newWebView);
		     WebView.WebViewTransport
		     transport = (WebView.WebViewTransport) resultMsg.obj;
		     transport.setWebView(newWebView);
		     resultMsg.sendToTarget();

		     newWebView.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{	
					
					if(handleAppScheme(url))
					{
						handleUrl(url);
						close();
					}
					else if(url.startsWith("intent://"))
					{
						try
			            {
			                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			                if (intent != null) {

				        				String fallbackUrl = intent.getStringExtra("browser_fallback_url");

			                    if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
						view.loadUrl(fallbackUrl);
			                        return true;
			                    }
			                    return false;
			                }
			            }
			            catch (Exception e)
			            {
			                e.printStackTrace();
			            }
					}
					else
					{
						// Ordinary links from the child window load in the main webView, not in
						// the child.
						webView.loadUrl(url);
					}
					
					return true;
				}
			});		    

		// Returning true tells the WebView that a window was supplied.
		return true;
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) 
		{
			// The native alert has a single confirm button that only dismisses it.
			AlertDialog
			alertDialog = new AlertDialog.Builder(view.getContext()).setMessage(message).setPositiveButton(R.string.web_view_transfer_confirm, new AlertDialog.OnClickListener() { 

			@Override 
			public void onClick(DialogInterface dialog, int which) { 

				dialog.dismiss(); 			
			}
			
			}).create(); 
			// The alert is shown only while the Activity is still alive.
			if(context != null && !((Activity)context).isFinishing())
				alertDialog.show(); 
			// The alert is confirmed at once, so the page's script carries on without waiting for
			// the user to tap the button.
			result.confirm(); 
			
			return true;
		}
	}
}
