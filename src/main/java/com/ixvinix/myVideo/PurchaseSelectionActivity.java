/*
 * Presents a confirmation screen for a video product purchase and lets the user pick a payment
 * method. Each onResume reads the product-kind flags and ids from the intent extras. It then
 * starts a service check, a content price request or a pre-credit check on a background thread,
 * and each result comes back through one of the Handler fields. setupPaymentView fills the labels
 * and radio buttons from those fields, and selectPayType keeps the checked radio and payType in
 * step. On submit, submitPurchase sends tickets and subscriptions to PurchaseBillingActivity and
 * sends the other kinds to a promo, free-choice or cart request on a worker thread.
 */
package com.ixvinix.myVideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.thread.ContentPriceRunnable;
import com.ixvinix.thread.InsertCartWithResultRunnable;
import com.ixvinix.util.AppConfig;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.GaUtils;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.vod.model.RedirectInfo;
import com.ixvinix.vod.run.FreeChoseRunnable;
import com.ixvinix.vod.run.PromoEventRunnable;
import com.ixvinix.vod.run.ServiceCheckRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class PurchaseSelectionActivity extends SelectionActivity {
  private static String logTag = "PurchaseSelectionActivity";
  private RadioButton billingRadio;
  private RadioButton creditRadio;
  private RadioButton couponRadio;
  private Button submitButton;
  private Button cancelButton;
  private ServiceCheckRunnable serviceCheckRunnable;
  private LinearLayout selectionLayout;
  private TextView classificationText;
  private TextView titleText1;
  private TextView titleText2;
  private TextView nameText;
  private TextView priceText;
  private TextView totalPriceText;
  private TextView savePreCreditText;
  
  
  /**
   * Read only when payType equals couponType; submitPurchase requires its whole text to be one or
   * more ASCII letters or digits.
   */
  EditText couponEdit;
  
  private String accountId;

  /**
   * Filled from the selectionList extra for free-choice purchases; submitPurchase casts each entry
   * to String.
   */
  ArrayList selectionList = null;
  /**
   * Product-kind flags are read again from the extras on every onResume; the if-chains there and
   * in setupPaymentView test them in a fixed order, so when several are set, the earlier test
   * wins.
   */
  Boolean subscribed;
  Boolean ticket;
  Boolean content;
  Boolean packing;
  Boolean freeChose;
  private boolean newSubscrib;
  boolean newUnsubscrib;
  boolean newSingle;
  RedirectInfo redirectInfo;
  String productName;

  String serviceId;
  String packageId;
  String price;
  String contentSortId;
  String packingId;
  /**
   * Pay type codes compared against payType by selectPayType; defaultPayType "3" matches no radio,
   * so nothing is checked until the user picks one or the missing-account rule switches a
   * subscription to credit.
   */
  String billingType = "0";
  String creditType = "1";
  String couponType = "2";
  String defaultPayType = "3";
  String preCreditType = "5";
  String payType = defaultPayType;
  TextView warningTitle;
  Context context;
  LinearLayout preLayout;
  RadioButton preCreditRadio;
  /**
   * Counts price requests started by requestContentPrice; resetContentRequestCount sets it back to
   * zero.
   */
  int contentRequestCount = 0;
  String purchaseCode = "";
  String userId = "";
  PromoEventRunnable promoRunnable = null;
  String promotionId = "";
  String promoContentId = "";
  String promoType = "";

  String placeholderText = "";
  /**
   * Shown as the product name in place of productName when newUnsubscrib is set.
   */
  String newUnsubscribName = "";

  /**
   * Clears the counter that requestContentPrice increments.
   */
  static void resetContentRequestCount(PurchaseSelectionActivity activity) {
    activity.contentRequestCount = 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.purchase_selection_new);
    context = this;
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as this
    // activity instance.
    IntentFilter intentFilter = new IntentFilter("accountAocUpdateClose");
    registerReceiver(accountUpdateReceiver, intentFilter);
    classificationText = (TextView) findViewById(R.id.classificationtextView);
    selectionLayout = (LinearLayout) findViewById(R.id.purchaseSelectionLinearLayout);
    warningTitle = (TextView) findViewById(R.id.warningTitleTextView);
    titleText1 = (TextView) findViewById(R.id.titleTextView1);
    titleText2 = (TextView) findViewById(R.id.titleTextView2);
    nameText = (TextView) findViewById(R.id.purchaseNameTextView);
    priceText = (TextView) findViewById(R.id.purchasePriceText);
    totalPriceText = (TextView) findViewById(R.id.purchasePriceTextView);
    billingRadio = (RadioButton) findViewById(R.id.radioBilling);
    creditRadio = (RadioButton) findViewById(R.id.radioCredit);
    couponRadio = (RadioButton) findViewById(R.id.radioCoupon);
    preLayout = (LinearLayout) findViewById(R.id.radiopPrelayout);
    preCreditRadio = (RadioButton) findViewById(R.id.radioPreCredit);
    savePreCreditText = (TextView) findViewById(R.id.savePreCredit);
     
    savePreCreditText.setOnClickListener(new SavePreCreditClickListener(this));
    couponEdit = (EditText) findViewById(R.id.couponEditText);
    submitButton = (Button) findViewById(R.id.submitButton);
    cancelButton = (Button) findViewById(R.id.cancelButton);
    warningTitle.setText(ResourceUtils.getString(context, R.string.confirm_film_and_pay_way));
    titleText1.setText(ResourceUtils.getString(context, R.string.current_purchase_filem));
    titleText2.setText(ResourceUtils.getString(context, R.string.pay_way));
    billingRadio.setText(ResourceUtils.getString(context, R.string.bills));
    creditRadio.setText(ResourceUtils.getString(context, R.string.credit_card));
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent makes the next onResume read the new extras; without it,
    // getIntent would keep returning the intent that first started the activity.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 8 is View.GONE; the selection stays hidden until setupPaymentView makes it visible.
    selectionLayout.setVisibility(8);
    accountId = AppUtils.getAccountId(this);
    userId = AppUtils.getUserId(this);
    // The launching intent must carry extras; any boolean flag it lacks reads as false.
    Bundle bundle = getIntent().getExtras();
    subscribed = bundle.getBoolean("isSubscrib", false);
    ticket = bundle.getBoolean("isTicket", false);
    content = bundle.getBoolean("isContent", false);
    packing = bundle.getBoolean("isPacking", false);
    freeChose = bundle.getBoolean("isFreeChose", false);
    newSubscrib = bundle.getBoolean("isNewSubscrib", false);
    newUnsubscrib = bundle.getBoolean("isNewUnSbscrib", false);
    newSingle = bundle.getBoolean("isNewSingle", false);
    redirectInfo = (RedirectInfo) bundle.getSerializable("redirect");
    productName = bundle.getString("name");
    // A new unsubscribe runs the violate service check through violateHandler instead of the price
    // and pre-credit steps below.
    if (newUnsubscrib) {
      serviceId = bundle.getString("twmServiceId");
      if (serviceCheckRunnable != null)
        serviceCheckRunnable = null;
		serviceCheckRunnable = new ServiceCheckRunnable(violateHandler,
				"violate", serviceId, userId);
		new Thread(serviceCheckRunnable).start();
	} else {
		// Which extras are read depends on the first matching kind flag; for example, a
		// subscription reads the service id and the package id, and turns an int price such as 150
		// into the string "150".
		if (ticket) {
			serviceId = bundle.getString("twmServiceId");
		} else if (subscribed) {
			serviceId = bundle.getString("twmServiceId");
			packageId = bundle.getString("packageId");
			price = Integer.toString(bundle.getInt("price"));
		} else if (freeChose) {
			price = Integer.toString(bundle.getInt("price"));
			packingId = bundle.getString("packingId");
			selectionList = bundle.getStringArrayList("selectionList");
		} else if (newSingle) {
			price = "計算中...";
			promotionId = bundle.getString("promotionId");
			promoContentId = bundle.getString("promo_contentId");
			promoType = bundle.getString("promo_type");
			price = bundle.getString("promo_price");
			contentSortId = bundle.getString("contentSorId");
			packingId = bundle.getString("packingId");
		} else if (content) {
			price = "計算中...";
			contentSortId = bundle.getString("contentSorId");
			packingId = bundle.getString("packingId");
		} else if (packing) {
			price = "計算中...";
			packingId = bundle.getString("packingId");
		}
		// Content and pack prices are fetched from the server first, while newSingle already has
		// its promo price. When both content and packing are set, the pre-credit request is
		// skipped here.
		if (!newSingle) {
			if (content || packing) {
				requestContentPrice();
			}
			if (content && packing) {
				return;
			}
		}
		requestPreCredit();
	}
}
  
	/**
	 * Receives the result of the violate check started for new unsubscribes.
	 */
	private Handler violateHandler = new ViolateCheckHandler(this);

  /**
   * Receives the result of the pre-credit check started by requestPreCredit.
   */
  private Handler preCreditHandler = new PreCreditCheckHandler(this);
  
  @Override
  public void onDestroy() {
    unregisterReceiver(accountUpdateReceiver);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Request code 1 matches the billing page started in submitPurchase: result 2 logs a cancel
    // screen and result 4 returns the app to its main screen. Request code 3 closes this screen.
    if (requestCode == 1) {
      if (resultCode == 2) {
        logScreen(getString(R.string.ga_fixed_purchase_cancel));
      }
      if (resultCode == 4) {
		Twm.instance.returnToMain();
      }
    }
    else if (requestCode == 3) {
      finish();
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * Asks for pre-credit status only when the feature is on and price passes
   * AppConfig.isValidPrice; in both other cases the payment view is built at once, without a
   * server round trip.
   */
  final void requestPreCredit() {
    if (AppConfig.preCreditEnabled) {
    	if (AppConfig.isValidPrice(price)) {
    		if(serviceCheckRunnable != null)
                serviceCheckRunnable = null;
			serviceCheckRunnable = new ServiceCheckRunnable(
					preCreditHandler,
					"pre_credit", AppUtils
							.getUserId(this));
            new Thread(serviceCheckRunnable).start();
          }else{
           setupPaymentView();
          }
    }
    else  
   setupPaymentView();
  }
  
  /**
   * Fills the labels from the fields read in onResume, wires the listeners, and finally shows the
   * selection layout that onResume hid.
   */
  final void setupPaymentView() {
    String name = productName;
    String total_price = ResourceUtils.getString(context, R.string.product_price);
    // The warning line is shown only for tickets, which leave priceText untouched and append a
    // fixed note to the total price label instead.
    warningTitle.setVisibility(View.GONE);
    
    if (ticket) {
      warningTitle.setVisibility(View.VISIBLE);
      total_price += " 依系統計算";
      warningTitle.setText(R.string.refund_description);
      classificationText.setText(R.string.year_ticket_refund);
      titleText1.setText(R.string.confirm_cancel);
    }
    else if (subscribed) {
      priceText.setText("$" + price);
    }
    else if (freeChose) {
      priceText.setText("$" + price);
    }
    else if (content) {
      priceText.setText("$" + price);
    }
    else if (packing) {
      priceText.setText("$" + price);
    }
    else if (newUnsubscrib) {
      priceText.setText("$" + price);
    }
    else if(newSingle){
    	priceText.setText("$" + price);
    }
    
    if (newUnsubscrib) nameText.setText(newUnsubscribName);
    else nameText.setText(name);
    totalPriceText.setText(total_price);

    // without an account id, billing to the phone bill is not possible
    if (AppUtils.isEmpty(accountId)) {
      billingRadio.setEnabled(false);
      // A subscription without an account id falls back to credit card; the other kinds keep
      // payType, with only billing disabled.
      if (subscribed) {
        payType = creditType;
      }
    }
    creditRadio.setOnClickListener(creditClickListener);
    billingRadio.setOnClickListener(billingClickListener);
    // The coupon option appears only for content, packs and promo singles, the kinds that can
    // reach the cart request with a coupon code.
    if (content || packing || newSingle) {
      couponRadio.setVisibility(View.VISIBLE);
      couponRadio.setOnClickListener(couponClickListener);
    }
    // For a new unsubscribe, only the method matching payType stays visible: "0" keeps billing and
    // "1" keeps credit card.
    if (newUnsubscrib && payType != null) {
      if (payType.equals("0")) {
        billingRadio.setVisibility(View.VISIBLE);
        creditRadio.setVisibility(View.GONE);
      }
      else if (payType.equals("1")) {
        billingRadio.setVisibility(View.GONE);
        creditRadio.setVisibility(View.VISIBLE);
      }
    }
    // Syncs the radios with payType; with the default "3", none is checked.
    selectPayType(payType);
    submitButton.setOnClickListener(submitClickListener);
    cancelButton.setOnClickListener(cancelClickListener);
    selectionLayout.setVisibility(View.VISIBLE);
    // The pre-credit row copies the pre-credit radio's visibility, except for tickets, where it is
    // hidden.
    if(ticket){
      preLayout.setVisibility(View.GONE);
     }else{
       preLayout.setVisibility(preCreditRadio.getVisibility());
     } 
  }

  /**
   * Branches are tested in order, so a promo single paying by coupon skips the promo request and
   * falls through to the coupon check and cart insert below.
   */
  static void submitPurchase(PurchaseSelectionActivity activity) {
    if (activity.newSingle && !activity.payType.equals(activity.couponType)) {
      DialogManager.getInstance().showProgress(activity);
      if (activity.promoRunnable != null) {
        activity.promoRunnable = null;
      }
      activity.promoRunnable = new PromoEventRunnable(activity, activity.purchaseHandler, "promo_event",
          activity.userId, activity.promotionId, activity.promoContentId, activity.promoType);
      new Thread(activity.promoRunnable).start();
    }
    else if (!activity.content && !activity.packing && !activity.freeChose && !activity.newSingle) {
      // tickets and subscriptions are paid on a separate billing page
      Intent intent = new Intent(activity, PurchaseBillingActivity.class);
      // Only the ticket and subscription branches fill the bundle; the billing page receives the
      // pay type and the isCommonCharge result.
      Bundle bundle = new Bundle();
      if (activity.ticket) {
        bundle.putBoolean("isTicket", true);
        bundle.putString("twmServiceId", activity.serviceId);
        bundle.putBoolean("isCommon", activity.isCommonCharge());
        bundle.putBoolean("isSingle", false);
        bundle.putString("payType", activity.payType);
        bundle.putString("productName", activity.productName);
      }
      else if (activity.subscribed) {
        bundle.putBoolean("isSubscrib", true);
        bundle.putString("twmServiceId", activity.serviceId);
        bundle.putBoolean("isCommon", activity.isCommonCharge());
        bundle.putBoolean("isSingle", false);
        bundle.putString("packageId", activity.packageId);
        bundle.putString("payType", activity.payType);
        bundle.putString("productName", activity.productName);
        bundle.putSerializable("redirect", activity.redirectInfo);
      }
      intent.putExtras(bundle);
      // Request code 1 is handled in onActivityResult.
      activity.startActivityForResult(intent, 1);
      logScreen(GaUtils.format(R.string.ga_fixed_purchase, activity.productName));
    }
    else if (!AppUtils.isNetworkAvailable(activity)) {
      DialogManager.getInstance().showNoConnection(activity.getParent(), false);
    }
    else {
      String couponCode;
      // The code must match in full: "AB12" passes, while "AB-12" or an empty field shows a format
      // error and returns before any progress dialog opens.
      if (activity.payType.equals(activity.couponType)) {
        couponCode = activity.couponEdit.getText().toString();
        if (!Pattern.compile("^[A-Za-z0-9]+").matcher(couponCode).matches()) {
          Toast.makeText(activity.context,
              ResourceUtils.getString(activity.context, R.string.format_error), Toast.LENGTH_SHORT)
              .show();
          return;
        }
      }
      else {
        couponCode = null;
      }
      DialogManager.getInstance().showProgress(activity);
      // Free-choice selections are copied into a String array, and the method returns here, so no
      // cart request is made for them.
      if (activity.freeChose) {
        String[] selections = new String[activity.selectionList.size()];
        for (int i = 0; i < selections.length; i++) {
          selections[i] = (String) activity.selectionList.get(i);
        }
        FreeChoseRunnable freeChoseRunnable = new FreeChoseRunnable(activity.purchaseHandler, activity,
            "isFreeChose", activity.userId, activity.packingId, selections);
        new Thread(freeChoseRunnable).start();
        return;
      }
      ArrayList list;
      // Content and promo singles send a list holding contentSortId when it is non-empty, while a
      // pack sends an empty list with its packingId.
      if (!activity.content && !activity.newSingle) {
        if (activity.packing) {
          list = new ArrayList();
        }
        else {
          list = null;
        }
      }
      else {
        list = new ArrayList();
        if (!AppUtils.isEmpty(activity.contentSortId)) {
          list.add(activity.contentSortId);
        }
      }
      // The result goes to cartHandler, the same handler that receives content price results.
      InsertCartWithResultRunnable runnable = new InsertCartWithResultRunnable(activity.cartHandler, activity,
          activity.packingId, list, couponCode);
      new Thread(runnable).start();
    }
  }
  
  // true when no charge time is known or it is older than 15 minutes
  final boolean isCommonCharge() {
    try {
      TwmApplication app = (TwmApplication) getApplication();
      Calendar calendar = app.getLastUpdateTime();
      if (calendar == null) {
        return true;
      }
      // Example: with the clock at 12:30 the cutoff is 12:15, so a last update at 12:10 compares
      // below it and yields true, while 12:20 yields false.
      Calendar time = Calendar.getInstance();
      time.add(Calendar.MINUTE, -15);
      return calendar.compareTo(time) == -1;
    } catch (Exception e) {
    }
    // Any exception in the try block, such as the application not being a TwmApplication, ends
    // here with true.
    return true;
  }
  
  /**
   * Without a network, it shows the no-connection dialog and neither counts nor sends a request.
   */
  final void requestContentPrice() {
    if (!AppUtils.isNetworkAvailable(this)) {
      DialogManager.getInstance().showNoConnection(getParent(), false);
      return;
    }
    // Counted before the request starts; resetContentRequestCount clears it.
    contentRequestCount ++;
	DialogManager.getInstance().showProgress(this);
	// Content is priced by contentSortId and a pack by packingId; the boolean passed along tells
	// the runnable which of the two it received.
	String productId = content ? contentSortId : packingId;
 	ContentPriceRunnable priceRunnable = new ContentPriceRunnable(cartHandler, this, productId,
			content);
	Thread logThread = new Thread(priceRunnable);
	logThread.start();
  }

  /**
   * Each radio is set from a case-insensitive match against distinct codes, so at most one ends up
   * checked; payType is then stored for submitPurchase.
   */
  final void selectPayType(String payType) {
    creditRadio.setChecked(payType.equalsIgnoreCase(creditType));
    billingRadio.setChecked(payType.equalsIgnoreCase(billingType));
    
    couponRadio.setChecked(payType.equalsIgnoreCase(couponType));
    preCreditRadio.setChecked(payType.equalsIgnoreCase(preCreditType));
    this.payType = payType;
  }
  
  private View.OnClickListener creditClickListener = new CreditClickListener(this);

  private View.OnClickListener billingClickListener = new BillingClickListener(this);

  View.OnClickListener defaultClickListener = new PayTypeClickListener(this);

  private View.OnClickListener couponClickListener = new CouponClickListener(this);

  private View.OnClickListener cancelClickListener = new PurchaseCancelClickListener(this);

  private View.OnClickListener submitClickListener = new PurchaseSubmitClickListener(this);

  /**
   * Receives the results of the promo and free-choice requests started in submitPurchase.
   */
  Handler purchaseHandler = new PurchaseResultHandler(this);

  /**
   * Handles the accountAocUpdateClose broadcast registered in onCreate.
   */
  private BroadcastReceiver accountUpdateReceiver = new AocUpdateCloseReceiver(this);

	/**
	 * Shared by the content price request and the cart insert, so its messages cover both kinds of
	 * result.
	 */
	Handler cartHandler = new PurchaseCartHandler(this);
}
