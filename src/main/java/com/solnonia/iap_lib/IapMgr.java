/*
 * Wraps the Google Play Billing client in an app-wide manager and keeps a server-supplied default
 * pay type in static state. fetchDefaultPayType runs a twmGwDaoImpl lookup on a worker thread and
 * posts the result to a GetDefaultPayTypeHandler, which stores the type for resolvePayType.
 * initProcessIap connects, records the setup result, refreshes the subscribed flag and consumes
 * PURCHASED in-app history records one by one on the main thread. startPurchase connects a new
 * client, queries the product, launches the purchase flow and consumes the first completed
 * purchase. Both flows store their client in the one billingClient field, and cleanup ends and
 * clears whichever client it then holds.
 */
package com.solnonia.iap_lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.common.collect.ImmutableList;
import com.solnonia.VOD_lib.domain.DefaultPayType;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.util.List;

import org.json.JSONException;

public class IapMgr {

    /**
     * This is the value resolvePayType returns when no pay type applies. It is null, so callers
     * must compare against null rather than call methods on it.
     */
    public final static String NO_PAY_TYPE = null;
    /** The price list's content state for content not bought in the app ("2" is in-app). */
    public final static String DEF_CONTENT_STATUS_PAY = "1";
    /**
     * Holds the result of the last initProcessIap setup. It stays null until that callback runs
     * and is not updated by startPurchase, so isBillingReady and resolvePayType only reflect
     * initProcessIap connections.
     */
    private BillingResult billingResult;

    /**
     * Holds the client of whichever flow started last. The cleanup paths end it and set it to
     * null, after which consumePurchase and queryAndConsumePurchase do nothing.
     */
    private BillingClient billingClient;

    /**
     * Bound to the main looper, so each PurchaseRecordRunnable step runs on the main thread.
     * removeCallbacksAndMessages(null) on it drops every pending step.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static so the worker thread and the handler can set it without an instance. The handler's
     * write comes after the thread's sendMessage, so its value is the one that remains.
     */
    public static void setDefaultPayType(String type)
    {
        defaultPayType=type;
    }
    /**
     * Raw pay type code from the last lookup, where null means none. resolvePayType treats null,
     * empty and "20" alike.
     */
    private static String defaultPayType=null;
    /**
     * The last pay type lookup as received, or null when it failed.
     */
    private static DefaultPayType defaultPayTypeData=null;

    public static DefaultPayType getDefaultPayTypeData()
    {
        return defaultPayTypeData;
    }

    private static IapMgr instance;
    /**
     * Creates the shared instance lazily on the first call and returns the same one afterwards.
     */
    public static IapMgr getInstance() {
        if (instance == null) {
            instance = new IapMgr();
        }
        return instance;
    }
    /**
     * True only after an initProcessIap setup reported response code 0, the billing library's OK
     * code. It is false before any setup has run.
     */
    public boolean isBillingReady(){
        if(billingResult != null) {
            return (billingResult.getResponseCode() == 0);
        }
        return false;
    }
    public void clearDefaultPayType()
    {
        defaultPayType=null;
    }
    public String getDefaultPayType()
    {
        return defaultPayType;
    }
    /**
     * Returns "2" only when the stored type is "20" (any case), null or empty and the last setup
     * result is OK; every other case yields NO_PAY_TYPE. For example, a stored "20" with an OK
     * setup gives "2", while a stored "1" gives null whatever the billing state.
     */
    public String resolvePayType() {
        if ("20".equalsIgnoreCase(defaultPayType) || TextUtils.isEmpty(defaultPayType)) {
            if (this.billingResult != null && this.billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                return "2";
            } else {
                return NO_PAY_TYPE;
            }
        } else {
            return NO_PAY_TYPE;
        }
    }

    /**
     * Returns at once, and the result arrives later through the handler on its looper's thread.
     * With a null handler the lookup still updates the static pay type, but no one is told.
     */
    public void fetchDefaultPayType(String tokenForAct2, String actForCk, GetDefaultPayTypeHandler getDefaultPayTypeHandler) {
        new GetDefaultPayTypeThread(tokenForAct2, actForCk, getDefaultPayTypeHandler).start();
    }

    /**
     * Worker thread that performs the lookup off the caller's thread and reports the outcome
     * through a Message.
     */
    public class GetDefaultPayTypeThread extends Thread {
        final String tokenForAct2;
        final String actForCk;
        final GetDefaultPayTypeHandler resultHandler;

        public GetDefaultPayTypeThread(String tokenForAct2, String actForCk, GetDefaultPayTypeHandler resultHandler) {
            this.tokenForAct2 = tokenForAct2;
            this.actForCk = actForCk;
            this.resultHandler = resultHandler;
        }

        public void run() {
            super.run();
            // what starts as 5001, the failure code. It only becomes 5000, with the DefaultPayType
            // attached, when the lookup returns non-null, so a null reply and a thrown exception
            // both report 5001.
            Message msg = new Message();
            msg.what = 5001;
            try {
                DefaultPayType types = twmGwDaoImpl.getInstance().getDefaultPayType(this.tokenForAct2, this.actForCk);
                if (types != null) {
                    // Stores the type early only when code is "0" and hasDefaultPayType is "Y".
                    // The handler repeats this check and resets the type otherwise.
                    if ("0".equalsIgnoreCase(types.code) && "Y".equalsIgnoreCase(types.hasDefaultPayType)) {
                        IapMgr.setDefaultPayType(types.defaultPayType);
                    }
                    msg.what = 5000;
                    msg.obj = types;
                }
            } catch (Exception e) {
                Log.e("IapMgr", Log.getStackTraceString(e));
            }
            if (resultHandler != null) {
                resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with Handler's no-argument constructor, so handleMessage runs on the looper of the
     * thread that created it. That thread must have a Looper, such as the main thread.
     */
    public static class GetDefaultPayTypeHandler extends Handler {
        private final GetDefaultPayTypeDelegate delegate;

        public GetDefaultPayTypeHandler(GetDefaultPayTypeDelegate delegate) {
            this.delegate = delegate;
        }

        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            // A 5000 message sets defaultPayTypeData to the received object even when its code or
            // flag fails the check below. Any other message clears it to null.
            defaultPayTypeData = paramMessage.what == 5000 ? (DefaultPayType) paramMessage.obj : null;
            if (paramMessage.what == 5000) {
                DefaultPayType types =(DefaultPayType)paramMessage.obj;
                // Repeats the worker's check, so a reply without code "0" and "Y" clears the
                // stored type instead of keeping an earlier one.
                if (types != null && "0".equalsIgnoreCase(types.code) && "Y".equalsIgnoreCase(types.hasDefaultPayType)) {
                    IapMgr.setDefaultPayType(types.defaultPayType);
                } else {
                    IapMgr.setDefaultPayType(null);
                }
            } else {
                IapMgr.setDefaultPayType(null);
            }
            // The delegate runs last, after both static fields are updated, so onFinish can read
            // getDefaultPayType and getDefaultPayTypeData.
            if (this.delegate != null) {
                this.delegate.onFinish();
            }
        }
    }


    /**
     * Replaces billingClient with a new client for the given activity and connects it. All further
     * work happens in the callbacks, and the history cleanup ends the connection later.
     */
    public void initProcessIap(Activity activity, ProcessIapDelegate iapDelegate) {
        // Purchase updates on this client are only logged; startPurchase uses its own listener to
        // report purchases.
        PurchasesUpdatedListener purchasesUpdatedListener = (BillingResult result, List<Purchase> purchases) -> {
                Log.d("IapMgr", "processIap-onPurchasesUpdated-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
        };

        // Pending one-time purchases are enabled so they can be delivered in the PENDING state.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here, so the delegate decides whether to call
                // initProcessIap again.
                Log.d("IapMgr", "processIap-onBillingServiceDisconnected");
                if(iapDelegate != null) {
                    iapDelegate.onServiceDisconnected();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("IapMgr", "processIap-onBillingSetupFinished-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
                // Stored before the queries below because querySubscription reads billingResult
                // and returns early unless it is OK.
                IapMgr.this.billingResult = result;
                if(iapDelegate != null) {
                    iapDelegate.onSetupFinished(result);
                }
                // Both queries run even after a failed setup. querySubscription then returns
                // early, while queryAndConsumePurchase still issues its history query because it
                // only checks for a client.
                IapMgr.this.querySubscription();
                IapMgr.this.queryAndConsumePurchase(); // 绑定后首先消耗漏单
            }
        });
    }

    /**
     * Written from the queryPurchasesAsync callback, and stays false until a query succeeds and
     * finds a purchase.
     */
    private boolean subscribed = false;

    /** True once Play reported a purchased subscription for the account on the last connection. */
    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Called only from the setup callback after billingResult is set. Every response rewrites
     * subscribed, so a non-OK response resets it to false.
     */
    private void querySubscription() {
        if (this.billingClient == null || this.billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        this.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> subscribed = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases.stream().anyMatch(p -> p.getPurchaseState() == Purchase.PurchaseState.PURCHASED));
    }


    /**
     * Only ends the connection, so billingClient keeps its reference, unlike the cleanup paths
     * that also set it to null.
     */
    public void endConnection() {
        if(this.billingClient != null) {
            this.billingClient.endConnection();
        }
    }


    /**
     * Asks Play for INAPP purchase history and, when records come back, consumes the PURCHASED
     * ones in list order through a PurchaseRecordRunnable chain. An empty or failed reply ends the
     * connection and clears the client.
     */
    private void queryAndConsumePurchase() { // 漏单通过查询历史订单获取
        if(this.billingClient != null) {
            QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP) // inapp  subs
                    .build();

            PurchaseHistoryResponseListener p = (BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecordList) -> {
                    Log.d("IapMgr", "queryAndConsumePurchase-onPurchaseHistoryResponse-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
                        // Clears steps left from any earlier chain, so only one chain walks the
                        // list on mainHandler.
                        IapMgr.this.mainHandler.removeCallbacksAndMessages(null);
                        // Starts at index 0; each step posts the next one from its consume
                        // callback.
                        IapMgr.this.mainHandler.post(new PurchaseRecordRunnable(0, purchaseHistoryRecordList));
                    } else { // 没有查询到漏单
                        if (IapMgr.this.billingClient != null) {
                            IapMgr.this.billingClient.endConnection();
                            IapMgr.this.billingClient = null;
                            IapMgr.this.mainHandler.removeCallbacksAndMessages(null);
                        }
                    }
            };
            this.billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, p);
        }
    }

    /**
     * One step of the consume chain: it handles the record at index and, from the consume
     * callback, posts a new step for index + 1. With three records, steps 0, 1 and 2 each consume,
     * and the callback after step 2 finds 3 not below 3 and ends the connection.
     */
    private class PurchaseRecordRunnable implements Runnable {
        private int index;
        private List<PurchaseHistoryRecord> records;
        public PurchaseRecordRunnable(int index, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
            this.index = index;
            this.records = purchaseHistoryRecordList;
        }

        public void run() {
            try {
                if(index < this.records.size()) {
                    PurchaseHistoryRecord  record = this.records.get(index);
                    // Rebuilds a Purchase from the history record's JSON and signature to get its
                    // state and purchase token. Malformed JSON throws the JSONException caught
                    // below.
                    Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        IapMgr.this.consumePurchase(purchase, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                // Advances whether or not the consume succeeded. The pre-increment
                                // also updates this step's index before it is copied into the next
                                // step.
                                if ((++PurchaseRecordRunnable.this.index) < PurchaseRecordRunnable.this.records.size()) {
                                    IapMgr.this.mainHandler.post(new PurchaseRecordRunnable(PurchaseRecordRunnable.this.index, PurchaseRecordRunnable.this.records));
                                    return;
                                }
                                if (IapMgr.this.billingClient != null) {
                                    IapMgr.this.billingClient.endConnection();
                                    IapMgr.this.billingClient = null;
                                    IapMgr.this.mainHandler.removeCallbacksAndMessages(null);
                                }
                            }
                        });
                        return;
                    }
                } else {
                    if (IapMgr.this.billingClient != null) {
                        IapMgr.this.billingClient.endConnection();
                        IapMgr.this.billingClient = null;
                        IapMgr.this.mainHandler.removeCallbacksAndMessages(null);
                    }
                }
            }catch(JSONException e){
                Log.e("IapMgr", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Consumes by purchase token. With no client the request is dropped and the listener is never
     * called.
     */
    private void consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
        if(this.billingClient != null) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            this.billingClient.consumeAsync(consumeParams, listener);
        }

    }


    /*
        onPurchasesUpdated 为本次购买结果，然后尝试消耗。
        消耗完成后调用 endConnection()，释放billingClient相关资源。
     */
    public void startPurchase(Activity activity, PurchaseIapDelegate purchaseIapDelegate, String productId, boolean isSubscription) {
        // Only the first purchase in the update is handled: a PURCHASED one is consumed and
        // reported, and a PENDING one is only logged.
        PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> {
                Log.d("IapMgr", "purchaseStartConnection-purchaseStartConnection-onPurchasesUpdated-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    Purchase purchase = purchases.get(0);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // 购买完成 然后尝试消耗
                        // The consume result goes to onConsumeResult, which ends the connection.
                        // onPurchaseSuccess below is called right away, before the consume
                        // finishes.
                        IapMgr.this.consumePurchase(purchase, (result1, purchaseToken) -> {
                                onConsumeResult(purchaseIapDelegate, result1, purchaseToken);
                        });
                        if (purchaseIapDelegate != null) {
                            purchaseIapDelegate.onPurchaseSuccess(purchase);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Log.i("IapMgr", "Purchase pending,need to check");
                    }
                } else {
                    if (purchaseIapDelegate != null) {
                        // An OK response with no purchases also lands here. Example: a cancelled
                        // purchase (response code 1) with no list yields
                        // "&fun=onPurchasesUpdated&ResponseCode=1&DebugMessage=", then the debug
                        // message, then "&noList".
                        String s = "&fun=onPurchasesUpdated&ResponseCode=" + result.getResponseCode() + "&DebugMessage=" + result.getDebugMessage();
                        if(purchases != null && !purchases.isEmpty()) {
                            s +=  "&OriginalJson=" + purchases.get(0).getOriginalJson();
                        } else {
                            s += "&noList";
                        }
                        purchaseIapDelegate.onPurchaseFailed(s);
                    }
                }
        };

        // Overwrites billingClient, and later steps of this flow reach the client through that
        // field.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();


        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i("IapMgr", "purchaseStartConnection-onBillingServiceDisconnected-Init failed,Billing Service Disconnected,The BillingClient is not ready");
                if(purchaseIapDelegate != null) {
                    purchaseIapDelegate.onServiceDisconnected();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("IapMgr", "purchaseStartConnection-onBillingSetupFinished-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
                // Only an OK setup proceeds to the product query. Any other code is reported as a
                // failure tagged fun=onBillingSetupFinished.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) { // Init done
                    IapMgr.this.queryProductDetails(activity, purchaseIapDelegate, productId, isSubscription); // Init done -> Query ProductDetailsResponse
                } else {
                    if (purchaseIapDelegate != null) {
                        String s = "fun=onBillingSetupFinished&ResponseCode=" + result.getResponseCode() + "&DebugMessage=" + result.getDebugMessage();
                        purchaseIapDelegate.onPurchaseFailed(s);
                    }
                }
            }
        });
    }

    /**
     * Queries exactly one product, typed SUBS or INAPP by isSubscription, and passes the first
     * returned details to launchPurchaseFlow.
     */
    private void queryProductDetails(Activity activity, PurchaseIapDelegate purchaseIapDelegate, String productId, boolean isSubscription) {
        QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                .build();
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(p);
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        ProductDetailsResponseListener p1 = (result, productDetailsList) -> {
                Log.d("IapMgr", "pay-onProductDetailsResponse-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                    IapMgr.this.launchPurchaseFlow(isSubscription, activity, purchaseIapDelegate, productDetailsList.get(0));
                } else { // 查询商品详情失败
                    if (purchaseIapDelegate != null) {
                        String s = "fun=onSkuDetailsResponse&ResponseCode=" + result.getResponseCode() + "&DebugMessage=" + result.getDebugMessage();
                        // Adds "&no list" when the list is null or empty, which tells an OK
                        // response without the product apart from an error code.
                        if(productDetailsList == null || productDetailsList.size() <= 0) {
                            s += "&no list";
                        }
                        purchaseIapDelegate.onPurchaseFailed(s);
                    }
                }
        };
        this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, p1); // Query ProductDetailsResponse success -> Launch Purchase Flow -> purchasesUpdatedListener

    }

    /**
     * Builds billing flow params for one product and launches the purchase screen. The outcome
     * arrives later in startPurchase's PurchasesUpdatedListener.
     */
    private void launchPurchaseFlow(boolean isSubscription, Activity activity, PurchaseIapDelegate purchaseIapDelegate, ProductDetails productDetails) {
        // Takes the first non-empty offer token across the subscription offers, and in-app
        // products have no offer details, so it stays empty for them. With offer tokens "" then
        // "abc" the loop stops at "abc", and if all are empty it ends with "".
        String offerToken = "";
        if(productDetails.getSubscriptionOfferDetails() != null) {
            for (int index = 0; index < productDetails.getSubscriptionOfferDetails().size(); index++) {
                offerToken = productDetails.getSubscriptionOfferDetails().get(index).getOfferToken();
                if(!offerToken.isEmpty()) {
                    break;
                }
            }
        }

        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // The offer token is set only for subscriptions.
        if(isSubscription) {
            builder = builder.setOfferToken(offerToken);
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> p_list = ImmutableList.of(builder.build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(p_list)
                .build();
        // With no client nothing launches and the delegate hears nothing.
        if(this.billingClient != null) {
            BillingResult result = this.billingClient.launchBillingFlow(activity, billingFlowParams);
            Log.d("IapMgr", "launchPurchaseFlow-ResponseCode=" + result.getResponseCode() + ", DebugMessage=" + result.getDebugMessage());
            // Only a failed launch is reported here; a successful one continues in the listener.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {  // 启动购买流程失败
                if (purchaseIapDelegate != null) {
                    String s = "fun=launchBillingFlow&ResponseCode=" + result.getResponseCode();
                    s += "&productDetails_ProductId=" + productDetails.getProductId();
                    purchaseIapDelegate.onPurchaseFailed(s);
                }
            }
        }
    }

    /**
     * Ends the connection first, whatever the consume outcome, then reports only failures. Success
     * needs no callback because onPurchaseSuccess was already sent.
     */
    private void onConsumeResult(PurchaseIapDelegate purchaseIapDelegate, BillingResult result, String purchaseToken) {
        IapMgr.this.endConnection();
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {  // 消耗失败
            if (purchaseIapDelegate != null) {
                String s = "fun=onConsumeResponse&ResponseCode=" + result.getResponseCode() + "&DebugMessage=" + result.getDebugMessage();
                s += "&purchaseToken=" + purchaseToken;
                purchaseIapDelegate.onConsumeFailed(s);
            }
        }
    }

}
