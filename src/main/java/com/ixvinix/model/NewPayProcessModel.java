/*
 * Runs the checks that come before a video purchase and then opens PurchaseBillingActivity2 with
 * the payment details it has gathered. buildAndStartBundle copies the caller's bundle into fields
 * and starts a chain of worker threads. Each thread calls a remote gateway and posts its outcome
 * to a matching Handler, and that Handler decides the next step. The chain starts with the account
 * AOC query. It then goes to the external (IAP) payment note, to a direct billing launch, or to a
 * stored-value balance query that picks payType and may lead to a purchase note that returns a
 * seqId. Threads and handlers share the model's fields, so each step relies on values written by
 * earlier steps; threads start with code 0x1389 and switch to 0x1388 only after a result arrives.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.activity.PurchaseBillingActivity2;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.dialog.AocDialog;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.ExtPaymentData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActAocData;
import com.solnonia.iap_lib.IapMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewPayProcessModel {
    private final String TAG = "NewPayProcessModel";
    private final Activity activity;
    /**
     * The handlers are built with the no-argument Handler constructor during field setup, so they
     * bind to the Looper of the thread that constructs the model. Construct the model on a thread
     * that has a Looper, normally the main thread, or construction throws.
     */
    private final NotePurchaseDataHandler notePurchaseDataHandler = new NotePurchaseDataHandler(this);
    private final GetBalanceSPListHandler getBalanceSPListHandler = new GetBalanceSPListHandler(this);
    private final AccountAocHandler accountAocHandler = new AccountAocHandler(this);
    private final NoteExtPaymentHandler noteExtPaymentHandler = new NoteExtPaymentHandler(this);
    /**
     * Holds the caller's original bundle. Every billing launch forwards it unchanged as the
     * "oldBundle" extra, and later steps read isSeries and iapProductId from it.
     */
    private Bundle oldBundle;
    private boolean isSubscribe, isTicket, isFreeChose, misIAP;
    private String twmServiceId, packageId, reportChannel, purchaseType, videoPic;
    private String contentId, contentSourceId, promotionId, seqId;
    private boolean isNewSingle;
    /**
     * buildAndStartBundle overwrites this with the bundle's payType, which is null when the key is
     * absent. GetBalanceSPListHandler sets it again before any purchase note is made.
     */
    private String payType = "";
    private String packingId;
    /**
     * Stored-value totals from querySpBalance. The value -1 means they have not been queried yet,
     * and -1 fails every "> 0" test in the payType choice.
     */
    private int dollar1 = -1, dollar2 = -1;
    private ArrayList<String> selectionList;
    /**
     * Array copy of selectionList that is passed to notePurchaseFreeData; it is filled only on the
     * free-choice path.
     */
    private String[] contentIds;
    /**
     * Kept so the dialog can be dismissed before a replacement is shown, and from release().
     */
    private AocDialog aocDialog;

    public NewPayProcessModel(Activity activity) {
        this.activity = activity;
    }

    private void showToast(String message) {
        VodUtility.showToast(activity, message);
    }

    /**
     * When isNewSingle is set, the two-argument thread is used, which sends type "2" plus the
     * bundle's isSeries; otherwise type "1" is sent with isSeries false. oldBundle must already be
     * set, so this runs only after buildAndStartBundle.
     */
    private void startNoteExtPayment() {
        String iapProductId = oldBundle.getString("iapProductId");
        if (isNewSingle) {
            boolean isSeries = oldBundle.getBoolean("isSeries");
            new NoteExtPaymentThread(iapProductId, isSeries).start();
        } else {
            new NoteExtPaymentThread(iapProductId).start();
        }
    }

    /**
     * Ticket takes precedence when both isTicket and isSubscribe are set. If neither is set, the
     * extras carry only PurchaseType (when the original bundle has it) and the oldBundle extra.
     * isCommon is read from VodUtility at launch time.
     */
    private void submitFunction() {
        Intent intent = new Intent(activity, PurchaseBillingActivity2.class);
        Bundle bundle = new Bundle();
        if (isTicket) {
            bundle.putBoolean("isTicket", true);
            bundle.putString("twmServiceId", twmServiceId);
            bundle.putBoolean("isCommon", VodUtility.isCommon(activity));
            bundle.putString("payType", payType);
        } else if (isSubscribe) {
            bundle.putBoolean("isSubscribe", true);
            bundle.putString("twmServiceId", twmServiceId);
            bundle.putBoolean("isCommon", VodUtility.isCommon(activity));
            bundle.putString("packageId", packageId);
            bundle.putString("payType", payType);
            bundle.putString("reportChannel", reportChannel);
        }
        if (oldBundle != null && oldBundle.containsKey("PurchaseType"))
            bundle.putString("PurchaseType", oldBundle.getString("PurchaseType"));
        VodUtility.logActivityStart(PurchaseBillingActivity2.class, bundle);
        intent.putExtras(bundle);
        intent.putExtra("oldBundle", oldBundle);
        activity.startActivity(intent);
    }

    /**
     * Entry point, which must run before any other step because every thread and handler reads the
     * fields set here. Keys missing from the bundle leave the booleans false and the strings null.
     * The progress dialog shown here is dismissed by the AOC handler, and the AOC query itself
     * runs off the calling thread.
     */
    public void buildAndStartBundle(Bundle bundle, boolean isIAP) {
        this.oldBundle = bundle;
        this.isFreeChose = bundle.getBoolean("isFreeChose", false);
        this.isNewSingle = bundle.getBoolean("isNewSingle", false);
        this.isSubscribe = bundle.getBoolean("isSubscribe", false);
        this.isTicket = bundle.getBoolean("isTicket", false);
        this.twmServiceId = bundle.getString("twmServiceId");
        this.packageId = bundle.getString("packageId");
        this.reportChannel = bundle.getString("reportChannel");
        this.misIAP = isIAP;
        this.purchaseType = bundle.getString("PurchaseType");
        this.videoPic = bundle.getString("videoPic");
        this.contentId = bundle.getString("promo_contentId");
        this.contentSourceId = bundle.getString("contentSourceId");
        this.promotionId = bundle.getString("promotionId");
        this.seqId = bundle.getString("seqId");
        this.payType = bundle.getString("payType");
        // Free-choice purchases also need packingId and selectionList. GetBalanceSPListHandler
        // later calls selectionList.size(), so the bundle must carry a list whenever isFreeChose
        // is true.
        if (isFreeChose) {
            String price1Str = Integer.toString(bundle.getInt("price"));
            this.packingId = bundle.getString("packingId");
            this.selectionList = bundle.getStringArrayList("selectionList");
        }
        VodAlert.getInstance().showProgressDialog(activity);
        new AccountAocThread().start();
    }

    /**
     * Only the AOC dialog is closed here; worker threads keep running. Handlers that check
     * activity.isFinishing() drop any results that arrive late.
     */
    public void release() {
        if (aocDialog != null && aocDialog.isShowing()) {
            aocDialog.dismiss();
        }
    }

    /**
     * Receives the seqId from either purchase-note thread and opens the billing screen. As a
     * static nested class it reaches the model only through the weak reference, so once the model
     * has been collected the message does nothing.
     */
    public static class NotePurchaseDataHandler extends Handler {
        WeakReference<NewPayProcessModel> weakReference;

        public NotePurchaseDataHandler(NewPayProcessModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                NewPayProcessModel model = weakReference.get();
                if (model.activity.isFinishing()) return;
                VodAlert.getInstance().dismissProgressDialog();
                // On failure, the thread's exception message, if there is one, is shown as a toast
                // instead.
                if (msg.what == 0x1388) {
                    model.seqId = (String) msg.obj;
                    Intent intent = new Intent(model.activity, PurchaseBillingActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCommon", VodUtility.isCommon(model.activity));
                    if (model.isFreeChose) {
                        // A free-choice purchase is always sent as new-single, whatever
                        // isNewSingle holds.
                        bundle.putBoolean("isNewSingle", model.isFreeChose);
                    } else {
                        bundle.putBoolean("isNewSingle", model.isNewSingle);
                    }
                    bundle.putString("seqId", model.seqId);
                    bundle.putString("payType", model.payType);
                    if (model.oldBundle != null && model.oldBundle.containsKey("PurchaseType"))
                        bundle.putString("PurchaseType", model.oldBundle.getString("PurchaseType"));
                    VodUtility.logActivityStart(PurchaseBillingActivity2.class, bundle);
                    intent.putExtras(bundle);
                    intent.putExtra("oldBundle", model.oldBundle);
                    model.activity.startActivity(intent);
                    } else if (msg.obj != null) model.showToast((String) msg.obj);
            }
        }
    }

    /**
     * Picks payType once the balance query finishes, then starts the matching purchase step. The
     * message code is not tested, so the choice also runs after a failed query, with dollar1 and
     * dollar2 left at their prior values (initially -1).
     */
    public class GetBalanceSPListHandler extends Handler {
        WeakReference<NewPayProcessModel> weakReference;

        public GetBalanceSPListHandler(NewPayProcessModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                NewPayProcessModel model = weakReference.get();
                int what = msg.what;
                String iapPayType = IapMgr.getInstance().getDefaultPayType();
                // Priority order: any type-1 balance, then a type-2 balance for non-subscriptions,
                // then the IAP default "21" or "1", then "0" when a uid exists, else "1". Example:
                // with dollar1 0, dollar2 30, isSubscribe true and IAP default "21", the first two
                // tests fail (0 is not > 0, and subscriptions skip type 2), so payType becomes
                // "21". The same case with isSubscribe false gives "5".
                if (model.dollar1 > 0) model.payType = "5";
                else if (!model.isSubscribe && model.dollar2 > 0) model.payType = "5";
                else if ("21".equalsIgnoreCase(iapPayType)) model.payType = "21";
                else if ("1".equalsIgnoreCase(iapPayType)) model.payType = "1";
                else if (!TextUtils.isEmpty(VodUtility.getUid(model.activity))) model.payType = "0";
                else model.payType = "1";

                // Free choice wins over new single. Both start a purchase note to obtain a seqId,
                // while the remaining case launches billing straight away.
                if (model.isFreeChose) {
                    model.contentIds = new String[model.selectionList.size()];
                    for (int i = 0; i < model.contentIds.length; i++) model.contentIds[i] = model.selectionList.get(i);
                    new NotePurchaseFreeDataThread().start();
                } else if (model.isNewSingle) new NotePurchaseDataThread().start();
                else model.submitFunction();
            }
        }
    }

    /**
     * Handles the AOC query result. On success it either continues the purchase or shows AocDialog
     * to get confirmation. On failure it shows an error dialog only when the thread attached a
     * returnException.
     */
    public class AccountAocHandler extends Handler {
        WeakReference<NewPayProcessModel> weakReference;

        public AccountAocHandler(NewPayProcessModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                NewPayProcessModel model = weakReference.get();
                VodAlert.getInstance().dismissProgressDialog();
                if (model.activity == null) return;
                if (model.activity.isFinishing()) return;
                if (msg.what == 0x1388) {
                    ActAocData actAocData = (ActAocData) msg.obj;
                    VodAlert.getInstance().dismissProgressDialog();
                    // There are three ways on from here. An IAP purchase goes to the external
                    // payment note. A bundle that already has promotionId, twmServiceId and seqId
                    // launches billing directly. Anything else queries the balance first. The
                    // promotionId, twmServiceId and seqId named here are fields of the enclosing
                    // model.
                    if (actAocData.isAocConfirmed()) {
                        if (model.misIAP) model.startNoteExtPayment();
                        else if(!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(twmServiceId) && !TextUtils.isEmpty(seqId)) {
                            model.submitFunction();
                        } else {
                            new GetBalanceSPListThread().start();
                        }
                    } else if (!model.activity.isFinishing()) {
                        // Closes any dialog left from an earlier run, so only one is on screen.
                        if (model.aocDialog != null && model.aocDialog.isShowing()) model.aocDialog.dismiss();
                        try {
                            model.aocDialog = new AocDialog(model.activity);
                            // The purchase continues only if the dialog reports updated when it
                            // closes. Dismissing it without an update ends the flow with no
                            // further step.
                            model.aocDialog.setOnDismissListener(d -> {
                                if (model.aocDialog.updated) {
                                    if (model.misIAP) model.startNoteExtPayment();
                                    else if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(twmServiceId) && !TextUtils.isEmpty(seqId))
                                        model.submitFunction();
                                    else new GetBalanceSPListThread().start();
                                }
                            });
                            if (!model.activity.isFinishing()) model.aocDialog.show();
                        } catch (Exception e) {
                            // Failures while building or showing the dialog are logged and end the
                            // flow.
                            Log.e(model.TAG, Log.getStackTraceString(e));
                        }
                    }
                } else if (msg.obj != null && msg.obj instanceof returnException)
                    VodAlert.getInstance().showErrorDialog(activity, (returnException) msg.obj);
            }
        }
    }

    /**
     * Opens the billing screen with payType "20", the ExtPaymentData from the gateway,
     * PurchaseType and videoPic. A failed note is dropped without any message to the user.
     */
    public class NoteExtPaymentHandler extends Handler {
        WeakReference<NewPayProcessModel> weakReference;

        public NoteExtPaymentHandler(NewPayProcessModel model) {
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null && weakReference.get() != null) {
                NewPayProcessModel model = weakReference.get();
                if (model.activity.isFinishing()) return;
                int what = msg.what;
                if (what == 0x1388) {
                    ExtPaymentData extPaymentData = (ExtPaymentData) msg.obj;
                    Intent intent = new Intent(model.activity, PurchaseBillingActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("payType", "20");
                    bundle.putSerializable("extPaymentData", extPaymentData);
                    bundle.putString("PurchaseType", model.purchaseType);
                    bundle.putString("videoPic", model.videoPic);
                    VodUtility.logActivityStart(PurchaseBillingActivity2.class, bundle);
                    intent.putExtras(bundle);
                    intent.putExtra("oldBundle", model.oldBundle);
                    model.activity.startActivity(intent);
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Queries account AOC status with the stored msisdn and token. A null result keeps code 0x1389
     * with no obj. An exception is attached as obj, so the handler can show it if it is a
     * returnException.
     */
    public class AccountAocThread extends Thread {
        boolean stop = false;

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = 0x1389;
            try {
                // Returning here posts no message at all, so the handler and the rest of the chain
                // never run.
                if (activity == null || activity.isFinishing()) return;
                String msisdn = VodUtility.getMsisdn(activity);
                String token = VodUtility.getToken(activity);
                String chtBan = "";
                ActAocData actAocData = CsgGwDaoMgr.getInstance().queryAccountAoc(msisdn, token, chtBan, null);
                if (actAocData != null) {
                    msg.what = 0x1388;
                    msg.obj = actAocData;
                }
            } catch (Exception ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
                msg.obj = ex;
            }
            if (!stop) accountAocHandler.sendMessage(msg);
        }
    }

    /**
     * Notes an external (IAP) payment with the gateway. The constructor fixes type: "1" for the
     * one-argument form and "2" for the form that also takes isSeries.
     */
    public class NoteExtPaymentThread extends Thread {
        private final String type;
        boolean stop = false;
        private final String productId;
        private boolean isSeries;

        public NoteExtPaymentThread(String productId) {
            this.type = "1";
            this.productId = productId;
        }

        public NoteExtPaymentThread(String productId, boolean isSeries) {
            this.type = "2";
            this.productId = productId;
            this.isSeries = isSeries;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0x1389;
            try {
                String msisdn = VodUtility.getMsisdn(activity);
                String token = VodUtility.getToken(activity);
                String type2 = "1";
                String deviceType = "2";
                // boolean resource that is true on tablet layouts
                String callingFrom = activity.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                ExtPaymentData extPaymentData = twmGwDaoImpl.getInstance().noteExtPayment(callingFrom, msisdn, token, type2, type, deviceType, productId, twmServiceId, packageId, contentId, contentSourceId, isSeries);
                // A null ExtPaymentData keeps code 0x1389, which NoteExtPaymentHandler ignores.
                if (!stop && extPaymentData != null) {
                    msg.obj = extPaymentData;
                    msg.what = 0x1388;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!stop) noteExtPaymentHandler.sendMessage(msg);
        }
    }

    /**
     * Stores the stored-value totals in dollar1 and dollar2 on the worker thread before posting,
     * so the handler sees them when it runs. Any exception, including a null spBalance, leaves the
     * code at 0x1389 and keeps the prior totals.
     */
    public class GetBalanceSPListThread extends Thread {
        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0x1389;
            try {
                spBalance spBalance = orderCenterDaoImpl.getInstance().querySpBalance(VodUtility.getMsisdn(activity), VodUtility.getToken(activity), null);
                dollar1 = spBalance.getType1Total();
                dollar2 = spBalance.getType2Total();
                if (!stop) msg.what = 0x1388;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!stop) getBalanceSPListHandler.sendMessage(msg);
        }
    }

    /**
     * Notes a free-choice purchase using the packingId from the bundle and the contentIds set by
     * GetBalanceSPListHandler. The returned seqId is stored in the model field and also sent as
     * the message obj.
     */
    public class NotePurchaseFreeDataThread extends Thread {
        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0x1389;
            try {
                String msisdn = VodUtility.getMsisdn(activity);
                String token = VodUtility.getToken(activity);
                String chtToken = SubAccountUtility.Companion.getSubAccountToken();
                seqId = twmGwDaoImpl.getInstance().notePurchaseFreeData(msisdn, packingId, contentIds, token, chtToken);
                if (!stop) {
                    msg.what = 0x1388;
                    msg.obj = seqId;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!stop) notePurchaseDataHandler.sendMessage(msg);
        }
    }

    /**
     * Notes a single-title purchase by sending promotionId, contentId, contentSourceId and the
     * bundle's isSeries. As with the free-choice note, the seqId goes both to the model field and
     * to NotePurchaseDataHandler.
     */
    public class NotePurchaseDataThread extends Thread {
        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0x1389;
            try {
                boolean isSeries = oldBundle.getBoolean("isSeries");
                String token = VodUtility.getToken(activity);
                String chtToken = SubAccountUtility.Companion.getSubAccountToken();
                seqId = twmGwDaoImpl.getInstance().notePurchaseData(VodUtility.getMsisdn(activity), promotionId, contentId, contentSourceId, isSeries, token, chtToken);
                if (!stop) {
                    msg.what = 0x1388;
                    msg.obj = seqId;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!stop) notePurchaseDataHandler.sendMessage(msg);
        }
    }

}
