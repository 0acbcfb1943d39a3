/*
 * Builds a billing web page address from the launching intent's extras and shows it in a web view.
 * The page can be for subscribing, unsubscribing, ticket cancellation or a single or cart
 * purchase. onCreate reads the boolean flags and picks exactly one URL builder in a fixed order.
 * Each builder ends in loadPage, which wires the web view clients and loads the address. onResume
 * fetches the SubscribeManager that notifyPurchase later needs. The static helpers let other
 * classes in the package drive the progress dialog, report a purchase and parse credit details
 * from a result address.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinix.config.ApiConfig;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.myVideo.billing.SubscribeManager;
import com.ixvinix.remote.CommonActivity;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.ValidateUtils;
import com.ixvinix.vod.model.RedirectInfo;
import com.solnonia.config.BillingConfig;
import com.solnonia.entity.api.data.DeviceInfo;

import java.net.URLDecoder;

public class PurchaseBillingActivity extends CommonActivity {
	/**
	 * Sent as the chk parameter on the new-unsubscribe, new-single and subscribe addresses; the
	 * cart, ticket-cancel and unsubscribe addresses do not carry it.
	 */
	private static final String CHECK_CODE = "YOUR_CHECK_CODE";

	String productName;
	private Bundle extras;
	WebView webView;
	int attempts = 0;
	Context context;
	/**
	 * Purchase-mode flags copied from the extras; as boxed Booleans they are unboxed in
	 * notifyPurchase, which relies on onCreate having assigned each of them.
	 */
	Boolean subscribed;
	Boolean unsubscribed;
	Boolean ticket;
	Boolean common;
	Boolean single;
	Boolean promotion;
	Boolean newUnsubscribed;
	Boolean newSingle;
	Boolean redirectFlag;
	SubscribeManager subscribeManager;
	RedirectInfo redirect;
	/**
	 * Both clients are created once with the activity and reused by every loadPage call.
	 */
	private WebViewClient webViewClient = new PurchaseBillingWebViewClient(this);
	private WebChromeClient chromeClient = new PurchaseBillingWebChromeClient(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchasebilling_new);
		context = this;
		webView = (WebView) findViewById(R.id.webView);
		
		// Get extras in Bundle
		extras = getIntent().getExtras();
		subscribed = extras.getBoolean("isSubscrib", false);
		unsubscribed = extras.getBoolean("isUnsbscrib", false);
		ticket = extras.getBoolean("isTicket", false);
		single = extras.getBoolean("isSingle", false);
		common = extras.getBoolean("isCommon", false);
		newUnsubscribed = extras.getBoolean("isNewUnSbscrib", false);
		promotion = extras.getBoolean("isPromotion", false);
		newSingle = extras.getBoolean("isNewSingle", false);
        productName = extras.getString("productName");
        redirect = (RedirectInfo) extras.getSerializable("redirect");

        // Only the first matching branch loads a page: newUnsubscribed wins over common, and
        // common over newSingle and single. With none of these set, loadSubscriptionUrl chooses
        // among ticket, subscribed and unsubscribed.
        if(newUnsubscribed){
	        String uId = "&uId=" + AppUtils.getUserId(this);
            String storeServiceId = "&storeServiceId=" + extras.getString("twmServiceId");
            
            // Unlike the other builders, a missing payType extra falls back to payType=0 here.
            String payType = (null == extras.getString("payType")) ? "&payType=0" : "&payType=" + extras.getString("payType");
            String ssoSession = "&ssoSession=" + AppUtils.getSsoSession(this);
            String screenSize = "&screenSize=" + Integer.toString(AppUtils.getScreenWidth(this)) + "x" + Integer.toString(AppUtils.getScreenHeight(this));
            String subscrChannel = "&subscrChannel=Android";
            String redirectUrl = "&redirectUrl=vod://";
            String showType = "";
            // Tablets get showType=P and every other device type gets showType=M; each builder
            // repeats this choice.
            if(AppUtils.getDeviceType(getApplicationContext()).equals("Tablet")){
            	showType += "&showType=" + "P";
            }else{
            	showType += "&showType=" + "M";
            }
            
            String url = BillingConfig.getNewUnsubscribeUrl() + 
					 	 "?" + "chl=android" +
					 	 "&chk=" + CHECK_CODE +
					 	 uId +
					 	 storeServiceId +
					 	 payType +
					 	 subscrChannel +
					 	 ssoSession +
					 	 screenSize +
					 	 redirectUrl +
					 	 showType; 
            // Any app language other than tw, compared without case, adds the Indonesia language
            // parameter.
            if (!(AppUtils.getLanguage(this).equalsIgnoreCase("tw"))) {
            	url +=  "&language=Indonesia";
            }

            // layout=5 is appended last by every builder.
            String layout = "&layout=5";
			String urlWithParams = url + layout;

            loadPage(urlWithParams);
        } else if(common) {
	    	String url = "http://auth.partner.example/auth/confirm_m.jsp";

	    	if (common) {
				String returnUrl = "http://www.streaming.example/Android/confirm.jsp";
				String cancelReturnUrl = "http://www.streaming.example/Android/confirm_cancel.jsp";
				
				String uId = "&uid=" + AppUtils.getUserId(this);

            	// The query starts here because the base address has no parameters yet; this
            	// address uses the lowercase key uid instead of uId.
            	url += "?" + "return_url=" + returnUrl + 
            		   "&cancel_return_url=" + cancelReturnUrl +
            		   uId;
			}
            String layout = "&layout=5";
            url += layout;
			loadPage(url);
            
        } else if(!common && newSingle) {
	    	// Setting common after the branch is chosen makes notifyPurchase treat single and
	    	// new-single purchases like common ones when a redirect is requested.
	    	common = true;
	    	loadNewSingle();
        } else if(!common && single){
        	common = true;
			loadCartUrl();
		}else {
			loadSubscriptionUrl();
		}
        // Without a RedirectInfo extra, redirectFlag is false and notifyPurchase does nothing.
        redirectFlag = (redirect == null) ? false : redirect.shouldRedirect();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume; notifyPurchase dereferences this field, so a purchase can only
		// be reported after onResume has run.
		subscribeManager = SubscribeManager.getInstance(this);
	}
	
	final void loadNewSingle()
	{
		// Identifies the purchase by the seqId extra and sends no user id or store service id.
		String seqId = "&seqId=" + extras.getString("seqId");
		String payType = "&payType=" + extras.getString("payType");
		String ssoSession = "&ssoSession=" + AppUtils.getSsoSession(this);
		String screenSize = "&screenSize=" + Integer.toString(AppUtils.getScreenWidth(this)) + "x" + Integer.toString(AppUtils.getScreenHeight(this));
		String subscrChannel = "&subscrChannel=Android";
		String redirectUrl = "&redirectUrl=vod://";
		String showType = "";
		if(AppUtils.getDeviceType(getApplicationContext()).equals("Tablet")){
        	showType += "&showType=" + "P";
        }else{
        	showType += "&showType=" + "M";
        }
		
		String url = BillingConfig.getNewSingleUrl() + 
					 "?" + "chl=android" +
					 "&chk=" + CHECK_CODE +
					 seqId +
					 payType +
					 subscrChannel +
					 ssoSession +
					 screenSize +
					 redirectUrl +
					 showType;
		if (!(AppUtils.getLanguage(this).equalsIgnoreCase("tw"))) {
        	url +=  "&language=Indonesia";
        }
		
		String layout = "&layout=5";
		String urlWithParams = url + layout;
        loadPage(urlWithParams);
	}
	
	final void loadCartUrl()
	{
		String cartId = "&cartId=" + extras.getString("cartId");
		String uId = "&uId=" + AppUtils.getUserId(this);
		String payType = "&payType=" + extras.getString("payType");
		String ssoSession = "&ssoSession=" + AppUtils.getSsoSession(this);
		String screenSize = "&screenSize=" + Integer.toString(AppUtils.getScreenWidth(this)) + "x" + Integer.toString(AppUtils.getScreenHeight(this));
		// Success, cancel and error redirects all point at the same return page under
		// ApiConfig.baseUrl.
		String redirectUrl = "&redirectUrl=" + ApiConfig.baseUrl + "BatchTXAAReturnPage.aspx";
		String redirectCancelUrl = "&redirectCancelUrl=" + ApiConfig.baseUrl + "BatchTXAAReturnPage.aspx";
		String redirectErrUrl = "&redirectErrUrl=" + ApiConfig.baseUrl + "BatchTXAAReturnPage.aspx";
		String showType = "";
		if(AppUtils.getDeviceType(getApplicationContext()).equals("Tablet")){
        	showType += "&showType=" + "P";
        }else{
        	showType += "&showType=" + "M";
        }
		
		String url = "http://203.0.113.10/media.api/BatchTXAAForAndroid" +
					 "?" + cartId +
					 uId +
					 payType +
					 ssoSession +
					 screenSize +
					 redirectUrl +
					 redirectCancelUrl +
					 redirectErrUrl +
					 showType;
		String layout = "&layout=5";
		String urlWithParams = url + layout;
        loadPage(urlWithParams);
	}
	
	final void loadSubscriptionUrl()
	{
		String ssoSession = "&ssoSession=" + AppUtils.getSsoSession(this);
        String screenSize = "&screenSize=" + Integer.toString(AppUtils.getScreenWidth(this)) + "x" + Integer.toString(AppUtils.getScreenHeight(this));
        String showType = "";
        String url;
		if(AppUtils.getDeviceType(getApplicationContext()).equals("Tablet")){
        	showType += "&showType=" + "P";
        }else{
        	showType += "&showType=" + "M";
        }
		// Only subscribe takes its base from BillingConfig. Ticket is tested first, so with both
		// ticket and subscribed set, the ticket path is appended to the subscribe base.
		if (subscribed) {
        	url = BillingConfig.getSubscribeUrl();
		} else {
			url = "http://203.0.113.10/media.api/";
		}
		if (ticket) {
			// Each request gets a fresh id from generateSeqId.
			String seqId = "&seqId=" + generateSeqId();
			String storeServiceId = "&storeServiceId=" + extras.getString("twmServiceId");
			String uId = "&uId=" + AppUtils.getUserId(this);
			String payType = "&payType=" +extras.getString("payType");
			
			url = url + 
				  "CancelPackageTicket?" + 
				  seqId +
				  storeServiceId +
				  uId +
				  payType + 
				  "&redirectUrl=vod://";
        } else if (subscribed) {
        	String seqId = "&seqId=" + generateSeqId();
        	String storeServiceId = "&storeServiceId=" + extras.getString("twmServiceId");
        	String uId = "&uId=" + AppUtils.getUserId(this);
        	String payType = "&payType=" +extras.getString("payType");
        	
        	url += "?" + "chl=android" +
        		   "&chk=" + CHECK_CODE +
        		   seqId +
				   storeServiceId +
				   uId +
				   payType +
				   ssoSession +
				   screenSize +
				   "&subscrChannel=Android" + 
				   "&reportChannel=android_handset" + 
				   "&redirectUrl=vod://" +
				   showType;
        	
        	String packageId = extras.getString("packageId");
 	        // packageId is added only when present and not "0".
 	        if (!AppUtils.isEmpty(packageId) && !packageId.equals("0")){
				String packageIdAtt = "&packageId=" + packageId;
				url += packageIdAtt;
				String query = "query=" + url;
 	        }
 	       if (!(AppUtils.getLanguage(this).equalsIgnoreCase("tw"))) {
          		url +=  "&language=Indonesia";
         	}
		} else if (unsubscribed) {
			String seqId = "&seqId=" + generateSeqId();
			String storeServiceId = "&storeServiceId=" + extras.getString("twmServiceId");
			String uId = "&uId=" + AppUtils.getUserId(this);
			
			url += "UnsubscrService?" +
				   seqId +
				   storeServiceId +
				   uId + 
				   ssoSession +
				   screenSize +
				   "&subscrChannel=Android" + 
				   "&redirectUrl=vod://" +
				   showType;
		}
		// If none of ticket, subscribed or unsubscribed is set, the loaded address is the bare
		// base plus layout=5.
		String layout = "&layout=5";
		String urlWithParams = url + layout;
		loadPage(urlWithParams);
	}
	
	// Sequence id: two parts from the device info followed by five random digits
	private String generateSeqId() {
		DeviceInfo info = AppUtils.getDeviceInfo(this);
		// One digit here and four from the loop give five digits, each from 0 to 8 because 9 *
		// Math.random() stays below 9. For example, a device id A, timestamp 100 and digits
		// 3,0,8,2,7 yield A10030827.
		String rand = Integer.toString((int)(9 * Math.random()));
		for(int i=0; i<4; i++) {
			String digit = Integer.toString((int)(9 * Math.random()));
			rand += digit;
		}
		String time =info.getDeviceId() + info.getTimestamp() + rand;
		
		return time;
	}

	private void loadPage(String url) {
		// Clients and web settings are applied before loadUrl so the first navigation already goes
		// through them.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		AppUtils.setupWebView(this, webView);
		webView.loadUrl(url);
		
    }

	static void showProgressDialog(PurchaseBillingActivity activity) {
		// Goes through the shared DialogManager singleton, so the dismiss helper needs no activity
		// argument.
		DialogManager.getInstance().showProgress(activity);
	}

	static void dismissProgressDialog() {
		DialogManager.getInstance().dismissProgress();
	}

	// shutdown wait dialog
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so no progress dialog stays up for a destroyed
		// activity.
		DialogManager.getInstance().dismissProgress();
		super.onDestroy();
	}

	static void notifyPurchase(PurchaseBillingActivity activity) {
		// Reports only when subscribed or common is set and a redirect was requested; the five
		// mode flags and the redirect are handed over before notifyChanged is called.
		if ((activity.subscribed || activity.common) && activity.redirectFlag) {
			activity.subscribeManager.setPurchaseType(activity.subscribed, activity.unsubscribed, activity.ticket,
					activity.common, activity.single);
			activity.subscribeManager.setRedirect(activity.redirect);
			activity.subscribeManager.notifyChanged();
		}
	}

	// Returns "remainCredit;paidDate;" taken from a result url, or "no" if it has no valid credit info
	static String parseCreditInfo(String url) {
		String paidDate = null;
		// The one-argument decode uses the platform default charset and throws
		// IllegalArgumentException on a malformed percent escape.
		String decodedUrl = URLDecoder.decode(url);
		// For example, the decoded address x?a=1&paidDate=D&rightType=2&remainCredit=5 gives
		// remainCredit 5 and paidDate D, returning 5;D; if both pass validation.
		if (decodedUrl.contains("&rightType=2") && decodedUrl.contains("&remainCredit=") && decodedUrl.contains("&paidDate=")) {
			// remainCredit runs from its last marker to the end of the string, so it must be the
			// final parameter; an empty value makes creditStart equal the length and leaves it
			// null.
			int creditStart = "&remainCredit=".length() + decodedUrl.lastIndexOf("&remainCredit=");
			String remainCredit;
			if (creditStart <= decodedUrl.length() - 1) {
				remainCredit = decodedUrl.substring(creditStart, decodedUrl.length());
			} else {
				remainCredit = null;
			}
			int dateStart = "&paidDate=".length() + decodedUrl.lastIndexOf("&paidDate=");
			// paidDate ends at the first rightType=2 after it; if none follows, indexOf gives -1
			// and paidDate stays null.
			int dateEnd = decodedUrl.indexOf("&rightType=2", dateStart);
			if (dateStart < dateEnd) {
				paidDate = decodedUrl.substring(dateStart, dateEnd);
			}
			if (ValidateUtils.isNumber(remainCredit) && ValidateUtils.isDate(paidDate)) {
				return remainCredit + ";" + paidDate + ";";
			}
		}
		return "no";
	}
}
