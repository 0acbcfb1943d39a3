/*
 * Lets the user pick how to pay for a purchase described by the launching intent's extras, then
 * hands off to PurchaseBillingActivity2 with request code 1003 and finishes itself. initValue
 * reads flags that select one flow: ticket, subscription, free choice or new single, with
 * new-unsubscribe checked on its own. onResume fills the title and starts a price query, and
 * new-unsubscribe flows query the package first. Each background thread posts a Message with what
 * 5000 on success or 5001 with error text to a Handler built on the main thread, and each cancel
 * method sets the thread's cancelled flag and clears that handler's queue. payType, chosenPayType,
 * useChosen and the "newChose" key in intentExtras carry the chosen pay method between the radios,
 * the price refresh and the billing launch.
 */
package com.ixvinix.activity;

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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import manager.SessionManager;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;

import java.io.IOException;
import java.util.ArrayList;

import priceapi.PriceApi;

import pricemodel.PriceResult;

import api.ApiClient;

import model.PackageInfo;

import config.WebConfig;

import tracker.ActivityTracker;

public class PurchaseSelectionActivity2 extends BaseActivity {

	/**
	 * The activity itself, captured so background threads and anonymous handlers can read tokens
	 * and strings through it.
	 */
	private Context context = this;

	private TextView subtitleView, titleText, hintText;
	private TextView titleView, descView, priceView, summaryView;
	private RadioButton walletRadio, otherRadio, priceRadio;
	private LinearLayout accountLayout, optionLayout;
	private LinearLayout loadingLayout, priceLayout;
	private Button confirmButton, payButton;
	private String serviceName;
	/**
	 * Decimal text of the extras' "price" int, or the price from the package query; queryPrice
	 * does nothing and updatePrice hides the price row unless VodUtility.isValidNumber accepts it.
	 */
	private String price = null;
	/**
	 * The launch extras, kept so click listeners can write "newChose" into them and billing
	 * launches can forward them as "oldBundle"; stays null when the activity starts without
	 * extras.
	 */
	private Bundle intentExtras = null;

	/**
	 * initValue reads these from the extras, and at most one of ticket, subscribe, free-choice or
	 * new-single drives the data it reads, in that priority; newUnsubscrib is read separately.
	 */
	private boolean subscribeFlag, ticketFlag, freeChoseFlag, newSubscrib, newUnsubscrib, newSingle;
	private String serviceId = null;
	private String mainChannelId = null;
	private String contentSortId = null;
	private String packageType;
	private String packageId = null;
	private String packingId;
	private String promotionId = "";
	private String promoContentId = "";
	private boolean seriesFlag = false;	
	private String picUrl = null;
	/**
	 * Raw list from the extras for free-choice orders; jumpToPurchase copies it into selectedItems
	 * just before the order thread starts.
	 */
	private ArrayList selectionList = null;
	private String[] selectedItems = null;
	private String resultMessage;

	private String walletToken;

	// Pay type codes passed on to the billing page
	private String walletPayCode = "0";
	private String carrierPayCode = "1";
	private String invalidPayCode = "3";
	private String promoPayCode = "5";
	/**
	 * Starts at the invalid code, so the confirm button refuses to order until a radio or the
	 * package query sets a real method.
	 */
	private String payType = invalidPayCode;
	/**
	 * chosenPayType is only filled from a stored "newChose" in resetRadios; once useChosen is
	 * true, parsePackage, jumpToPurchase and orderHandler use it in place of payType.
	 */
	private String chosenPayType = "";
	private boolean useChosen = false;

	/**
	 * One reference per background task so the matching cancel method can flag it as cancelled.
	 */
	private PriceQueryThread priceThread = null;
	private PackageQueryThread packageThread = null;
	private SingleOrderThread singleThread = null;
	private FreeChoseOrderThread freeChoseThread = null;

	/**
	 * Set by updatePrice; resetRadios picks the price option by default only while this is true.
	 */
	private boolean priceAvailable = false;
	/**
	 * Forwarded to the billing page only when non-empty.
	 */
	private String purchaseType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(this);
        // On Android 6.0 and later the status bar gets a light background with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int colorBg = ContextCompat.getColor(this, R.color.ar_whiteF9);
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(colorBg);
        }

		setContentView(R.layout.activity_purchasemethod);
        // Android 13 and later require an export flag; RECEIVER_NOT_EXPORTED limits the receiver
        // to broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(accountReceiver, new IntentFilter("accountAocUpdateClose"), RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(accountReceiver, new IntentFilter("accountAocUpdateClose"));
        }

		// Views must be looked up before initView2 sets their text, and initValue runs last so
		// ticket titles override the defaults.
		initViews();
		initView2();
		initValue();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only updates getIntent(); the flags read in initValue during onCreate are not re-read
		// here.
		setIntent(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();
		hideLoading();
		// Runs on every resume, so titles, listeners and the price query are all rebuilt each time
		// the screen comes back.
		loadPurchaseInfo();
		queryPrice();
	}

	@Override
	public void onPause() {

		// Stops all pending work so no result is handled while the activity is paused.
		cancelPrice();
		cancelPackage();
		cancelOrder();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The activity closes whenever it is no longer visible, so the user comes back to it only
		// through a new launch.
		finish();
	}

	@Override
	public void onDestroy() {
        // Exceptions are printed and ignored so the thread cancellation and progress dismissal
        // below still run.
        try {
            context.unregisterReceiver(accountReceiver);
        } catch (Exception execption) {
            execption.printStackTrace();
        }
		cancelPrice();
		cancelPackage();
		cancelOrder();
		// Closes any progress dialog the order flow opened so it cannot outlive the activity.
		SessionManager.getInstance().dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {

		// Back does not simply close the screen: like the pay button, it saves the choice,
		// switches to chosenPayType and carries on to the order or billing step.
		intentExtras.putString("newChose", chosenPayType);
		useChosen = true;
		if (newSingle) {
			confirmSingleOrder();
		} else {
			jumpToPurchase();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 1003 is the request code used by every billing launch here. Result 1 builds a result
		// intent by flow and closes the screen; 2 only shows a toast and stays; 3 closes without
		// setting a result.
		if (requestCode == 1003) {

			switch (resultCode) {
			case 1:
				if (freeChoseFlag) {
					Intent intent = new Intent();
					intent.putExtra("isPurchaseFreeChose", freeChoseFlag);
					this.setResult(resultCode, intent);
				} else if (subscribeFlag || ticketFlag) {
					String remainCdt = null;
					String paidDate = null;
					if(data != null) {
						// Both keys must be present; if either is missing, neither value is passed
						// back.
						if(data.getExtras().containsKey("RemainCdt") && data.getExtras().containsKey("PaidDate")) {
							remainCdt = data.getExtras().getString("RemainCdt");
							paidDate = data.getExtras().getString("PaidDate");
						}						
					}

					Intent intent = new Intent();
					intent.putExtra("isPurchaseSubscribOrTicket", true);
					intent.putExtra("MainChannelId", mainChannelId);
					intent.putExtra("twmServiceId", serviceId);
					if (remainCdt != null && paidDate != null) {
						intent.putExtra("RemainCdt", remainCdt);
						intent.putExtra("PaidDate", paidDate);
					}

					this.setResult(resultCode, intent);

				} else if (newSingle) {
					Intent intent = new Intent();
					intent.putExtra("ContentId", promoContentId);
					this.setResult(resultCode, intent);
				}
				// resultMessage comes from setPayType, so the success text names the last pay
				// method that was applied.
				toast(resultMessage + serviceName + String.format(context.getString(R.string.msg_order_success)));
				finish();
				break;
			case 2:
				toast(String.format(context.getString(R.string.msg_unavailable_bundle_title)));
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}
		}
	}

	// =============== //
	
	private void initViews() {
		titleText = ((TextView) findViewById(R.id.title_text));
		loadingLayout = ((LinearLayout) findViewById(R.id.blockPageLoading));

		subtitleView = ((TextView) findViewById(R.id.sub_title_view));
		hintText = ((TextView) findViewById(R.id.hint_text));

		titleView = ((TextView) findViewById(R.id.title_view));
		priceView = ((TextView) findViewById(R.id.price_view));
		descView = ((TextView) findViewById(R.id.desc_view));

		walletRadio = ((RadioButton) findViewById(R.id.walleRadio));
		otherRadio = ((RadioButton) findViewById(R.id.otherRadio));
		priceLayout = (LinearLayout)findViewById(R.id.priceLayout3);
		optionLayout = (LinearLayout)findViewById(R.id.methodLayout);
		// The price radio is looked up inside the method layout rather than the whole content
		// view.
		priceRadio = (RadioButton)optionLayout.findViewById(R.id.priceRadio);
		accountLayout = ((LinearLayout) findViewById(R.id.accountLayout));
		summaryView = (TextView) findViewById(R.id.detail_view);
		// Tapping the account row shows a toast, then opens the account web page. When both the
		// access token and the contract id are set, it first asks for a redirect token
		// asynchronously and adds it to the URL only if the reply has what 5000.
		accountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = String.format(context.getString(R.string.msg_stb_confirm_connect_to_mobile_two));
				toast(msg);
				if ((!TextUtils.isEmpty(VodUtility.getAccessToken(context)))
						&& (!TextUtils.isEmpty(VodUtility.getContractId(context)))) {
					VodUtility.requestRedirectToken(context, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// The redirect-token reply can arrive after the activity has started
							// finishing, in which case it is dropped.
							if(context == null || ((Activity)context).isFinishing()) {
								return;
							}
							String goPage = null;
							if (msg.what == 5000) {
								goPage = (String)msg.obj;
							}
							jumpToAccountPage(goPage);
							super.handleMessage(msg);
						}
					});
				}else {
					jumpToAccountPage(null);
				}
			}
		});
		confirmButton = (Button)findViewById(R.id.purchaseConfirmButton);
		payButton = (Button)findViewById(R.id.payButton);
	}

	private void initView2() {

		// Default texts; initValue later replaces the title and subtitle for ticket purchases.
		titleText.setText(VodUtility.getResString(context, R.string.purchase_title_text));
		subtitleView.setText(VodUtility.getResString(context, R.string.purchase_sub_title_text));
		hintText.setText(VodUtility.getResString(context, R.string.purchase_service_hint));
		walletRadio.setText(VodUtility.getResString(context, R.string.in_app_method_wallet_text));
		otherRadio.setText(VodUtility.getResString(context, R.string.in_app_method_other_text));

	}

	private void initValue() {
		
		if(isFinishing()) {
			return;
		}
		
		walletToken = VodUtility.getWalletToken(context);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras every flag stays false and intentExtras stays null.
		if (bundle == null)
			return;
		intentExtras = bundle;
		subscribeFlag = bundle.getBoolean("isSubscrib", false);
		ticketFlag = bundle.getBoolean("isTicket", false);
		freeChoseFlag = bundle.getBoolean("isFreeChose", false);
		newSubscrib = bundle.getBoolean("isNewSubscrib", false);
		newUnsubscrib = bundle.getBoolean("isNewUnSbscrib", false);
		newSingle = bundle.getBoolean("isNewSingle", false);
		
		serviceName = bundle.getString("name");
		
		purchaseType = bundle.getString("PurchaseType", null);
		
		if(!TextUtils.isEmpty(serviceName))
			toast(String.format(context.getString(R.string.toast_billing_package), serviceName));
			
		// Only the first matching flag is used, so an intent with both isTicket and isSubscrib is
		// treated as a ticket.
		if (ticketFlag) {
			serviceId = bundle.getString("twmServiceId");
			titleText.setText(R.string.purchase_ticket_title_text);
			subtitleView.setText(R.string.purchase_sub_title_text_a);
			mainChannelId = bundle.getString("MainChannelId");
		} else if (subscribeFlag) {
			packageType = null;
			serviceId = bundle.getString("twmServiceId");
			packageId = bundle.getString("packageId");
			// getInt returns 0 when the key is missing, so price becomes "0" rather than null.
			price = Integer.toString(bundle.getInt("price"));
			packageType = bundle.getString("packagetype");
			mainChannelId = bundle.getString("MainChannelId");
		} else if (freeChoseFlag) {
			price = Integer.toString(bundle.getInt("price"));
			packingId = bundle.getString("packingId");
			selectionList = bundle.getStringArrayList("selectionList");
		} else if (newSingle) {
			promotionId = bundle.getString("promotionId");
			promoContentId = bundle.getString("promo_contentId");
			seriesFlag = bundle.getBoolean("isSeries");
			price = Integer.toString(bundle.getInt("price"));
			contentSortId = bundle.getString("contentSorId");
			packingId = bundle.getString("packingId");
			picUrl = bundle.getString("picUrl");
		}

	}

	private void queryPrice() {
		// Ticket flows never set price, so they get no price query.
		if(!VodUtility.isValidNumber(price)) {
			return;
		}
		
		// Cancels any earlier query so only the newest thread can post a result.
		cancelPrice();
		
		if (!VodUtility.isNetworkAvailable(context)) {
			SessionManager.getInstance().showNetworkError(context, false);
		}else {
			priceThread = new PriceQueryThread();
			priceThread.start();
		}
	}

	private void cancelPrice() {
		if(priceThread != null) {
			// The flag does not stop a request already in flight; it only keeps that thread from
			// posting its result.
			priceThread.cancelled = true;
		}
		// Also drops a result that was posted but not yet handled.
		priceHandler.removeCallbacksAndMessages(null);
	}
	
	protected class PriceQueryThread extends Thread {
        boolean cancelled = false;
		@Override
		public void run() {

			// Defaults to failure (5001); it becomes 5000 with the two-element price array only
			// when the request succeeds and the query was not cancelled.
			Message msg = new Message();
			msg.what = 5001;
			
			try {
				String contractId = VodUtility.getContractId(context);
				String phoneNo = VodUtility.getAccessToken(context);
				PriceResult prices = PriceApi.getInstance().getPrices(contractId, phoneNo, null);

				int[] priceArray = new int[2];
				priceArray[0] = prices.getPrice1();
				priceArray[1] = prices.getPrice2();
				if(!cancelled) {
					msg.obj = priceArray;
					msg.what = 5000;
				}
			} catch (returnException e) {
				e.printStackTrace();
				// The error text is attached, but priceHandler ignores it and passes null to
				// updatePrice.
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			
			// Checked again because cancellation can happen while the request is still running.
			if(!cancelled) {
				priceHandler.sendMessage(msg);
			}
		}

	}

	private Handler priceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stays null on failure; updatePrice then throws while reading the array, and its
			// catch shows "$0" for both prices with the price option disabled.
			int[] priceArray = null;
			if (msg.what == 5000) {
				priceArray = (int[]) msg.obj;
			}
			updatePrice(priceArray);
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the queried prices and enables the price option when a price is available.
	 */
	protected void updatePrice(int[] priceArray) {
		if(!VodUtility.isValidNumber(price)) {
			priceLayout.setVisibility(View.GONE);
			return;
		}

		// Stays false outside subscriptions, so those flows use the sum rule. Example with prices
		// {0, 150}: a subscription of type "2" or with no type disables the option because the
		// first price is 0, while type "4" or a non-subscription enables it because the sum is
		// 150.
		boolean limitFlag = false;
		StringBuilder priceText = new StringBuilder();
		String price1 = null;
		String price2 = null;
		
		try {
			if (subscribeFlag) {
				// only package types 4 and 7 count the sum of both prices
				limitFlag = (packageType == null) || (!packageType.equals("4") && !packageType.equals("7"));
			}

			price1 = priceArray[0] + "";
			price2 = priceArray[1] + "";
			// Amounts of 1000 or more go through VodUtility.formatPrice; smaller ones are shown as
			// plain digits, e.g. 999 stays "999".
			if(priceArray[0] >= 1000) {
				price1 = VodUtility.formatPrice(priceArray[0]);
			}
			if(priceArray[1] >= 1000) {
				price2 = VodUtility.formatPrice(priceArray[1]);
			}

			if (limitFlag) {
				if (priceArray[0] > 0) {
					priceText.append(String.format(context.getString(R.string.str_detail_dynamic_price_info),  "$"+price1,  "$"+price2));
					priceRadio.setEnabled(true);
					priceAvailable = true;
				} else {
					priceText.append(String.format(context.getString(R.string.str_detail_dynamic_price_info),  "$"+price1,  "$"+price2));
					priceRadio.setEnabled(false);
					priceAvailable = false;
				}
			} else {
				if(priceArray[0] + priceArray[1] > 0) {
					priceText.append(String.format(context.getString(R.string.str_detail_dynamic_price_info),  "$"+price1,  "$"+price2));
					priceRadio.setEnabled(true);
					priceAvailable = true;
				} else {
					priceText.append(String.format(context.getString(R.string.str_detail_dynamic_price_info),  "$"+price1,  "$"+price2));
					priceRadio.setEnabled(false);
					priceAvailable = false;
				}
			}
		} catch (Exception e) {
			priceText.append(String.format(context.getString(R.string.str_detail_dynamic_price_info),  "$0",  "$0"));
			priceRadio.setEnabled(false);
			priceAvailable = false;
		}
		priceRadio.setText(R.string.text_radio_price);
		summaryView.setText(priceText.toString());
		// The tag holds the raw price array, or null when the query failed.
		priceRadio.setTag(priceArray);
		priceLayout.setVisibility(View.VISIBLE);
		// New-unsubscribe flows keep the radio state setTitle set from the package's pay type.
		if(!newUnsubscrib) {
			resetRadios();
		}
	}
	
	private void resetRadios() {
		// Default order of preference: price option if usable, then wallet if a wallet token
		// exists, then the other method; if none is visible, all are unchecked and payType keeps
		// its value.
		if(priceRadio.getVisibility() == View.VISIBLE && priceAvailable) {
			payType = promoPayCode;
			priceRadio.setChecked(true);
			walletRadio.setChecked(false);
			otherRadio.setChecked(false);
		}else if(walletRadio.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(walletToken)) {
			payType = walletPayCode;
			priceRadio.setChecked(false);
			walletRadio.setChecked(true);
			otherRadio.setChecked(false);
		}else if(otherRadio.getVisibility() == View.VISIBLE) {
			payType = carrierPayCode;
			priceRadio.setChecked(false);
			walletRadio.setChecked(false);
			otherRadio.setChecked(true);
		}else {
			priceRadio.setChecked(false);
			walletRadio.setChecked(false);
			otherRadio.setChecked(false);
		}

		// A choice the user already made, stored under "newChose", overrides the default and also
		// becomes chosenPayType.
		if (intentExtras.containsKey("newChose")) {
			chosenPayType = payType = intentExtras.getString("newChose");
		}
		// Syncs the checked radios and the success message with the final payType.
		setPayType(payType);
	}
	
	// =============== //

	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	private void loadPurchaseInfo() {
		// New-unsubscribe flows query the package first; setTitle runs later, once the user
		// dismisses the package dialog.
		if (newUnsubscrib) {
			queryAOCPurchase();
		} else {
			setTitle();
		}
	}

	private void setTitle() {
		String typeName = serviceName;
		String typeDesc = context.getString(R.string.purchase_type_desc);
		// The title row is hidden for every flow except tickets.
		titleText.setVisibility(View.GONE);
		
		if (ticketFlag) {
			titleText.setVisibility(View.VISIBLE);
			typeDesc += " 依系統計算";
		} else if (subscribeFlag) {
			priceView.setText("$" + price);
		} else if (freeChoseFlag) {
			priceView.setText("$" + price);
		} else if (newUnsubscrib) {
			priceView.setText("$" + price);
		} else if (newSingle) {
			priceView.setText("$" + price);
		}
		if (newUnsubscrib) {
			titleView.setText(serviceName);
		} else {
			titleView.setText(typeName);
		}
		descView.setText(typeDesc);

		// Without a wallet token the wallet radio is disabled, and subscriptions switch to the
		// other method.
		if (TextUtils.isEmpty(walletToken)) {
			walletRadio.setEnabled(false);
			if (subscribeFlag ) {
				payType = carrierPayCode;
			}
		}

		otherRadio.setOnClickListener(carrierClick);
		walletRadio.setOnClickListener(walletClick);
		// In new-unsubscribe flows only the radio matching the package's pay type stays visible.
		if(newUnsubscrib && payType != null) {
			if(payType.equals(walletPayCode)) {
				walletRadio.setVisibility(View.VISIBLE);
				otherRadio.setVisibility(View.GONE);
			}else if(payType.equals(carrierPayCode)) {
				walletRadio.setVisibility(View.GONE);
				otherRadio.setVisibility(View.VISIBLE);
			}
		}
		priceRadio.setOnClickListener(promoClick);
		setPayType(payType);

		confirmButton.setOnClickListener(confirmClick);
		payButton.setOnClickListener(payClick);
		showLoading();
	}

	// =============== //

	private void queryAOCPurchase() {
		// Cancels an earlier package query so only one result can arrive.
		cancelPackage();
		if (!VodUtility.isNetworkAvailable(context)) {
			SessionManager.getInstance().showNetworkError(context, false);
		}else {
			packageThread = new PackageQueryThread();
			packageThread.start();
		}
	}

	private void cancelPackage() {
		if(packageThread != null) {
			packageThread.cancelled = true;
		}
		packageHandler.removeCallbacksAndMessages(null);
	}
	
	protected class PackageQueryThread extends Thread {
        boolean cancelled = false;
		@Override
		public void run() {

			Message msg = new Message();
			msg.what = 5001;
			try {
				String token = VodUtility.getAccessToken(context);
				String contractId = VodUtility.getContractId(context);
				// Queries the package for the current serviceId with the stored contract id and
				// access token.
				PackageInfo info = ApiClient.getInstance().queryPackage(contractId, serviceId, token);
				if(!cancelled) {
					msg.obj = info;
					msg.what = 5000;
				}
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			
			if(!cancelled) {
				packageHandler.sendMessage(msg);
			}
		}

	}

	private Handler packageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Only success is handled; failure messages are dropped, so the screen stays as it was
			// with no error shown.
			if (msg.what == 5000) {
				PackageInfo info = (PackageInfo) msg.obj;
				parsePackage(info);
			}
			super.handleMessage(msg);
		}
	};

	private void parsePackage(PackageInfo info) {
		// A missing or empty price skips this screen: billing opens at once with an empty pay type
		// and this activity finishes.
		if (info == null || info.getPrice() == null || info.getPrice().length() <= 0) {
			Intent intent = new Intent(context, PurchaseBillingActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNewUnSbscrib", newUnsubscrib);
			bundle.putString("twmServiceId", serviceId);
			bundle.putString("payType", "");
			VodUtility.prepareBundle(PurchaseBillingActivity2.class, bundle);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1003);
			finish();
			return;
		}
		
		price = info.getPrice();
		// Once the user has confirmed a choice, it wins over the pay type the server returned.
		if(useChosen) {
			payType = chosenPayType;
		}else {
			payType = info.getPayType();
		}
		serviceName = info.getName();
		titleText.setText(R.string.purchase_title_text_b);
		// A price of exactly "0" also goes straight to billing, passing along the resolved pay
		// type.
		if(price.equals("0")) {
			Intent intent = new Intent(context, PurchaseBillingActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNewUnSbscrib", newUnsubscrib);
			bundle.putString("twmServiceId", serviceId);
			bundle.putString("payType", payType);
			VodUtility.prepareBundle(PurchaseBillingActivity2.class, bundle);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1003);
			finish();
			return;
		}

		// Any other price shows the server's message; the screen is filled only after the user
		// taps the dialog button.
		SessionManager.getInstance().showMessageDialog(context, info.getMessage(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setTitle();
			}
		});
	}

	// =============== //

	private View.OnClickListener walletClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Storing the choice in intentExtras lets resetRadios re-apply it after a price
			// refresh and lets billing read it through "oldBundle".
			intentExtras.putString("newChose", walletPayCode);
			setPayType(walletPayCode);
			fetchInputMethodManager();
		}
	};

	private View.OnClickListener carrierClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intentExtras.putString("newChose", carrierPayCode);
			setPayType(carrierPayCode);
			fetchInputMethodManager();
		}
	};

	/**
	 * 價錢選項
	 */
	private View.OnClickListener promoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intentExtras.putString("newChose", promoPayCode);
			setPayType(promoPayCode);
			fetchInputMethodManager();
		}
	};
	
	/**
	 *  付款選項
	 */
	private View.OnClickListener payClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Writes chosenPayType back under "newChose" and sets useChosen, so later steps send
			// chosenPayType instead of payType.
			intentExtras.putString("newChose", chosenPayType);
			useChosen = true;
			if(newSingle) {
				confirmSingleOrder();
			}else{
				jumpToPurchase();
			}
		}
	};
	
	/**
	 * 購買項目確認
	 */
	private View.OnClickListener confirmClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The invalid code "3" means no method is selected yet, so the order is refused with a
			// prompt.
			if(payType.equals(invalidPayCode)) {
				VodUtility.showToast(context, R.string.toast_choose_pay_method);
				return;
			}
			toast(resultMessage + serviceName);
			
			if(!VodUtility.isNetworkAvailable(context)) {
				SessionManager.getInstance().showNetworkError(context, false);
			}else {
				confirmSingleOrder();
				// Logs the event only after the order step has started, with the success text of
				// the current pay method.
				VodUtility.logEvent(context, "PMTTP", resultMessage);
			}

		}
	};

	// Only looks up the input method service; the result is not used.
	private void fetchInputMethodManager() {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// =============== //
	
	private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A close signal from the account flow moves straight on to the billing step.
			if (action.equals("accountAocUpdateClose")) {
				jumpToPurchase();
			}
		}
	};
	
	private void jumpToAccountPage(String redirectToken) {
		try {
			// The account page URL is WebConfig.baseUrl plus a fixed path; a non-empty redirect
			// token is added as a query parameter.
			String accountPage = WebConfig.baseUrl + "my-account/prepaid";
			Uri uri = Uri.parse(accountPage); 
			if(!TextUtils.isEmpty(redirectToken)) {
				uri = uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			// If starting the viewer throws, the error is printed and the activity stays open
			// because finish is skipped.
			e.printStackTrace();
		}
	}

	// =============== //

	private void setPayType(String type) {
		// Matching ignores case; any code other than "0", "1" or "5" (such as "3") unchecks all
		// three radios and clears resultMessage.
		otherRadio.setChecked(type.equalsIgnoreCase(carrierPayCode));
		walletRadio.setChecked(type.equalsIgnoreCase(walletPayCode));
		priceRadio.setChecked(type.equalsIgnoreCase(promoPayCode));
		if(type.equalsIgnoreCase(carrierPayCode)) {
			resultMessage = String.format(context.getString(R.string.msg_order_success_with_other_method));
		}else if(type.equalsIgnoreCase(walletPayCode)) {
			resultMessage = String.format(context.getString(R.string.msg_order_success_with_wallet));
		}else if (type.equalsIgnoreCase(promoPayCode)) {
			resultMessage = String.format(context.getString(R.string.msg_order_success_with_price));
		}else {
			resultMessage = "";
		}
		
		payType = type;
	}

	// =============== //

	private void confirmSingleOrder() {
		// Cancels any earlier order and closes its progress dialog before starting again.
		cancelOrder();
		if (!VodUtility.isNetworkAvailable(context)) {
			SessionManager.getInstance().showNetworkError(context, false);
		}else {
			SessionManager.getInstance().showProgress(context);
			// Only new-single purchases create an order here; other flows show the progress dialog
			// and go on to jumpToPurchase.
			if (newSingle) {
				singleThread = new SingleOrderThread();
				singleThread.start();
			}else {
				jumpToPurchase();
			}	
		}
	}

	protected class SingleOrderThread extends Thread {
        boolean cancelled = false;
		@Override
		public void run() {

			Message msg = new Message();
			msg.what = 5001;

			try {
				String accessToken = VodUtility.getAccessToken(context);
				// get subAccount
				String subAccount = SubAccountUtility.INSTANCE.getSubAccount();
				// Creates the single-content order and returns the sequence id that is passed to
				// billing as "seqId".
				String seqId = ApiClient.getInstance().orderSingle(
						VodUtility.getContractId(context), promotionId,
						promoContentId, contentSortId, seriesFlag, accessToken,
						subAccount
				);
				if(!cancelled) {
					msg.obj = seqId;
					msg.what = 5000;
				}
				
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			
			if(!cancelled) {
				orderHandler.sendMessage(msg);
			}
		}
	}
	
	private void cancelFreeChose() {
		SessionManager.getInstance().dismissProgress();
		if(freeChoseThread != null) {
			freeChoseThread.cancelled = true;
		}
		// Free-choice orders share orderHandler with single orders, so this also drops any pending
		// single-order result.
		orderHandler.removeCallbacksAndMessages(null);
	}
	
	private void confirmFreeChose() {
		cancelFreeChose();
		if (!VodUtility.isNetworkAvailable(context)) {
			SessionManager.getInstance().showNetworkError(context, false);
		}else {
			SessionManager.getInstance().showProgress(context);
			freeChoseThread = new FreeChoseOrderThread();
			freeChoseThread.start();
		}
	}

	protected class FreeChoseOrderThread extends Thread {
        boolean cancelled = false;
		@Override
		public void run() {

			Message msg = new Message();
			msg.what = 5001;

			try {
				String accessToken = VodUtility.getAccessToken(context);

				// get subAccount
				String subAccount = SubAccountUtility.INSTANCE.getSubAccount();

				// selectedItems must already be filled; jumpToPurchase fills it before calling
				// confirmFreeChose.
				String seqId = ApiClient.getInstance().orderFreeChose(
						VodUtility.getContractId(context),
						packingId,
						selectedItems,
						accessToken,
						subAccount
				);
				if(!cancelled) {
					msg.obj = seqId;
					msg.what = 5000;
				}
				
			} catch (returnException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			
			if(!cancelled) {
				orderHandler.sendMessage(msg);
			}
		}
	}
	
	private void cancelOrder() {
		SessionManager.getInstance().dismissProgress();
		if(singleThread != null) {
			singleThread.cancelled = true;
		}
		// Only the single-order thread is flagged here; clearing the shared handler drops queued
		// results of both order kinds.
		orderHandler.removeCallbacksAndMessages(null);
	}

	private Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The progress dialog closes for every outcome, whether success or error.
			SessionManager.getInstance().dismissProgress();
			
			if (msg.what == 5000) {
				String seqId = (String) msg.obj;
				Intent intent = new Intent(context, PurchaseBillingActivity2.class);
				intent.putExtra("oldBundle", intentExtras);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isCommon", (VodUtility.isCommon(context)));
				// For free-choice orders the billing page also gets isNewSingle, set from
				// freeChoseFlag.
				if (freeChoseFlag) {
					bundle.putBoolean("isNewSingle", freeChoseFlag);
				}else {
					bundle.putBoolean("isNewSingle", newSingle);
				}
				bundle.putString("seqId", seqId);
				// After the pay button or back, the confirmed choice overrides the radio state.
				if(useChosen) {
					bundle.putString("payType", chosenPayType);
				}else{
					bundle.putString("payType", payType);
				}
				
				if(!TextUtils.isEmpty(purchaseType)) {
					bundle.putString("PurchaseType", purchaseType);
				}
				
				VodUtility.prepareBundle(PurchaseBillingActivity2.class, bundle);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1003);
				finish();
			} else if (msg.obj instanceof String) {
				VodUtility.showMessage(context, (String)msg.obj);
			}
			super.handleMessage(msg);
		}
	};
	
	private void jumpToPurchase() {
		// Ticket and subscription flows, and intents with none of the flags, open billing
		// directly; free-choice and new-single flows go through the network branch below.
		if (!freeChoseFlag && !newSingle) {
			Intent intent = new Intent(context, PurchaseBillingActivity2.class);
			Bundle bundle = new Bundle();
			if (useChosen) {
				payType = chosenPayType;
			}
			if (ticketFlag) {
				bundle.putBoolean("isTicket", true);
				bundle.putString("twmServiceId", serviceId);
				bundle.putBoolean("isCommon", VodUtility.isCommon(context));
				bundle.putString("payType", payType);
			} else if (subscribeFlag) {
				bundle.putBoolean("isSubscrib", true);
				bundle.putString("twmServiceId", serviceId);
				bundle.putBoolean("isCommon", VodUtility.isCommon(context));
				bundle.putString("packageId", packageId);
				bundle.putString("payType", payType);
			}
			if(!TextUtils.isEmpty(purchaseType)) {
				bundle.putString("PurchaseType", purchaseType);
			}
			VodUtility.prepareBundle(PurchaseBillingActivity2.class, bundle);
			intent.putExtras(bundle);
			// The original launch extras, including any "newChose", travel to billing as
			// "oldBundle".
			intent.putExtra("oldBundle", intentExtras);
			startActivityForResult(intent, 1003);
			finish();
		} else {
			if (!VodUtility.isNetworkAvailable(context)) {
				SessionManager.getInstance().showNetworkError(context, false);
				return;
			}
			SessionManager.getInstance().showProgress(context);
			if (freeChoseFlag) {
				// Each element of selectionList is cast to String while it is copied into the
				// array sent with the free-choice order.
				selectedItems = new String[selectionList.size()];
				for (int i = 0; i < selectedItems.length; i++) {
					selectedItems[i] = (String) selectionList.get(i);
				}
				confirmFreeChose();
			}
		}
	}

}
