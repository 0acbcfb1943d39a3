/*
 * Lets the user choose how to pay for a ticket, subscription, free-choice bundle or single
 * promotion, or confirm an unsubscribe penalty, and then hands off to PurchaseBillingActivity with
 * request code 1003. onCreate binds views and reads the mode flags from the intent extras;
 * onResume either queries the unsubscribe penalty or renders the views, then queries the account
 * balance. Network calls run on worker threads that post to handlers created on the main thread;
 * onPause and onDestroy set each worker's cancelled flag and clear the handler queues. Confirming
 * goes straight to billing for unsubscribes, notes a purchase for new singles, and otherwise
 * checks AOC status first. When AOC is not confirmed, AocActivity is opened, and an
 * "accountAocUpdateClose" broadcast later resumes the billing step.
 */
package com.ixvinix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.penalty;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActAocData;

import java.io.IOException;
import java.util.ArrayList;

public class PurchaseSelectionActivity extends BaseActivity
{	
	
	/**
	 * Alias of this activity, used as the Context in anonymous listeners, handlers and the worker
	 * threads.
	 */
	public final Context context = this;
	/**
	 * Mode flags filled by readIntentExtras. Its if/else chain tests isNewUnSubscribe, isTicket,
	 * isSubscribe, isFreeChoose, isNewSingle in that order, so the first true flag decides which
	 * extras are read. updateViews, proceedToBilling and onActivityResult each test the flags in
	 * their own order.
	 */
	public boolean isTicket;
	public boolean isSubscribe;
	public boolean isNewSubscribe = false;
	public boolean isNewUnSubscribe = false;
	public boolean isNewSingle = false;
	public boolean isFreeChoose;
	
	public TextView titleView;
	public LinearLayout progressLayout;
	public TextView subtitleView;
	public TextView noteView;
	public TextView nameView;
	public TextView priceView;
	public TextView headerView;
	public RadioButton cardRadio;
	public RadioButton webRadio;
	public LinearLayout balanceLayout;
	public LinearLayout prepaidLayout;
	public RadioButton balanceRadio;
	public TextView summaryView;
	public LinearLayout optionContainer;
	public Button confirmButton;
	public Button cancelButton;
	public String packageType;
	public String packageId;
	public String contentName;
	public String accountToken;
	public String descriptionText;
	public String serviceId;
	public String price;
	public String contentSourceId;
	public String packingId;
	public String promotionId = "";
	public ArrayList selectionList = null;
	public String mainChannelId;
	
	/**
	 * Pay type codes sent as the "payType" extra to billing: "0" goes with cardRadio, "1" with
	 * webRadio and "5" with balanceRadio. "3" marks that no method is chosen, and onConfirmClick
	 * rejects it with a toast.
	 */
	public String prepaidPayType = "0";
	public String creditPayType = "1";
	public String freePayType = "3";
	public String balancePayType = "5";
	
	/**
	 * Starts as "no method" until selectPayType, updatePayTypeSelection or handlePenalty replaces
	 * it.
	 */
	public String payType = freePayType;
	
	public int retryCount = 0;
	
	/**
	 * The latest worker of each kind is kept here so the matching cancel method can raise its
	 * cancelled flag; each start method cancels the old worker before replacing it.
	 */
	public QueryBalanceSPThread balanceThread = null;
	public QueryPenaltyThread penaltyThread = null;
	public NotePurchaseDataThread purchaseThread = null;
	public NotePurchaseFreeDataThread freePurchaseThread = null;
	/**
	 * promoContentId is returned to the caller as "ContentId" when a new single purchase finishes.
	 */
	public String promoContentId = "", picUrl;
	public boolean isSeries = false;
	/**
	 * Filled from selectionList in proceedToBilling just before NotePurchaseFreeDataThread reads
	 * it.
	 */
	public String[] selectedPackings = null;
	/**
	 * Set by showBalance when the balance that applies is positive; updatePayTypeSelection reads
	 * it to preselect balance payment.
	 */
	public boolean balanceSufficient = false;
	
	/**
	 * Each radio listener routes through selectPayType, which updates payType, descriptionText and
	 * all three checked states together.
	 */
	public View.OnClickListener onPrepaidClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			selectPayType(prepaidPayType);
			hideInputMethod();
		}
	};
	
	public View.OnClickListener onCreditClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			selectPayType(creditPayType);
			hideInputMethod();
		}
	};
	
	public View.OnClickListener onBalanceClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			selectPayType(balancePayType);
			hideInputMethod();
		}
	};
	
	public View.OnClickListener onCloseClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	/*
	 * handler response of update note
	 */
	@SuppressLint("HandlerLeak")
	public final Handler statusHandler = new Handler() {

		// For what 0x01 a status is shown only when its trimmed code is not "0"; for any other
		// what the status message is always shown. A plain String payload is shown as is.
		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();
			
			if(context == null)
				return;
			
			if (msg.obj instanceof returnStatus) {
				returnStatus status = (returnStatus)msg.obj;
					if (msg.what == 0x01) {
						if (!status.getCode().trim().equals("0")) {
							VodUtility.showToast(context, status.getMessage());
						}
					} else {
						VodUtility.showToast(context, status.getMessage());
					}
			} else if (msg.obj instanceof String) {
				VodUtility.showToast(context, (String)msg.obj);
			}
			
			super.handleMessage(msg);
		}
	};
	
	/*
	 * handler response of balance
	 */
	@SuppressLint("HandlerLeak")
	public Handler balanceHandler = new Handler()
	{
		// On success the payload is the int[2] from QueryBalanceSPThread. On failure counts stays
		// null and showBalance is still called; its counts[0] access then throws, and its catch
		// shows zero balances with the balance radio disabled.
		@Override
		public void handleMessage(Message msg)
		{
			int[] counts = null;
			if (msg.what == 5000)
			{
				counts = (int[]) msg.obj;
			}
			
			showBalance(counts);
			
			super.handleMessage(msg);
		}
	};
	
	@SuppressLint("HandlerLeak")
	public Handler penaltyHandler = new Handler()
	{
		// Only a successful query is acted on; a failure message (what 5001, obj an error string)
		// is dropped. A successful but null penalty reaches handlePenalty, which treats it as no
		// penalty.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 5000)
			{
				penalty p = (penalty) msg.obj;
				handlePenalty(p);
			}
			
			super.handleMessage(msg);
		}
	};
	
	@SuppressLint("HandlerLeak")
	public Handler purchaseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			VodAlert.getInstance().dismissProgressDialog();
			
			if (msg.what == 5000)
			{
				String seqId = (String) msg.obj;
				
				Intent i = new Intent(context, PurchaseBillingActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("isCommon", VodUtility.isCommon(context));
				// This equals isFreeChoose || isNewSingle, so free-choice purchases are also
				// flagged as new singles to billing.
				b.putBoolean("isNewSingle", (isFreeChoose  ? isFreeChoose : isNewSingle));
				b.putString("seqId", seqId);				
				b.putString("payType", payType);
				VodUtility.logActivityStart(PurchaseBillingActivity.class, b);
				i.putExtras(b);
				startActivityForResult(i, 1003);
			}
			else
			{
				// On failure obj is the exception message, which can be null, so the toast is
				// skipped in that case.
				if(msg.obj != null)
					VodUtility.showToast(context, (String)msg.obj);
			}
			
			super.handleMessage(msg);
		}
	};
	
	public View.OnClickListener onConfirmClick = new View.OnClickListener()
	{
		// Unsubscribes skip the pay type and network checks, because the penalty step already set
		// payType. New singles note the purchase directly, and every other mode first runs the AOC
		// check, whose result arrives in aocHandler.
		@Override
		public void onClick(View v)
		{
			//for unsubscribe click confirm
			if(isNewUnSubscribe)
			{
				Intent i = new Intent(context, PurchaseBillingActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("isNewUnSubscribe", isNewUnSubscribe);
				b.putString("twmServiceId", serviceId);
				b.putString("payType", payType);
				VodUtility.logActivityStart(PurchaseBillingActivity.class, b);
				i.putExtras(b);
				startActivityForResult(i, 1003);
				return;
			}
			
			if (payType.equals(freePayType))
			{
				VodUtility.showToast(context, R.string.PurchasePageTxt_PayTypeInvalid);
			}
			else
			{
				if (!VodUtility.isNetworkAvailable(context))
				{
					VodAlert.getInstance().showNetworkErrorDialog(context, false);
					return;
				}
				else
				{
					if(isNewSingle)
						startPurchaseData();
					else {
						VodAlert.getInstance().showProgressDialog(context);
						// This thread is not stored in a field, so only onDestroy's clearing of
						// aocHandler affects its result.
						new AccountAocThread().start();
					}
				}
				
				// Logged after either branch starts; the no-network path returns before this line.
				VodUtility.sendActionLog(context, "PMTTP", descriptionText);
			}
		}
	};
	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	/**
	 * A null or empty penalty amount goes straight to billing with an empty payType. Otherwise the
	 * penalty overwrites price, payType and contentName. For example, an amount of "0" goes to
	 * billing with the penalty's payType, while "150" shows the penalty wording first. Only the
	 * dialog's positive button calls updateViews, which renders the price and reveals the layout;
	 * confirming then goes through onConfirmClick's unsubscribe branch.
	 */
	public final void handlePenalty(penalty p)
	{	
		if(p == null || p.getPenaltyAmount() == null || p.getPenaltyAmount().length() <= 0){
			Intent i = new Intent(context, PurchaseBillingActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("isNewUnSubscribe", isNewUnSubscribe);
			b.putString("twmServiceId", serviceId);
			b.putString("payType", "");
			VodUtility.logActivityStart(PurchaseBillingActivity.class, b);
			i.putExtras(b);
			startActivityForResult(i, 1003);
			return;
		}
		
		price = p.getPenaltyAmount();
		payType = p.getPayType();
		contentName = p.getPenaltyName();
		titleView.setText(R.string.UnsubscribePurchasePageTitle);
		
		if(price.equals("0"))
		{
			Intent i = new Intent(context, PurchaseBillingActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("isNewUnSubscribe", isNewUnSubscribe);
			b.putString("twmServiceId", serviceId);
			b.putString("payType", payType);
			VodUtility.logActivityStart(PurchaseBillingActivity.class, b);
			i.putExtras(b);
			startActivityForResult(i, 1003);
		}
		else
		{	
			VodAlert.getInstance().showMessageDialogWithNegative(context, p.getWording(), new DialogInterface.OnClickListener()
	    	{
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	            	updateViews();
	            }
	    	});
		}
	}
	
	public final void hideLoading()
	{
		progressLayout.setVisibility(View.GONE);
	}
	
	public final void hideInputMethod()
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	 	
	/**
	 * The unsubscribe screen is rendered only after the penalty query answers; the other modes
	 * render at once.
	 */
	public final void refreshOnResume()
	{
		if (isNewUnSubscribe)
		{
			startPenaltyQuery();
		}
		else
		{
			updateViews();
		}
	}
	
	/**
	 * Builds the prepaid page address from CoreConstant.wwwBaseUrl and adds a redirectToken query
	 * parameter only when a token is given. Any failure, such as no app able to handle
	 * ACTION_VIEW, is printed and swallowed.
	 */
	public final void openPrepaidPage(String authToken)
	{
		try
		{			
			String url = CoreConstant.wwwBaseUrl + "my-account/prepaid";
			
			Uri uri = Uri.parse(url);
			if (!TextUtils.isEmpty(authToken))
			{
				uri = uri.buildUpon().appendQueryParameter("redirectToken", authToken).build();
			}
			
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Matching ignores case, and each radio is checked only for its own code. An unmatched type
	 * such as "3" unchecks all three radios and clears descriptionText, which onConfirmClick sends
	 * in its action log.
	 */
	public final void selectPayType(String type)
	{
		webRadio.setChecked(type.equalsIgnoreCase(creditPayType));
		cardRadio.setChecked(type.equalsIgnoreCase(prepaidPayType));
		balanceRadio.setChecked(type.equalsIgnoreCase(balancePayType));
		
		if (type.equalsIgnoreCase(creditPayType))
		{
			descriptionText = String.format(context.getString(R.string.DescriptionText_Credit));
		}
		else if (type.equalsIgnoreCase(prepaidPayType))
		{
			descriptionText = String.format(context.getString(R.string.DescriptionText_Card));
		}
		else if (type.equalsIgnoreCase(balancePayType))
		{
			descriptionText = String.format(context.getString(R.string.DescriptionText_Others));
		}
		else{
			descriptionText="";
		}	
		payType = type;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result 1 from billing is forwarded with extras picked in the order free choice, then
		// subscribe or ticket, then new single. If none of these flags is set, no result is set,
		// but the activity still finishes. Result 3 finishes without a result, and any other code
		// keeps this screen open.
		if (requestCode == 1003)
		{
			switch (resultCode)
			{
				case 1:
					if(isFreeChoose){
						Intent i = new Intent();
						i.putExtra("isPurchaseFreeChose", isFreeChoose);
						setResult(resultCode, i);				
					}else if(isSubscribe || isTicket){
						Intent i = new Intent();
						String CdtDate = null;
						String CdtPaid = null;
						// RemainCdt and PaidDate are forwarded only when both keys are present.
						if(data!= null && data.getExtras().containsKey("RemainCdt") && data.getExtras().containsKey("PaidDate")){
							CdtDate = data.getExtras().getString("RemainCdt");
							CdtPaid = data.getExtras().getString("PaidDate");
						}
						i.putExtra("isPurchaseSubscribOrTicket", true);
						i.putExtra("MainChannelId", mainChannelId);	
						i.putExtra("twmServiceId", serviceId);
						if(CdtDate != null && CdtPaid != null){
							i.putExtra("RemainCdt", CdtDate);
							i.putExtra("PaidDate", CdtPaid);		
						}						
						setResult(resultCode, i);	
					}else if(isNewSingle){
						Intent i = new Intent();
						i.putExtra("ContentId", promoContentId);
						setResult(resultCode, i);
					}
					finish();
					break;
				case 3:
					finish();
					break;
				default:
				break;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The receiver is registered before any view work so the broadcast can resume billing
		// after AocActivity. On Android 13 and later RECEIVER_NOT_EXPORTED is passed, so only the
		// system or this app can deliver to it.
		super.onCreate(savedInstanceState);
		ActivityKt.setOrientationByDevice(this);
		setContentView(R.layout.purchase_selection);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(aocUpdateReceiver, new IntentFilter("accountAocUpdateClose"), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(aocUpdateReceiver, new IntentFilter("accountAocUpdateClose"));
		}
		
		// bindViews must run first, because bindTexts and readIntentExtras both write to the bound
		// views.
		bindViews();
		bindTexts();
		readIntentExtras();
		
		FirebaseManager.logScreenViewWithUser(getString(R.string.analytics_screen_view_purchase_selection), "PurchaseSelectionActivity", this);
	}
	
	@Override
	public void onDestroy() {
		// Unregistering throws IllegalArgumentException if the receiver is not registered, so the
		// failure is only printed.
		try {
			context.unregisterReceiver(aocUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cancelBalanceQuery();
		cancelPenaltyQuery();
		cancelPurchaseThread();
		VodAlert.getInstance().dismissProgressDialog();
		aocHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Later getIntent calls return this intent; readIntentExtras is called only from onCreate.
		setIntent(intent);
	}
	
	@Override
	public void onPause()
	{
		// Cancelling here means no worker result is handled while paused, including a purchase
		// noting in progress; onResume starts the balance query again, and the penalty query when
		// unsubscribing.
		cancelBalanceQuery();
		cancelPenaltyQuery();
		cancelPurchaseThread();
		
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// progressLayout is hidden first; updateViews ends with showLayout, so it becomes visible
		// again only once the views are filled.
		hideLoading();
		
		refreshOnResume();
		
		startBalanceQuery();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	public final void bindTexts()
	{
		titleView.setText(VodUtility.getResString(context, R.string.PurchasePageTitle));
		subtitleView.setText(VodUtility.getResString(context, R.string.PurchasePageSubTitle));
		noteView.setText(VodUtility.getResString(context, R.string.Purchase_Note));
		
		cardRadio.setText(VodUtility.getResString(context, R.string.OrderHistory_PayType_0));
		webRadio.setText(VodUtility.getResString(context, R.string.OrderHistory_PayType_1));
	}
	
	/**
	 * balanceRadio is looked up inside optionContainer rather than the whole layout.
	 */
	private void bindViews()
	{
		titleView = (TextView) findViewById(R.id.activity_title);
		progressLayout = (LinearLayout) findViewById(R.id.purchase_loading);
		subtitleView = (TextView) findViewById(R.id.purchase_sub_title);
		noteView = (TextView) findViewById(R.id.purchase_note);
		nameView = (TextView) findViewById(R.id.purchase_item);
		priceView = (TextView) findViewById(R.id.purchase_item_price);
		headerView = (TextView) findViewById(R.id.purchase_pay_type_header);
		
		cardRadio = (RadioButton) findViewById(R.id.payment_method_card);
		webRadio = (RadioButton) findViewById(R.id.payment_method_web);
		
		balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
		optionContainer = (LinearLayout) findViewById(R.id.selections);
		balanceRadio = optionContainer.findViewById(R.id.payment_method_balance);
		
		prepaidLayout = (LinearLayout) findViewById(R.id.purchase_enter_prepaid_label);
		summaryView = (TextView) findViewById(R.id.purchase_balance_summary);
		
		prepaidLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Without a token or MSISDN the prepaid page opens with no redirect token.
				// Otherwise a token is requested first; a failed request (what other than 5000)
				// leaves authToken null, and the page opens without the parameter.
				if(TextUtils.isEmpty(VodUtility.getToken(context))
						|| TextUtils.isEmpty(VodUtility.getMsisdn(context))) {					
					openPrepaidPage(null);
					return;
				}
				VodUtility.requestRedirectToken(context, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(context == null || ((Activity)context).isFinishing())
							return;
						String authToken = null;
						if (msg.what == 5000) {
							authToken = (String) msg.obj;							
						} 
						openPrepaidPage(authToken);
						super.handleMessage(msg);
					}
				});
				
			}
		});
		
		confirmButton = (Button) findViewById(R.id.purchase_confirm);
		cancelButton = (Button) findViewById(R.id.purchase_cancel);
	}
	
	/**
	 * Does nothing once the activity is finishing. accountToken is captured once here and later
	 * read by updateViews and updatePayTypeSelection. Prices come from getInt, so a missing price
	 * becomes "0"; for example, an extra of 99 becomes "99". For tickets and unsubscribes price is
	 * not read here, and it stays null until a penalty sets it.
	 */
	private void readIntentExtras()
	{
		if (!isFinishing())
		{
			accountToken = VodUtility.getToken(context);
			Bundle b = getIntent().getExtras();
			if (b != null)
			{
				isSubscribe = b.getBoolean("isSubscribe", false);
				isTicket = b.getBoolean("isTicket", false);
				isFreeChoose = b.getBoolean("isFreeChose",false);
				isNewSubscribe = b.getBoolean("isNewSubscrib", false);
				isNewUnSubscribe = b.getBoolean("isNewUnSubscribe", false);	
				isNewSingle = b.getBoolean("isNewSingle", false);
				contentName = b.getString("name");
				
				if (isNewUnSubscribe)
				{
					serviceId = b.getString("twmServiceId");
				}
				else if (isTicket)
				{
					serviceId = b.getString("twmServiceId");
					titleView.setText(R.string.BuyProductPageTitle);
					subtitleView.setText(R.string.BuyProductPageSubTitle);
					mainChannelId = b.getString("MainChannelId");
				}
				else if (isSubscribe)
				{
					packageType = null;
					serviceId = b.getString("twmServiceId");
					packageId = b.getString("packageId");
					price = Integer.toString(b.getInt("price"));
					packageType = b.getString("packagetype");
					mainChannelId = b.getString("MainChannelId");
				}
				else if (isFreeChoose)
				{ 
					price = Integer.toString(b.getInt("price"));
					packingId = b.getString("packingId");
					selectionList = b.getStringArrayList("selectionList");
				}
				else if (isNewSingle)
				{
					promotionId = b.getString("promotionId");
					promoContentId = b.getString("promo_contentId");
					isSeries = b.getBoolean("isSeries");
					price = Integer.toString(b.getInt("price"));
					contentSourceId = b.getString("contentSourceId");
					packingId = b.getString("packingId");
					picUrl = b.getString("picUrl");
				}
			}
		}
	}
	
	/**
	 * Shows the same view that hideLoading hides.
	 */
	public final void showLayout()
	{
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	public final void showBalance(int[] counts)
	{
		// Without a price the balance section is hidden, and the pay type is not preselected from
		// here.
		if (!VodUtility.hasPrice(price))
		{
			balanceLayout.setVisibility(View.GONE);
			return;
		}
		
		String summary = null;
		try
		{
			// Monthly means a subscription whose packageType is null or anything other than "4" or
			// "7"; every other mode is non-monthly.
			boolean isMonthly = false;
			
			if (isSubscribe)
			{
				if (packageType != null)
				{
					if (packageType.equals("4") || packageType.equals("7"))
					{
						isMonthly = false;
					}
					else
					{
						isMonthly = true;
					}
				}
				else
				{
					isMonthly = true;
				}
			}
			else
			{
				isMonthly = false;
			}
			
			String uncommon = "";
			uncommon += counts[0];
			String common = "";
			common += counts[1];
			
			
			// Counts of 1000 or more go through VodUtility.formatNumber; smaller counts are shown
			// as plain integers.
			if(counts[0] >= 1000)
				uncommon = VodUtility.formatNumber(counts[0]);
			
			if(counts[1] >= 1000)
				common = VodUtility.formatNumber(counts[1]);
			
			// Monthly purchases can use only the first balance, while others can use the sum. For
			// example, counts {0, 500} disables balance for monthly and enables it otherwise. Only
			// positivity is tested, not whether the balance covers the price. The summary text is
			// the same in all three branches.
			if (isMonthly && counts[0] > 0)
			{
				summary = String.format(context.getString(R.string.PurchasePageTxt_BalanceSummary), context.getString(R.string.Purchase_SuffixPrice, uncommon), context.getString(R.string.Purchase_SuffixPrice, common));
				balanceRadio.setEnabled(true);
				balanceSufficient = true;
			}
			else if (!isMonthly && (counts[0] + counts[1]) > 0)
			{
				summary = String.format(context.getString(R.string.PurchasePageTxt_BalanceSummary), context.getString(R.string.Purchase_SuffixPrice, uncommon), context.getString(R.string.Purchase_SuffixPrice, common));
				balanceRadio.setEnabled(true);
				balanceSufficient = true;
			}
			else
			{
				summary = String.format(context.getString(R.string.PurchasePageTxt_BalanceSummary), context.getString(R.string.Purchase_SuffixPrice, uncommon), context.getString(R.string.Purchase_SuffixPrice, common));
				balanceRadio.setEnabled(false);
				balanceSufficient = false;
			}
		}
		catch (Exception e)
		{
			summary = String.format(context.getString(R.string.PurchasePageTxt_BalanceSummary), context.getString(R.string.Purchase_SuffixPrice, "0"), context.getString(R.string.Purchase_SuffixPrice, "0"));
			balanceRadio.setEnabled(false);
			balanceSufficient = false;
		}
		balanceRadio.setText(R.string.PurchasePageTxt_BalanceLabel);
		summaryView.setText(summary);
		// The raw counts, possibly null, are stored on the radio as its tag.
		balanceRadio.setTag(counts);
		balanceLayout.setVisibility(View.VISIBLE);
		// When the balance answer arrives after updateViews, this can replace a pay type the user
		// already picked.
		if (!isNewUnSubscribe)
			updatePayTypeSelection();
	}
	
	/**
	 * The priority is: balance if its radio is visible and the balance is positive, then card if
	 * visible with an account token, then web if visible. If none qualifies, payType keeps its
	 * previous value, and the closing selectPayType re-applies it to the radios and
	 * descriptionText.
	 */
	public final void updatePayTypeSelection() {
		if (balanceRadio.getVisibility() == View.VISIBLE && balanceSufficient) {
			payType = balancePayType;
			balanceRadio.setChecked(true);
			cardRadio.setChecked(false);
			webRadio.setChecked(false);
		} else if (cardRadio.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(accountToken)) {
			payType = prepaidPayType;
			balanceRadio.setChecked(false);
			cardRadio.setChecked(true);
			webRadio.setChecked(false);
		} else if (webRadio.getVisibility() == View.VISIBLE) {
			payType = creditPayType;
			balanceRadio.setChecked(false);
			cardRadio.setChecked(false);
			webRadio.setChecked(true);
		} else {
			balanceRadio.setChecked(false);
			cardRadio.setChecked(false);
			webRadio.setChecked(false);
		}
		
		selectPayType(payType);
	}
	
	/**
	 * Any earlier noting attempt is cancelled first, so only the newest thread's result reaches
	 * purchaseHandler.
	 */
	@SuppressLint("NewApi")
	public final void startPurchaseData()
	{
		cancelPurchaseThread();
		
		if (!VodUtility.isNetworkAvailable(context))
		{
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
		}
		else
		{
			VodAlert.getInstance().showProgressDialog(context);
			
			purchaseThread = new NotePurchaseDataThread();
			purchaseThread.start();
		}
	}
	
	
	@SuppressLint("NewApi")
	public final void startFreePurchaseData()
	{
		// cancelFreeThread clears purchaseHandler, which also drops a pending result from
		// NotePurchaseDataThread.
		cancelFreeThread();
		
		if (!VodUtility.isNetworkAvailable(context))
		{
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
		}
		else
		{
			VodAlert.getInstance().showProgressDialog(context);
			
			freePurchaseThread = new NotePurchaseFreeDataThread();
			freePurchaseThread.start();
		}
	}
	
	/**
	 * Skipped entirely when there is no price. Otherwise each call replaces the previous query,
	 * and each resume without a network shows the error dialog.
	 */
	public final void startBalanceQuery()
	{			
		if (!VodUtility.hasPrice(price))
		{
			return;
		}
		
		cancelBalanceQuery();
		
		if (!VodUtility.isNetworkAvailable(context))
		{
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
		}
		else
		{
			balanceThread = new QueryBalanceSPThread();
			balanceThread.start();
		}
	}
	
	public final void startPenaltyQuery()
	{
		cancelPenaltyQuery();
		
		if (!VodUtility.isNetworkAvailable(context))
		{
			VodAlert.getInstance().showNetworkErrorDialog(context, false);
		}
		else
		{
			penaltyThread = new QueryPenaltyThread();
			penaltyThread.start();
		}
	}
	
	/**
	 * The cancelled flag is read by the thread only before it posts, so a gateway call already
	 * running still completes. Its result is dropped, and messages already queued are removed so a
	 * stale result can't open billing.
	 */
	public final void cancelPurchaseThread()
	{
		VodAlert.getInstance().dismissProgressDialog();
		
		if (purchaseThread != null)
		{
			purchaseThread.cancelled = true;
		}
		
		purchaseHandler.removeCallbacksAndMessages(null);
	}
	
	
	public final void cancelFreeThread()
	{
		VodAlert.getInstance().dismissProgressDialog();
		
		if (freePurchaseThread != null)
		{
			freePurchaseThread.cancelled = true;
		}
		
		purchaseHandler.removeCallbacksAndMessages(null);
	}
	
	public final void cancelBalanceQuery()
	{
		if (balanceThread != null)
		{
			balanceThread.cancelled = true;
		}
		
		balanceHandler.removeCallbacksAndMessages(null);
	}
	
	public final void cancelPenaltyQuery()
	{
		if (penaltyThread != null)
		{
			penaltyThread.cancelled = true;
		}
		
		penaltyHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Reached from aocHandler after a confirmed AOC check, or from the accountAocUpdateClose
	 * broadcast. Free-choice purchases copy selectionList into selectedPackings and then note the
	 * purchase. Tickets and subscriptions go straight to billing with their own extras; if neither
	 * flag is set, an empty bundle is sent.
	 */
	public final void proceedToBilling()
	{
		if(isFreeChoose || isNewSingle){
			if (!VodUtility.isNetworkAvailable(context))
			{
				VodAlert.getInstance().showNetworkErrorDialog(context, false);
			}
			else
			{
				VodAlert.getInstance().showProgressDialog(context);
				
				if(isFreeChoose){
					selectedPackings = new String[selectionList.size()];
					for(int i=0;i<selectedPackings.length; ++i)
					{
						selectedPackings[i] = (String) selectionList.get(i);
					}
					startFreePurchaseData();
				}
			}
		}else{
			Intent i = new Intent(context, PurchaseBillingActivity.class);
			Bundle b = new Bundle();
			if (isTicket)
			{
				b.putBoolean("isTicket", true);
				b.putString("twmServiceId", serviceId);
				b.putBoolean("isCommon", VodUtility.isCommon(context));
				b.putString("payType", payType);
			}
			else if (isSubscribe)
			{
				b.putBoolean("isSubscribe", true);
				b.putString("twmServiceId", serviceId);
				b.putBoolean("isCommon", VodUtility.isCommon(context));
				b.putString("packageId", packageId);
				b.putString("payType", payType);
			}
			VodUtility.logActivityStart(PurchaseBillingActivity.class, b);
			i.putExtras(b);
			startActivityForResult(i, 1003);
		}		
	}
	
	/**
	 * Queries AOC status with the stored MSISDN, the token and an empty session id. A non-null
	 * result is sent as 5000; a null result stays 5001 with no payload, and an exception is sent
	 * as the payload. Returning early when the activity is finishing sends nothing, so the
	 * progress dialog is then dismissed by onDestroy.
	 */
	public class AccountAocThread extends Thread {
		public boolean cancelled = false;
		
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = 5001;

			try {
				if(context == null || ((Activity)context).isFinishing())
					return;
				
				String msisdn = VodUtility.getMsisdn(context);
				String authToken = VodUtility.getToken(context);
				String sessionId = "";
				
				ActAocData data = CsgGwDaoMgr.getInstance().queryAccountAoc(msisdn, authToken, sessionId, null);
				if (null != data) {
					msg.what = 5000;
					msg.obj = data;
				} 
				
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e;
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e;
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e;
			}
			
			if(!cancelled)
				aocHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The two totals fill counts[0] and counts[1] in that order, and showBalance treats counts[0]
	 * as the only balance usable for monthly purchases. On an exception, obj holds its message,
	 * which balanceHandler ignores.
	 */
	public class QueryBalanceSPThread extends Thread
	{
		public boolean cancelled = false;

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 5001;
			
			try
			{
				String msisdn = VodUtility.getMsisdn(context);
				String authToken = VodUtility.getToken(context);
				
				int[] counts = new int[2];
				spBalance balance = orderCenterDaoImpl.getInstance().querySpBalance(msisdn, authToken, null);
				counts[0] = balance.getType1Total();
				counts[1] = balance.getType2Total();
				
				if (!cancelled)
				{
					msg.what = 5000;
					msg.obj = counts;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				msg.obj = ex.getMessage();
			}
			
			if (!cancelled)
			{
				balanceHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Uses the serviceId read from the "twmServiceId" extra; every exception type is reduced to
	 * its message.
	 */
	public class QueryPenaltyThread extends Thread
	{
		public boolean cancelled = false;

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 5001;
			
			try
			{
				String authToken = VodUtility.getToken(context);
				String msisdn = VodUtility.getMsisdn(context);
				
				penalty p = twmGwDaoImpl.getInstance().queryPenalty(msisdn, serviceId, authToken);
				
				if (!cancelled)
				{
					msg.what = 5000;
					msg.obj = p;
				}
			}
			catch (returnException ex)
			{
				ex.printStackTrace();
				msg.obj = ex.getMessage();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				msg.obj = ex.getMessage();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				msg.obj = ex.getMessage();
			}
			
			if (!cancelled)
			{
				penaltyHandler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * Notes the single promotion purchase for the logged-in sub-account. Any exception, including
	 * one from reading the login data, becomes a 5001 message whose text purchaseHandler shows as
	 * a toast.
	 */
	public class NotePurchaseDataThread extends Thread
	{
		public boolean cancelled = false;

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 5001;
			
			try
			{
				
				String authToken = VodUtility.getToken(context);				
				String accountId = SubAccountUtility.Companion.getLoginData().subId;				
				String result = twmGwDaoImpl.getInstance().notePurchase(VodUtility.getMsisdn(context), promotionId, promoContentId, 
						contentSourceId, isSeries, authToken, accountId);
				if (!cancelled)
				{
					msg.what = 5000;
					msg.obj = result;
				}
			}
			catch (Exception ex)
			{
				msg.obj = ex.getMessage();
			}
			
			if (!cancelled)
			{
				purchaseHandler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * Notes a free-choice purchase of packingId with the selectedPackings array built in
	 * proceedToBilling.
	 */
	public class NotePurchaseFreeDataThread extends Thread
	{
		public boolean cancelled = false;

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 5001;
			
			try
			{
				String authToken = VodUtility.getToken(context);				
				String accountId = SubAccountUtility.Companion.getLoginData().subId;						
				String result = twmGwDaoImpl.getInstance().notePurchaseFree(
					VodUtility.getMsisdn(context), packingId, selectedPackings, 
					authToken, 
					accountId);
				if (!cancelled)
				{
					msg.what = 5000;
					msg.obj = result;
				}
			}
			catch (Exception ex)
			{
				msg.obj = ex.getMessage();
			}
			
			if (!cancelled)
			{
				purchaseHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Dismisses the progress dialog opened in onConfirmClick. A confirmed AOC status goes on to
	 * billing; an unconfirmed one opens AocActivity, and the billing step then depends on the
	 * accountAocUpdateClose broadcast. On failure only a returnException gets an error dialog;
	 * other exceptions and a null result show nothing.
	 */
	public Handler aocHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			VodAlert.getInstance().dismissProgressDialog();
			
			if(context == null || ((Activity)context).isFinishing())
				return;
			
			if (msg.what == 5000) {
				if (((ActAocData)msg.obj).isAocConfirmed())
					proceedToBilling();
				else {
					Intent intent = new Intent(context, AocActivity.class);
					startActivity(intent);
				}
			} else {
				if (msg.obj != null && msg.obj instanceof returnException)
					VodAlert.getInstance().showErrorDialog(context, (returnException)msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	public final BroadcastReceiver aocUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (intent.getAction().equals("accountAocUpdateClose"))
				proceedToBilling();
		}
	};
	
	/**
	 * Called from onResume, or after the penalty dialog. The title view is shown only for tickets,
	 * whose header also gains a ticket suffix; the other modes show the price with its suffix
	 * instead.
	 */
	private void updateViews() {
		String title = contentName;
		String headerTitle = context.getString(R.string.PurchasePageTxt_PayType);

		titleView.setVisibility(View.GONE);
		if (isTicket)
		{
			titleView.setVisibility(View.VISIBLE);
			headerTitle += getString(R.string.PurchasePageTxt_Ticket);
		}
		else if (isSubscribe)
		{
			priceView.setText(getString(R.string.Purchase_SuffixPrice, price));
		}
		else if (isFreeChoose)
		{
			priceView.setText(getString(R.string.Purchase_SuffixPrice, price));
		}
		else if (isNewUnSubscribe)
		{
			priceView.setText(getString(R.string.Purchase_SuffixPrice, price));
		}
		else if (isNewSingle)
		{
			priceView.setText(getString(R.string.Purchase_SuffixPrice, price));
		}
		
		if (isNewUnSubscribe)
		{
			nameView.setText(contentName);
		}
		else
		{
			nameView.setText(title);
		}
		headerView.setText(headerTitle);
		
		// payment info mapping
		if (TextUtils.isEmpty(accountToken)) {
			// Without an account token the card radio is disabled; subscriptions also switch to
			// credit here, while other modes keep their payType until the balance answer runs
			// updatePayTypeSelection.
			cardRadio.setEnabled(false);
			if (isSubscribe) {
				payType = creditPayType;
			}
		}

		webRadio.setOnClickListener(onCreditClick);
		cardRadio.setOnClickListener(onPrepaidClick);

		// For unsubscribes only the radio matching the penalty's payType is shown, "0" for card
		// and "1" for web; other values leave both visible.
		if (isNewUnSubscribe && payType != null) {
			if (payType.equals("0")) {
				cardRadio.setVisibility(View.VISIBLE);
				webRadio.setVisibility(View.GONE);
			} else if (payType.equals("1")) {
				cardRadio.setVisibility(View.GONE);
				webRadio.setVisibility(View.VISIBLE);
			}
		}

		balanceRadio.setOnClickListener(onBalanceClick);

		selectPayType(payType);

		confirmButton.setOnClickListener(onConfirmClick);
		cancelButton.setOnClickListener(onCloseClick);

		showLayout();
	}
}
