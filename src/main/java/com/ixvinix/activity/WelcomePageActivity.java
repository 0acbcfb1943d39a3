/*
 * Runs the checks a starting screen needs before it reports a result to its caller, as a chain in
 * which each step's reply starts the next step. onStart sets up in-app billing, then loads group
 * wording, then runs the IP and device check, then the version and bypass check, then either the
 * user token and sub-account checks for a logged-in user or the menu load. Each network step runs
 * on its own Thread that posts a Message to a Handler on the main thread: what 5000 on success,
 * 5001 otherwise. The Handler then starts the next step, shows an alert, or sets a result and
 * finishes. The boolean progress flags let onStart resume at the first unfinished step. Each
 * cancel helper flags a thread and clears its handler queue, so stale replies are dropped.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.constant.Constant;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CastConnectoinModel;
import com.ixvinix.model.CastRouteModel;
import com.ixvinix.model.FindMyVideoPropertiesAndDefaultPayTypeModel;
import com.ixvinix.model.InsertClientLogModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.utility.PlayerUtility;
import com.ixvinix.utility.SharedPreferenceUtils;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.CheckTwIpData;
import com.solnonia.iap_lib.IapMgr;
import com.solnonia.iap_lib.ProcessIapDelegate;
import com.solnonia.logservice.LogService;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxMenuList;
import com.solnonia.ux.domain.UxSubMenuList;

import java.lang.ref.WeakReference;
import java.util.Objects;

import timber.log.Timber;

/**
 * The nested Handler classes reach the activity through a WeakReference and do nothing once it is
 * cleared. The inner Thread classes reach it directly or through a Context field.
 */
public class WelcomePageActivity extends AppCompatActivity {

    /**
     * Assigned to this in onCreate and read by the workers through getActivityContext. The TWIP,
     * sub-account change and blacklist workers stop early when it is null or the activity is
     * finishing.
     */
    public Context activityContext = null;
    /**
     * Latest TWIP worker; each checkTwipAndDevice call flags it cancelled before replacing it.
     */
    public CheckTWIPandDeviceThread checkTwipThread = null;
    /**
     * Written on the bypass worker thread before its reply is posted, then read on the main thread
     * by the bypass handler, the update dialog and the sub-account error alert. It is null until a
     * getDeviceAppDetail call first returns.
     */
    public DeviceAppDetail deviceAppDetail = null;
    /**
     * Progress flags that onStart checks in order to restart the first unfinished step. The code
     * that completes each step sets its flag true. onStop clears byPassChecked while menus are
     * still missing.
     */
    public boolean groupWordingLoaded = false;
    public boolean twipChecked = false;
    public boolean byPassChecked = false;
    public boolean menuLoaded = false;
    public boolean userTokenChecked = false;
    /**
     * Set by either billing callback; while it is false, onStart starts billing setup again
     * instead of resuming the chain.
     */
    public boolean iapProcessed = false;
    /**
     * Current worker of each step, kept so the matching cancel helper can flag it; null until that
     * step first runs.
     */
    public FindUxTopMenuThread topMenuThread = null;
    public FindUxSubMenuThread subMenuThread = null;
    public CheckUserTokenThread userTokenThread = null;
    /**
     * These handlers are built while the activity is constructed on the main thread, so every
     * worker reply is handled on the UI thread. The static getters expose them to the workers.
     */
    public final CheckTWIPandDeviceHandler checkTwipHandler = new CheckTWIPandDeviceHandler(this);
    public final CheckTWIPandDeviceHandlerForLog checkTwipLogHandler = new CheckTWIPandDeviceHandlerForLog(this);
    public CheckByPassForce2UpdateThread byPassUpdateThread = null;
    public FindGroupWordingThread groupWordingThread = null;
    public final TwmLogoutHandler logoutHandler = new TwmLogoutHandler(this);
    public final CheckByPassForce2UpdateHandler byPassUpdateHandler = new CheckByPassForce2UpdateHandler(this);
    public final CheckUserTokenHandler userTokenHandler = new CheckUserTokenHandler(this);
    public final FindGroupWordingHandler groupWordingHandler = new FindGroupWordingHandler(this);
    public ChangeSubAccountThread changeSubAccountThread = null;
    public final ChangeSubAccountHandler changeSubAccountHandler = new ChangeSubAccountHandler(this);
    public final FindSubAccountListHandler subAccountListHandler = new FindSubAccountListHandler(this);

    /**
     * True only when the launching Intent sets isHideBackground. It hides the left icon,
     * reschedules or restarts LogService, and skips the rental list fetch in onCreate.
     */
    public boolean hideBackground = false;

    //  Top menu結果：成功時存檔並接著查Sub Menu
    public final Handler menuHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A 5000 reply marks the menus loaded, caches the list on the application, queues a
            // file save and then fetches the sub menus. Any other reply sets result 2 and shows
            // the generic error alert without finishing.
            if (msg.what == 5000) {
                WelcomePageActivity.setMenuLoaded(WelcomePageActivity.this, true);
                UxMenuList result = (UxMenuList) msg.obj;
                // The save is posted to a new main-thread Handler, so it runs after this message
                // has been handled, not inside it.
                new Handler().post(new SaveObjectFileRunnable(result));
                ((TwmApplication) getApplication()).setMenuList(result);

                WelcomePageActivity.invokeFindSubMenu(WelcomePageActivity.this, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {

                        super.handleMessage(msg);

                        if (msg.what == 5000) {
                            UxSubMenuList subResult = (UxSubMenuList) msg.obj;
                            ((TwmApplication) getApplication()).setSubMenuList(subResult);
                        }

                        // Runs for both success and failure replies, so a failed sub-menu fetch
                        // still ends the screen with result 1; only a 5000 reply replaces the
                        // cached sub-menu list.
                        WelcomePageActivity.invokeFinishWithSuccess(WelcomePageActivity.this);
                    }
                });
            } else {
                setResult(2);
                VodAlert.getInstance().showStringErrorDialog(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), null, true);
            }

            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prepareState();

        ActivityKt.setOrientationByDevice(this);

        setContentView(R.layout.activity_welcome_page);

        // The icon's visibility is changed only when the Intent carries the isHideBackground key;
        // without it the layout's own setting stays.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isHideBackground")) {
                ImageView imageView = findViewById(R.id.left_icon);
                hideBackground = bundle.getBoolean("isHideBackground");
                if (hideBackground) {
                    imageView.setVisibility(View.GONE);

                    // From Android O on, VodUtility.scheduleLogService is called in place of the direct service
                    // calls below. Before O, a running LogService is stopped and then started
                    // again. This happens only when the background is hidden.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VodUtility.scheduleLogService(getApplicationContext());
                    } else {
                        boolean isServiceRunning = VodUtility.isServiceRunning(this, "com.solnonia.logservice.LogService");
                        if (isServiceRunning) {
                            stopService(new Intent(WelcomePageActivity.this, LogService.class));
                        }

                        startService(new Intent(WelcomePageActivity.this, LogService.class));
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Must be set before isLoggedIn below and before any worker, since they all read this
        // field; workers are only launched from onStart onward.
        activityContext = this;

        PlayerUtility.reset();
        VodUtility.initDeviceInfo(WelcomePageActivity.this);
        SharedPreferenceUtils.clearPasscodePrefs(WelcomePageActivity.this);

        // The save directory is created here so that it exists before SaveObjectFileRunnable
        // writes a menu list into it.
        VodUtility.createDir(Constant.saveObjectDir);
        LibApplication.checkPremiumExpiry();

        // DownLoadApi2 is set up only when isLoggedIn holds and the background is shown.
        if (VodUtility.isLoggedIn(activityContext) && !hideBackground) {
            DownLoadApi2.Companion
                    .getInstance(getApplicationContext())
                    .getRentalDataList(WelcomePageActivity.this);
        }
        // Started with a null second argument; the startup chain does not wait for its outcome.
        FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel = new FindMyVideoPropertiesAndDefaultPayTypeModel();
        findMyVideoPropertiesAndDefaultPayTypeModel.start(activityContext, null);

        FirebaseManager.logScreenViewWithUser(getString(R.string.screen_welcome_page), "WelcomePageActivity", this);

        // Icon and wording load outside the chain; SubAccountIconAndWordingHandler stores a 5000
        // reply and ignores anything else.
        SubAccountUtility.Companion subAccountUtility = SubAccountUtility.Companion;
        subAccountUtility.loadIconAndWording(new SubAccountIconAndWordingHandler(WelcomePageActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The IAP step runs only while iapProcessed is false. Both callbacks, onServiceDisconnected and
        // onSetupFinished, go on to fetch the group wording, so the billing outcome does not
        // change the path.
        if (!iapProcessed) {
            // If both callbacks fire, the second findGroupWording call flags the first wording
            // worker and starts a new one.
            IapMgr.getInstance().initProcessIap(this, new ProcessIapDelegate() {
                @Override
                public void onServiceDisconnected() {
                    invokeFindGroupWording(WelcomePageActivity.this);
                    setIapProcessed(WelcomePageActivity.this, true);
                }

                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    invokeFindGroupWording(WelcomePageActivity.this);
                    setIapProcessed(WelcomePageActivity.this, true);
                }
            });
        } else {
            // Once billing has run, the first false flag in this order picks the step to restart,
            // so returning to the screen repeats only unfinished work. When every flag is true,
            // nothing is started.
            if (!groupWordingLoaded) {
                findGroupWording();
            } else if (!twipChecked) {
                checkTwipAndDevice();
            } else if (!byPassChecked) {
                checkByPassUpdate();
            } else if (!userTokenChecked) {
                startUserTokenCheck();
            } else if (!menuLoaded) {
                loadMenusOrFinish();
            }
        }
    }

    @Override
    public void onStop() {
        // Stopping after the version check was marked done but before menus loaded clears the
        // mark, so the next onStart runs the version check again.
        if (!menuLoaded && byPassChecked) {
            byPassChecked = false;
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Each cancel helper flags its thread so a late reply is dropped, and the helpers that own
        // a handler also clear its queue. The TWIP thread is flagged and both TWIP handlers have
        // their queues cleared.
        cancelGroupWordingCheck();
        cancelByPassUpdate();
        cancelTopMenuThread();
        cancelSubMenuThread();
        cancelUserTokenCheck();
        cancelChangeSubAccount();

        if (null != checkTwipThread) {
            checkTwipThread.cancelled = true;
        }
        checkTwipHandler.removeCallbacksAndMessages(null);
        checkTwipLogHandler.removeCallbacksAndMessages(null);

        VodAlert.getInstance().release();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave during the checks. Every other key
        // returns false without reaching super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK)//返回鍵
            return true;

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1002 is handled. Child result 1 or 2 finishes this screen with result
        // 1, child result 3 finishes it with result 2, and any other child result leaves the
        // screen open.
        if (requestCode == 1002) {
            switch (resultCode) {
                case 1:
                case 2:
                    setResult(1);
                    finish();
                    break;
                case 3:
                    setResult(2);
                    finish();
                    break;
            }
        }
    }


    public final void prepareState() {

    }


    /**
     * Sets result 1 and finishes; loadMenusOrFinish and menuHandler call this once the menus are
     * in place.
     */
    public final void finishWithSuccess() {
        setResult(1);
        finish();
    }

    /**
     * Tells both cast models about the logout; called from logout in this activity.
     */
    public final void logoutCast() {
        CastConnectoinModel.getInstance().onLogout();
        CastRouteModel.getInstance().onLogout();
    }

    /**
     * Clears stored login data, logs out of both cast models and shows a toast. It is reached
     * through TwmLogoutHandler after the forced-logout dialog.
     */
    private void logout() {
        VodUtility.clearLoginData(activityContext);
        logoutCast();
        VodUtility.showToast(activityContext, R.string.welcome_page_toast);
    }

    /**
     * Confirming the reminder reopens the update dialog. Dismissing that dialog leads back to the
     * reminder, so the loop continues until the user picks Update or Later.
     */
    public final void onReminderConfirm(String releaseTitle, String releaseNote, DialogInterface dialog, int which) {
        showUpdateDialog(releaseTitle, releaseNote);
    }

    /**
     * Opens the update link in Constant.marketUrl. If starting it throws, the Play Store page for this
     * package is tried instead. The activity finishes whether or not either launch worked.
     */
    public final void onUpdateConfirm(VodAlert alert, DialogInterface dialog, int which) {
        alert.dismissAlertDialog();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Constant.marketUrl)));
        } catch (Exception e) {
            Timber.d(e);
            //  改開 Google Play 商店頁面
            try {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + TwmApplication.getInstance().getPackageName())));
            } catch (Exception e1) {
                Timber.d(e1);
            }
        }
        finish();
    }

    /**
     * Later on an optional update resumes the step after the version check: the user token check
     * when logged in, otherwise the menus. On a forced update it only finishes, keeping the result
     * 2 set when the dialog was shown.
     */
    public final void onUpdateLater(VodAlert alert, boolean forceUpdate, DialogInterface dialog, int which) {
        alert.dismissAlertDialog();
        if (!forceUpdate) {
            if (!VodUtility.isLoggedIn(activityContext)) {
                loadMenusOrFinish();
                return;
            }
            startUserTokenCheck();
            return;
        }
        finish();
    }

    /**
     * Dismissing the update dialog does not count as a choice; the non-cancelable reminder is
     * shown instead.
     */
    public final void onUpdateDialogCancel(String releaseTitle, String releaseNote, DialogInterface dialog) {
        showUpdateReminder(releaseTitle, releaseNote);
    }

    public final void showUpdateReminder(String releaseTitle, String releaseNote) {
        DialogInterface.OnClickListener listener =
                (dialog, which) -> onReminderConfirm(releaseTitle, releaseNote, dialog, which);
        VodAlert.getInstance().showNonCancelableMessage(activityContext, getString(R.string.welcome_page_message), listener);
    }

    /**
     * deviceAppDetail must be non-null here. It supplies the force flag and the server version
     * shown. forceUpdate is captured once, so the Later listener acts on the value that was
     * current when the dialog opened.
     */
    public final void showUpdateDialog(String releaseTitle, String releaseNote) {
        boolean forceUpdate = deviceAppDetail.isForceUpdate();
        VodAlert alert = VodAlert.getInstance();
        alert.showCustomOptionsDialog(this,
                (dialog, which) -> onUpdateConfirm(alert, dialog, which),
                (dialog, which) -> onUpdateLater(alert, forceUpdate, dialog, which),
                dialog -> onUpdateDialogCancel(releaseTitle, releaseNote, dialog),
                forceUpdate, releaseTitle, releaseNote, deviceAppDetail.getVersion());
    }


    /**
     * With a network, any earlier TWIP worker is flagged and a new one started; its reply goes to
     * checkTwipHandler. Without a network, the network alert is shown, result 2 is set, and no
     * worker starts.
     */
    public final void checkTwipAndDevice() {

        if (VodUtility.isNetworkAvailable(activityContext)) {	// network is connected.
            //  開始查IP是否在黑名單
            //  取消上一次未完成的Api呼叫
            if (null != checkTwipThread) {
                checkTwipThread.cancelled = true;
            }
            checkTwipThread = new CheckTWIPandDeviceThread();
            checkTwipThread.start();
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activityContext, true);
            setResult(2);
        }
    }

    /**
     * Worker for the IP and device check. It reads the device type, advertising id and device ids,
     * sends a log line, then calls one of two gateway methods.
     */
    public class CheckTWIPandDeviceThread extends Thread {

        public boolean cancelled = false;

        public CheckTWIPandDeviceThread() {
        }

        @Override
        public void run() {
            super.run();

            // The reply defaults to 5001 with no object and becomes 5000 only with a non-null
            // result. A thrown exception is stored as the object itself, which lets the handler
            // choose the retry alert for a returnException.
            Message msg = new Message();
            msg.what = 5001;
            try {

                // A null context or a finishing activity ends the thread without posting any
                // reply, so the chain stops here silently.
                if (null == WelcomePageActivity.getActivityContext(WelcomePageActivity.this)
                        || ((Activity) WelcomePageActivity.getActivityContext(WelcomePageActivity.this)).isFinishing()) {
                    return;
                }

                // deviceType is Tablet when the is_tablet_layout resource is true and Handset
                // otherwise; every worker here chooses it the same way.
                String deviceType = "Handset";

                if (WelcomePageActivity.getActivityContext(WelcomePageActivity.this).getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                String bbAdvertisingId = VodUtility.getPrefString(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), "ua");
                String originalDeviceId = null;
                String deviceId = null;

                originalDeviceId = VodUtility.getPreferences(WelcomePageActivity.getActivityContext(WelcomePageActivity.this)).getString("deviceId", null);
                deviceId = VodUtility.getDeviceId(WelcomePageActivity.getActivityContext(WelcomePageActivity.this));

                // If a "deviceId" is stored in the preferences, checkTwIpAndDevice is used and that old id
                // is sent as the replaced id. Otherwise checkTwIp is used. Each branch first logs
                // through checkTwipLogHandler, with what 5102 or 5101.
                if ( !TextUtils.isEmpty(originalDeviceId) ) {
                    Message msgCheckTwipDevice = new Message();
                    // subSequence(0, 10) needs at least ten characters in both ids. A shorter or
                    // null id throws before the log is sent or the gateway is called, and the
                    // catch turns that into a failure reply.
                    msgCheckTwipDevice.obj = "deviceId="+deviceId.subSequence(0, 10)+"&replacedDeviceId="+originalDeviceId.subSequence(0, 10);
                    msgCheckTwipDevice.what = 5102;
                    WelcomePageActivity.getCheckTwipLogHandler(WelcomePageActivity.this).sendMessage(msgCheckTwipDevice);

                    CheckTwIpData result = CsgGwDaoMgr
                            .getInstance()
                            .checkTwIpAndDevice(
                                    deviceType,
                                    bbAdvertisingId,
                                    "",
                                    deviceId,
                                    VodUtility.fcmToken,
                                    "android",
                                    "N",
                                    originalDeviceId
                            );

                    // removePref is applied to the "deviceId" key only after checkTwIpAndDevice has returned. If it throws,
                    // this line is skipped.
                    VodUtility.removePref(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), "deviceId");

                    if (null != result) {
                        msg.what = 5000;
                        msg.obj = result;
                    }
                } else {
                    Message msgCheckTwipDevice = new Message();
                    // Only the first ten characters of deviceId are logged. An id under ten
                    // characters throws here and ends as a failure reply.
                    msgCheckTwipDevice.obj = "deviceId="+deviceId.subSequence(0, 10);
                    msgCheckTwipDevice.what = 5101;
                    WelcomePageActivity.getCheckTwipLogHandler(WelcomePageActivity.this).sendMessage(msgCheckTwipDevice);

                    CheckTwIpData result = CsgGwDaoMgr
                            .getInstance()
                            .checkTwIp(
                                    deviceType,
                                    bbAdvertisingId,
                                    "",
                                    deviceId,
                                    VodUtility.fcmToken,
                                    "android",
                                    "N"
                            );

                    if (null != result) {
                        msg.what = 5000;
                        msg.obj = result;
                    }

                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e;
            }

            // A cancelled worker still finishes its network call but posts nothing, so only the
            // newest check can move the chain on.
            if (!cancelled) {
                WelcomePageActivity.getCheckTwipHandler(WelcomePageActivity.this).sendMessage(msg);
            }
        }
    }

    /**
     * Turns a TWIP reply into one of four outcomes: the blacklist dialog, the forced-logout
     * dialog, going on to the version check, or an error alert.
     */
    public class CheckTWIPandDeviceHandler extends Handler {

        public WeakReference activityRef;

        public CheckTWIPandDeviceHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // release() is called on every reply, before the activity reference is checked.
            VodAlert.getInstance().release();

            // release runs first in every case; a cleared reference then drops the reply with
            // nothing else done.
            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();
                // process incoming messages here
                if (msg.what == 5000) {

                    CheckTwIpData twIpData = (CheckTwIpData)msg.obj;
                    // The blacklist check comes first. A "Y" there stops the chain even when the logout
                    // condition below also holds.
                    if ("Y".equalsIgnoreCase(twIpData.getInBlackList())) {
                        InsertClientLogModel insertClientLogModel = new InsertClientLogModel(activity, "blackList");
                        //  show forbid screen
                        VodAlert.getInstance().showSimpleDialog(activity, twIpData.getResultMessage());
                        return;
                    } else if (!"Y".equalsIgnoreCase(twIpData.getTwIp())
                            && VodUtility.isLoggedIn(activity)) {

                        // Reached when getTwIp() is not "Y" and isLoggedIn holds. VodUtility.forceLogout is set before the
                        // logout dialog opens. The chain stops here; the dialog's handler then
                        // logs out and finishes.
                        VodUtility.forceLogout = true;

                        //  Show force logout dialog here
                        VodAlert.getInstance()
                                .showWordingDialog(activity, WelcomePageActivity.getLogoutHandler(activity), activity.getString(R.string.welcome_page_message_3), false);
                        return;
                    } else {
                        WelcomePageActivity.setTwipChecked(activity, true);
                        // The dmsId saved here is read later by the bypass, user token, top-menu
                        // and blacklist workers.
                        VodUtility.setPrefString(activity, "dmsId", twIpData.getDevModelId());
                        VodUtility.setPrefString(activity, "devName", twIpData.getDeviceName());
                        // The version check starts before the blacklist worker. The blacklist
                        // fetch then runs beside the rest of the chain and is not awaited.
                        WelcomePageActivity.invokeCheckByPassUpdate(activity);

                        CheckMultiChannelBlacklistThread multiChannelBlacklistThread = activity.new CheckMultiChannelBlacklistThread();
                        multiChannelBlacklistThread.start();
                    }

                } else {
                    // A returnException gets an alert with retry. Any other failure sets result 2
                    // and shows a generic error alert.
                    activity.setResult(2);
                    if (msg.obj != null && msg.obj instanceof returnException) {
                        VodAlert.getInstance().showErrorDialogWithRetry(activity, (returnException) msg.obj, true);
                    } else {
                        VodAlert.getInstance().showStringErrorDialog(activity, null, true);
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Sends the text built by the TWIP worker as a CheckTWIPandDeviceApiLog entry. What 5101 and
     * 5102 lead to the same call; any other what, or a finishing activity, is ignored.
     */
    public static class CheckTWIPandDeviceHandlerForLog extends Handler {

        public WeakReference activityRef;

        public CheckTWIPandDeviceHandlerForLog(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();

                if (activity.isFinishing()) return;

                if (msg.what == 5101) {
                    VodUtility.sendLog(
                            activity,
                            "CheckTWIPandDeviceApiLog",
                            "fun=CheckTWIPandDeviceThread&class=WelcomePageActivity&"+(String)msg.obj
                    );
                } else if (msg.what == 5102) {
                    VodUtility.sendLog(
                            activity,
                            "CheckTWIPandDeviceApiLog",
                            "fun=CheckTWIPandDeviceThread&class=WelcomePageActivity&"+(String)msg.obj
                    );
                }
            }
        }
    }

    /**
     * Same pattern as the other steps: cancel the earlier worker and clear its queue, then start a
     * new one. Without a network, the network alert is shown and result 2 is set.
     */
    public final void checkByPassUpdate() {

        if (VodUtility.isNetworkAvailable(activityContext)) {
            //  開始查是否FORCE_UPDATE
            cancelByPassUpdate();
            byPassUpdateThread = new CheckByPassForce2UpdateThread();
            byPassUpdateThread.start();
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activityContext, true);
            setResult(2);
        }
    }

    public class CheckByPassForce2UpdateThread extends Thread {

        public boolean cancelled = false;

        public CheckByPassForce2UpdateThread() {
        }

        @Override
        public void run() {

            // Sends the stored dmsId, or an empty string when none is stored, with the app version
            // and device type to getDeviceAppDetail.
            Message msg = new Message();
            msg.what = 5001;

            try {
                String dmsId = VodUtility.getPrefString(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), "dmsId");
                dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;

                String  appVersion = VodUtility.getAppVersion(WelcomePageActivity.this.getBaseContext());
                String deviceId = VodUtility.getPrefString(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), "dmsId");

                deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;

                String deviceType = "Handset";

                if (WelcomePageActivity.getActivityContext(WelcomePageActivity.this).getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                DeviceAppDetail detail = twmGwDaoImpl.getInstance().getDeviceAppDetail("android", dmsId, deviceType, appVersion, deviceId);
                // The detail is stored even when the thread was cancelled meanwhile, so a late
                // call can still overwrite deviceAppDetail although no reply is posted.
                WelcomePageActivity.setDeviceAppDetail(WelcomePageActivity.this, detail);
                if (!cancelled) {
                    msg.what = 5000;
                    msg.obj = WelcomePageActivity.getDeviceAppDetail(WelcomePageActivity.this);
                }
            } catch (Exception e) {
                Timber.d(e);
                // On failure only the exception message is kept. The handler ignores it and
                // decides from the stored deviceAppDetail instead.
                msg.obj = e.getMessage();
            }

            if (!cancelled) {
                WelcomePageActivity.getByPassUpdateHandler(WelcomePageActivity.this).sendMessage(msg);
            }
        }
    }

    public static class CheckByPassForce2UpdateHandler extends Handler {

        public WeakReference activityRef;

        public CheckByPassForce2UpdateHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();

                // process incoming messages here
                if (msg.what == 5000) {
                    // Without bypass, a null detail or a nonzero error code stops with the service
                    // error alert. A negative compareVersion of the app version against the server
                    // version opens the update dialog and sets result 2. Otherwise the chain goes
                    // on as in the bypass case.
                    if (WelcomePageActivity.getDeviceAppDetail(activity) == null
                            || !(WelcomePageActivity.getDeviceAppDetail(activity).isByPass())) {

                        if (WelcomePageActivity.getDeviceAppDetail(activity) == null
                                || WelcomePageActivity.getDeviceAppDetail(activity).getErrorCode() != 0) {
                            activity.setResult(2);
                            VodAlert.getInstance().showServiceErrorWithCancel(WelcomePageActivity.getActivityContext(activity), WelcomePageActivity.getDeviceAppDetail(activity), true);
                            return;
                        }

                        if (WelcomePageActivity.getDeviceAppDetail(activity).getVersion() != null
                                && VodUtility.compareVersion(VodUtility.getAppVersion(activity.getBaseContext()), WelcomePageActivity.getDeviceAppDetail(activity).getVersion()) < 0) {
                            //  prompt update
                            WelcomePageActivity.invokeShowUpdateDialog(activity, WelcomePageActivity.getDeviceAppDetail(activity).getReleaseTitle(), WelcomePageActivity.getDeviceAppDetail(activity).getReleaseNote());
                            activity.setResult(2);

                        } else {

                            if (!VodUtility.isLoggedIn(WelcomePageActivity.getActivityContext(activity))) {
                                WelcomePageActivity.invokeLoadMenus(activity);

                            } else {

                                WelcomePageActivity.invokeCheckUserToken(activity);
                            }
                        }
                    } else {

                        if (!VodUtility.isLoggedIn(WelcomePageActivity.getActivityContext(activity))) {
                            WelcomePageActivity.invokeLoadMenus(activity);
                        } else {
                            WelcomePageActivity.invokeCheckUserToken(activity);
                        }
                    }
                } else {

                    // On a failure reply, whatever detail was stored earlier decides the outcome.
                    // A null detail or one with an error shows the service alert. Otherwise
                    // byPassChecked is set and, when no update is needed, the menus load directly
                    // without a user token check.
                    if (WelcomePageActivity.getDeviceAppDetail(activity) == null
                            || WelcomePageActivity.getDeviceAppDetail(activity).getErrorCode() != 0) {
                        activity.setResult(2);
                        VodAlert.getInstance().showServiceErrorWithCancel(WelcomePageActivity.getActivityContext(activity), WelcomePageActivity.getDeviceAppDetail(activity), true);
                        return;
                    }

                    WelcomePageActivity.setByPassChecked(activity, true);
                    if (WelcomePageActivity.getDeviceAppDetail(activity).getVersion() != null
                            && VodUtility.compareVersion(VodUtility.getAppVersion(activity.getBaseContext()), WelcomePageActivity.getDeviceAppDetail(activity).getVersion()) < 0) {

                        //  prompt update
                        WelcomePageActivity.invokeShowUpdateDialog(activity, WelcomePageActivity.getDeviceAppDetail(activity).getReleaseTitle(), WelcomePageActivity.getDeviceAppDetail(activity).getReleaseNote());
                        activity.setResult(2);

                    } else {
                        WelcomePageActivity.invokeLoadMenus(activity);
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Flags the current bypass worker and clears any queued bypass reply; called before each new
     * check and in onDestroy.
     */
    public final void cancelByPassUpdate() {
        if (null != byPassUpdateThread) {
            byPassUpdateThread.cancelled = true;
        }
        byPassUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Menus cached on TwmApplication (getMenuList for top, getSubMenuList for sub) are reused, and only a missing level
     * is fetched. When both are present and non-empty, this finishes at once with result 1.
     */
    public final void loadMenusOrFinish() {

        // The network test comes before the cache test, so even a fully cached menu set needs a
        // connection to finish.
        if (VodUtility.isNetworkAvailable(activityContext)) {
            //  再檢查Top/Sub Menu是否要再抓
            UxMenuList menuList = ((TwmApplication)getApplication()).getMenuList();

            // A list counts as present only when it and its menus are non-null and non-empty, so
            // an empty cached list is fetched again.
            if (menuList != null && null != menuList.getMenus() && !menuList.getMenus().isEmpty()) {

                WelcomePageActivity.setMenuLoaded(WelcomePageActivity.this, true);

                //  Sub menu
                UxSubMenuList subMenuList = ((TwmApplication)getApplication()).getSubMenuList();
                if (subMenuList != null && null != subMenuList.getMenus() && !subMenuList.getMenus().isEmpty()) {
                    finishWithSuccess();
                } else {
                    //  開始查Sub Menu
                    findSubMenuList(new Handler(){

                        @Override
                        public void handleMessage(Message msg) {

                            super.handleMessage(msg);

                            if (msg.what == 5000) {
                                UxSubMenuList result = (UxSubMenuList)msg.obj;
                                TwmApplication application = (TwmApplication)getApplication();
                                application.setSubMenuList(result);
                            }

                            // Finishes with result 1 even after a failed sub-menu fetch; only a
                            // 5000 reply updates the cached sub menus.
                            WelcomePageActivity.invokeFinishWithSuccess(WelcomePageActivity.this);
                        }
                    });
                }
            } else {
                //  開始查Top Menu
                cancelTopMenuThread();
                topMenuThread = new FindUxTopMenuThread(WelcomePageActivity.this, menuHandler);
                topMenuThread.start();
            }

        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activityContext, true);
            setResult(2);
        }
    }

    public final void cancelGroupWordingCheck () {
        if (null != groupWordingThread) {
            groupWordingThread.cancelled = true;
        }
        groupWordingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * First network step of the chain. Both billing callbacks call it, and onStart calls it
     * directly when billing has run but wording has not loaded.
     */
    public final void findGroupWording() {

        if (VodUtility.isNetworkAvailable(activityContext)) {	// network is connected.
            //  取消上一次未完成的Api呼叫
            cancelGroupWordingCheck();

            groupWordingThread = new FindGroupWordingThread();
            groupWordingThread.start();
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activityContext, true);
            setResult(2);
        }
    }

    public class FindGroupWordingThread extends Thread {

        public boolean cancelled = false;

        public FindGroupWordingThread() {
        }

        @Override
        public void run() {

            Message msg = new Message();
            msg.what = 5001;
            try {
                String deviceType = "Handset";

                if (WelcomePageActivity.getActivityContext(WelcomePageActivity.this).getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                //  使用GW api取得提示文字
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                GroupWording result = twmGwDaoImpl.getInstance()
                        .getGroupWording("AndroidConfigs", "Android", deviceType, version);

                if (!cancelled) {
                    msg.what = 5000;
                    msg.obj = result;
                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!cancelled) {
                WelcomePageActivity.getGroupWordingHandler(WelcomePageActivity.this).sendMessage(msg);
            }

        }
    }

    /**
     * Handles the token check reply on the main thread. It moves the chain to the sub-account
     * logic, the menus, or a dialog that ends with result 4.
     */
    public static class CheckUserTokenHandler extends Handler {

        public WeakReference activityRef;

        public CheckUserTokenHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }


        @Override
        public void handleMessage(Message msg) {

            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();

                super.handleMessage(msg);

                // A 5000 reply hands the LoginData to SubAccountUtility and stores the user group
                // and SSO token before branching on the sub-account flag.
                if (msg.what == 5000) {
                    LoginData data = (LoginData) msg.obj;
                    SubAccountUtility.Companion subAccountUtility = SubAccountUtility.Companion;
                    subAccountUtility.setLoginData(data);
                    LibApplication.setUserLevel(data.getUserGroup());
                    VodUtility.setUserGroup(activity, data.getUserGroup());
                    VodUtility.setSsoToken(activity, data.getSsoToken());
                    // The sub-account path runs only for a main account (isSubAccount "N"). Any
                    // other value goes straight to loading the menus.
                    if ("N".equalsIgnoreCase(data.getIsSubAccount())) {

                        // The sub-menu reply handler is bound to the current looper, the main one
                        // here, so the sub-account logic below runs on the UI thread.
                        // requireNonNull throws if the thread has no looper.
                        Looper looper = Looper.myLooper();
                        Objects.requireNonNull(looper);
                        WelcomePageActivity.invokeFindSubMenu(activity, new Handler(looper){

                            @Override
                            public void handleMessage(Message msg) {

                                super.handleMessage(msg);

                                if (msg.what == 5000) {
                                    UxSubMenuList result = (UxSubMenuList)msg.obj;
                                    TwmApplication application = (TwmApplication)activity.getApplication();
                                    application.setSubMenuList(result);
                                }

                                // userTokenChecked is set only here, after the sub-menu reply
                                // arrives, whatever that reply was.
                                WelcomePageActivity.setUserTokenChecked(activity, true);

                                String encryptLastSubAccountUId = VodUtility.getLastSubAccountUid(activity);
                                long lastConfirmTime = VodUtility.getLastSubAccountConfirmTime(activity);
                                long cureConfirmTime = System.currentTimeMillis();

                                //  上次確認的子帳號超過30天，就要重新選擇
                                if (TextUtils.isEmpty(encryptLastSubAccountUId)
                                        || lastConfirmTime <= 0
                                        || Math.abs(cureConfirmTime - lastConfirmTime) >= 2592000000L) {
                                    SubAccountUtility.Companion util = SubAccountUtility.Companion;
                                    util.loadSubAccounts(activity, WelcomePageActivity.getSubAccountListHandler(activity));
                                } else {
                                    WelcomePageActivity.invokeChangeSubAccount(activity, encryptLastSubAccountUId);
                                }
                            }
                        });

                    } else {
                        WelcomePageActivity.invokeLoadMenus(activity);
                    }

                } else if (msg.what == 901906) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.welcome_page_message_2)).setPositiveButton(activity.getString(R.string.welcome_page_confirm),
                            (dialog, id) -> {
                                activity.setResult(4);
                                activity.finish();
                            });
                    builder.show();
                } else {
                    WelcomePageActivity.invokeLoadMenus(activity);
                }
            }
        }
    }

    private void cancelUserTokenCheck() {

        if (null != userTokenThread) {
            userTokenThread.cancelled = true;
        }
        userTokenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Flags and replaces any running token worker. Unlike the other step starters, it makes no
     * network check; a network failure comes back as a failure reply.
     */
    private void startUserTokenCheck() {
        cancelUserTokenCheck();

        userTokenThread = new CheckUserTokenThread(this);
        userTokenThread.start();
    }

    public class CheckUserTokenThread extends Thread {

        public boolean cancelled = false;
        /**
         * startUserTokenCheck passes the activity itself as this context.
         */
        public Context context;

        public CheckUserTokenThread(Context context){
            this.context = context;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                String dmsId = VodUtility.getPrefString(context, "dmsId");

                dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;

                String deviceName = VodUtility.getSsoSession(context);

                String deviceType = "Handset";

                if (context.getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                // The SSO session string is sent as the device name, with the org uid, the device
                // type and the stored dmsId.
                LoginData data = TvDaoImpl.getInstance().checkUserToken(
                        VodUtility.getOrgUid(context),
                        deviceName,
                        deviceType,
                        "android",
                        dmsId
                );

                if (!cancelled) {
                    if (null != data) {
                        msg.what = 5000;
                        msg.obj = data;
                    }
                }
            } catch (Exception e) {
                Timber.d(e);
                // Only a returnException with code 901, 802, 524 or 906, compared ignoring case,
                // becomes 901906. Any other returnException leaves 5001 with a null object, and
                // any other exception puts its message in the object.
                if (e instanceof returnException) {
                    returnException e1 = (returnException) e;
                    if (e1.getCode().equalsIgnoreCase("901")
                            || e1.getCode().equalsIgnoreCase("802")
                            || e1.getCode().equalsIgnoreCase("524")
                            || e1.getCode().equalsIgnoreCase("906")
                    ) {
                        msg.what = 901906;
                    }
                } else {
                    msg.obj = e.getMessage();
                }
            }

            if (!cancelled) {
                WelcomePageActivity.getUserTokenHandler(WelcomePageActivity.this).sendMessage(msg);
            }
        }
    }

    /**
     * Without a network the alert is shown, but no result code is set and the caller's handler is
     * never called.
     */
    public final void findSubMenuList(Handler handler) {

        if (VodUtility.isNetworkAvailable(activityContext)) {
            cancelSubMenuThread();
            subMenuThread = new FindUxSubMenuThread(WelcomePageActivity.this, handler);
            subMenuThread.start();

        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activityContext, true);
        }
    }

    /**
     * Used by every sub-menu fetch; menuHandler, loadMenusOrFinish and the token path each pass
     * their own reply handler. A null reply handler drops the result.
     */
    public static class FindUxSubMenuThread extends Thread {

        public Context context;

        public Handler replyHandler;

        public boolean cancelled = false;

        public FindUxSubMenuThread(Context context, Handler replyHandler) {
            this.context = context;
            this.replyHandler = replyHandler;
        }

        @Override
        public void run() {

            Message msg = new Message();
            msg.what = 5001;

            try {

                // The org uid and SSO session are sent as the account and device ids.
                String accountUId = VodUtility.getOrgUid(context);
                String deviceId = VodUtility.getSsoSession(context);
                String deviceType = "Handset";
                if (context.getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }
                UxSubMenuList result = UxDaoImpl.getInstance().getSubMenu(deviceType, accountUId, deviceId);

                if (!cancelled){
                    if (null != result){
                        msg.what = 5000;
                        msg.obj = result;
                    }
                }

            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!cancelled){
                if (null != replyHandler) {
                    replyHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Only flags the thread. The reply handler belongs to the caller, so no message queue is
     * cleared here.
     */
    public final void cancelSubMenuThread() {
        if (null != subMenuThread) {
            subMenuThread.cancelled = true;
        }
    }

    public final void cancelTopMenuThread() {
        if (null != topMenuThread) {
            topMenuThread.cancelled = true;
        }
        menuHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Same reply rule as the sub-menu worker: 5000 with a non-null list, otherwise 5001 with the
     * exception message or no object.
     */
    public static class FindUxTopMenuThread extends Thread {

        public Context context;

        public Handler replyHandler;

        public boolean cancelled = false;

        public FindUxTopMenuThread(Context context, Handler replyHandler) {
            this.context = context;
            this.replyHandler = replyHandler;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;

                String deviceName = VodUtility.getSsoSession(context);

                String deviceType = "Handset";

                if (context.getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                UxMenuList result = UxDaoImpl.getInstance().getTopMenu(deviceType, VodUtility.getOrgUid(context), dmsId, deviceName);

                if (!cancelled) {
                    if (null != result) {
                        msg.what = 5000;
                        msg.obj = result;
                    }
                }

            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!cancelled) {
                replyHandler.sendMessage(msg);
            }
        }

    }


    /**
     * Static accessors and invokers that forward to this instance's fields and methods, so the
     * nested thread and handler classes can reach them.
     */
    public static ChangeSubAccountHandler getChangeSubAccountHandler(WelcomePageActivity activity) {
        return activity.changeSubAccountHandler;
    }

    public static CheckByPassForce2UpdateHandler getByPassUpdateHandler(WelcomePageActivity activity) {
        return activity.byPassUpdateHandler;
    }

    public static CheckTWIPandDeviceHandler getCheckTwipHandler(WelcomePageActivity activity) {
        return activity.checkTwipHandler;
    }

    public static CheckTWIPandDeviceHandlerForLog getCheckTwipLogHandler(WelcomePageActivity activity) {
        return activity.checkTwipLogHandler;
    }

    public static CheckUserTokenHandler getUserTokenHandler(WelcomePageActivity activity) {
        return activity.userTokenHandler;
    }

    public static DeviceAppDetail getDeviceAppDetail(WelcomePageActivity activity) {
        return activity.deviceAppDetail;
    }

    public static FindGroupWordingHandler getGroupWordingHandler(WelcomePageActivity activity) {
        return activity.groupWordingHandler;
    }

    public static FindSubAccountListHandler getSubAccountListHandler(WelcomePageActivity activity) {
        return activity.subAccountListHandler;
    }

    public static Context getActivityContext(WelcomePageActivity activity) {
        return activity.activityContext;
    }

    public static TwmLogoutHandler getLogoutHandler(WelcomePageActivity activity) {
        return activity.logoutHandler;
    }

    public static void setDeviceAppDetail(WelcomePageActivity activity, DeviceAppDetail deviceAppDetail) {
        activity.deviceAppDetail = deviceAppDetail;
    }

    public static void setTwipChecked(WelcomePageActivity activity, boolean flag) {
        activity.twipChecked = flag;
    }

    public static void setUserTokenChecked(WelcomePageActivity activity, boolean flag) {
        activity.userTokenChecked = flag;
    }

    public static void setGroupWordingLoaded(WelcomePageActivity activity, boolean flag) {
        activity.groupWordingLoaded = flag;
    }

    public static void setIapProcessed(WelcomePageActivity activity, boolean flag) {
        activity.iapProcessed = flag;
    }

    public static void setByPassChecked(WelcomePageActivity activity, boolean flag) {
        activity.byPassChecked = flag;
    }

    public static void setMenuLoaded(WelcomePageActivity activity, boolean flag) {
        activity.menuLoaded = flag;
    }

    public static void invokeCheckTwipAndDevice(WelcomePageActivity activity) {
        activity.checkTwipAndDevice();
    }

    public static void invokeFinishWithSuccess(WelcomePageActivity activity) {
        activity.finishWithSuccess();
    }

    public static void invokeLogout(WelcomePageActivity activity) {
        activity.logout();
    }

    public static void invokeShowUpdateDialog(WelcomePageActivity activity, String releaseTitle, String releaseNote) {
        activity.showUpdateDialog(releaseTitle, releaseNote);
    }

    public static void invokeChangeSubAccount(WelcomePageActivity activity, String subAccountId) {
        activity.startChangeSubAccount(subAccountId);
    }

    public static void invokeCheckByPassUpdate(WelcomePageActivity activity) {
        activity.checkByPassUpdate();
    }

    public static void invokeCheckUserToken(WelcomePageActivity activity) {
        activity.startUserTokenCheck();
    }

    public static void invokeFindGroupWording(WelcomePageActivity activity) {
        activity.findGroupWording();
    }

    public static void invokeFindSubMenu(WelcomePageActivity activity, Handler handler) {
        activity.findSubMenuList(handler);
    }

    public static void invokeLoadMenus(WelcomePageActivity activity) {
        activity.loadMenusOrFinish();
    }

    /**
     * Flags any earlier change worker and clears its queued replies before starting the new one,
     * so only one change reports back.
     */
    private void startChangeSubAccount(String subAccountId){
        cancelChangeSubAccount();

        changeSubAccountThread = new ChangeSubAccountThread(subAccountId);
        changeSubAccountThread.start();

    }

    /**
     * Calls changeSubAccount with the org uid, SSO session, chosen sub-account id, device id and
     * FCM token.
     */
    public class ChangeSubAccountThread extends Thread{

        public boolean cancelled = false;
        public String subAccountId;

        public ChangeSubAccountThread(String subAccountId){
            this.subAccountId = subAccountId;
        }

        @Override
        public void run(){

            super.run();

            Message msg = new Message();
            msg.what = 5001;

            try {

                // As in the TWIP worker, a null context or a finishing activity ends the thread
                // with no reply at all.
                if (null == WelcomePageActivity.getActivityContext(WelcomePageActivity.this)
                        || ((Activity) WelcomePageActivity.getActivityContext(WelcomePageActivity.this)).isFinishing()) {
                    return;
                }

                String accountUid = VodUtility.getOrgUid(WelcomePageActivity.getActivityContext(WelcomePageActivity.this));
                String deviceName = VodUtility.getSsoSession(WelcomePageActivity.getActivityContext(WelcomePageActivity.this));
                String deviceId = VodUtility.getDeviceId(WelcomePageActivity.getActivityContext(WelcomePageActivity.this));
                SubAccountUpdate result = twmGwDaoImpl.getInstance()
                        .changeSubAccount(accountUid, deviceName, subAccountId, deviceId, VodUtility.fcmToken, "android");

                if (null != result) {

                    msg.what = 5000;
                    msg.obj = result;
                }

            } catch (Exception e) {
                // A failure keeps what 5001, the same as a null result, so the handler treats both
                // alike.
                msg.obj = e.getMessage();
            }

            if (!cancelled){
                WelcomePageActivity.getChangeSubAccountHandler(WelcomePageActivity.this).sendMessage(msg);
            }
        }

    }

    private void cancelChangeSubAccount () {
        if (null != changeSubAccountThread) {
            changeSubAccountThread.cancelled = true;
        }
        changeSubAccountHandler.removeCallbacksAndMessages(null);
    }


    public static class ChangeSubAccountHandler extends Handler {

        public WeakReference activityRef;

        public ChangeSubAccountHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();

                // Success clears the hello_time preference, lets SubAccountUtility apply the
                // update and sets result 5. Any failure clears the stored sub-account and its
                // confirm time, so the next token check reloads the list, and sets result 3. Both
                // paths finish the activity.
                if (msg.what == 5000) {
                    SubAccountUpdate result = (SubAccountUpdate) msg.obj;
                    VodUtility.removePref(activity, "hello_time");
                    SubAccountUtility.Companion subAccountUtility = SubAccountUtility.Companion;
                    subAccountUtility.updateSubAccount(activity, result);

                    activity.setResult(5);
                } else {
                    VodUtility.removePref(activity, "EncryptLastSubAccountUId");
                    VodUtility.removePref(activity, "lastSubAccountConfirmTime");
                    activity.setResult(3);
                }

                activity.finish();
                super.handleMessage(msg);
            }

        }
    }


    public static class FindSubAccountListHandler extends Handler {

        public WeakReference activityRef;

        public FindSubAccountListHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (null != activityRef && null != activityRef.get()) {

                WelcomePageActivity activity =(WelcomePageActivity) activityRef.get();

                // A 5000 reply stores the list and picks a sub-account from it. Any other reply
                // shows the service alert.
                if (msg.what == 5000) {

                    SubAccountList result = (SubAccountList)msg.obj;
                    SubAccountUtility.Companion util = SubAccountUtility.Companion;
                    util.setSubAccountList(result);

                    // The list is read back from SubAccountUtility after setSubAccountList stores it, not taken
                    // from the reply directly.
                    SubAccountList subAccountList = util.getSubAccountList();
                    String encryptLastSubAccountUId = VodUtility.getLastSubAccountUid(activity);
                    // check have subaccount
                    if (subAccountList != null && !subAccountList.getSubAccounts().isEmpty()) {

                        //  只有一個子帳號時直接切換
                        if (subAccountList.getSubAccounts().size() == 1) {
                            invokeChangeSubAccount(activity, subAccountList.getSubAccounts().get(0).getSubAccountUid());
                        } else {
                            long lastConfirmTime = VodUtility.getLastSubAccountConfirmTime(activity);
                            long cureConfirmTime = System.currentTimeMillis();

                            boolean pass = false;
                            // With several sub-accounts, the stored uid must match one entry,
                            // ignoring case, and its confirm time must be positive and under 30
                            // days old. For example, a match confirmed 5 days ago passes, while
                            // one confirmed 40 days ago does not.
                            for (SubAccountList.SubAccountInfo subAccountInfo : subAccountList.getSubAccounts()) {
                                if (subAccountInfo.getSubAccountUid().equalsIgnoreCase(encryptLastSubAccountUId)) {
                                    if (lastConfirmTime > 0) {
                                        if (Math.abs(cureConfirmTime - lastConfirmTime) < 2592000000L) {
                                            pass = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (pass) {
                                invokeChangeSubAccount(activity, encryptLastSubAccountUId);
                            } else {
                                // With no valid stored choice, the stored uid and time are cleared
                                // and the screen finishes with result 3.
                                VodUtility.removePref(activity, "EncryptLastSubAccountUId");
                                VodUtility.removePref(activity, "lastSubAccountConfirmTime");
                                activity.setResult(3);
                                activity.finish();
                            }
                        }
                    } else {
                        // A null or empty list ends the same way as an unmatched choice.
                        VodUtility.removePref(activity, "EncryptLastSubAccountUId");
                        VodUtility.removePref(activity, "lastSubAccountConfirmTime");
                        activity.setResult(3);
                        activity.finish();
                    }

                } else {
                    // A failed list fetch shows the service error alert with the stored device detail and
                    // does not finish.
                    activity.setResult(2);
                    VodAlert.getInstance().showServiceErrorWithCancel(activity, WelcomePageActivity.getDeviceAppDetail(activity), true);
                }
            }
        }
    }

    public static class SubAccountIconAndWordingHandler extends Handler {

        public WeakReference activityRef;

        public SubAccountIconAndWordingHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Stores icon and wording only for a 5000 reply; the startup chain neither waits for
            // this nor depends on it.
            if (null == activityRef || null == activityRef.get()) {
                return;
            }

            WelcomePageActivity activity = (WelcomePageActivity)activityRef.get();

            if (null != activity && msg.what == 5000) {
                SubAccountIconAndWording result = (SubAccountIconAndWording)msg.obj;
                SubAccountUtility.Companion subAccountUtility = SubAccountUtility.Companion;
                subAccountUtility.setIconAndWording(result);
            }
        }
    }


    public static class TwmLogoutHandler extends Handler {

        public WeakReference activityRef;

        public TwmLogoutHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Used by the forced-logout dialog. Any message logs out and finishes, and this
            // handler sets no result of its own.
            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity)activityRef.get();

                invokeLogout(activity);

                activity.finish();

                super.handleMessage(msg);
            }
        }
    }

    public static class FindGroupWordingHandler extends Handler {
        public WeakReference activityRef;

        public FindGroupWordingHandler(WelcomePageActivity activity){
            activityRef= new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (null != activityRef && null != activityRef.get()) {
                WelcomePageActivity activity = (WelcomePageActivity) activityRef.get();

                boolean loadOK = false;
                // The title defaults to welcome_page_text and the content to an empty string; only
                // a notice replaces them.
                String title = activity.getString(R.string.welcome_page_text);
                String content = "";

                if (msg.what == 5000) {
                    GroupWording result = (GroupWording)msg.obj;

                    // A null result or a nonzero error code counts as failure. It is shown with the
                    // default title and empty content.
                    if (null != result && result.getErrorCode() == 0) {
                        loadOK = true;

                        if (!TextUtils.isEmpty(result.getApiVersion())) {
                            // An empty apiVersion leaves the library's current value in place.
                            LibApplication.setApiVersion(result.getApiVersion());
                        }

                        // The wording is stored before the notice test, so a reply carrying a
                        // notice is still kept.
                        TwmApplication.setGroupWording(result);

                        // A non-empty notice title or content is treated as a notice. It is shown as the title
                        // and content, and the activity finishes on OK instead of going on.
                        if (result.getNoticeContent().isEmpty() && result.getNoticeTitle().isEmpty()) {
                            // The TWIP check starts before groupWordingLoaded is set. Both happen
                            // inside this one main-thread message, so onStart cannot run between
                            // them.
                            WelcomePageActivity.invokeCheckTwipAndDevice(activity);

                            WelcomePageActivity.setGroupWordingLoaded(activity, true);
                        } else {
                            title = result.getNoticeTitle();
                            content = result.getNoticeContent();

                            loadOK = false;
                        }
                    }

                }

                // Every case that does not go on sets result 2 and shows a titled dialog. Its
                // button dismisses the dialog if the activity is not finishing, then always
                // finishes.
                if (!loadOK) {
                    activity.setResult(2);
                    VodAlert.getInstance()
                            .showTitledDialog(activity, title, content, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (!activity.isFinishing() && null != dialog) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            Timber.d(e);
                                        }
                                    }

                                    activity.finish();
                                }
                            });
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Fetches the channel blacklist in the background; the TWIP handler starts it after a passing
     * check.
     */
    public class CheckMultiChannelBlacklistThread extends Thread {

        public CheckMultiChannelBlacklistThread() {
        }

        @Override
        public void run() {

            super.run();

            try {

                if (null == WelcomePageActivity.getActivityContext(WelcomePageActivity.this)
                        || ((Activity) WelcomePageActivity.getActivityContext(WelcomePageActivity.this)).isFinishing()) {
                    return;
                }

                String dmsId = VodUtility.getPrefString(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), "dmsId");

                dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;

                String deviceType = "Handset";

                if (WelcomePageActivity.getActivityContext(WelcomePageActivity.this).getResources().getBoolean(R.bool.is_tablet_layout)) {
                    deviceType = "Tablet";
                }

                // The result goes into the static TwmApplication.blacklistData. Failures are only logged and
                // never reach the UI.
                TwmApplication.blacklistData = twmGwDaoImpl.getInstance().getChannelBlacklist(deviceType, "android", dmsId);

            } catch (Exception e) {
                Timber.d(e);
            }
        }
    }

    /**
     * Posted from menuHandler; writes the fetched top-menu list through saveUxMenuList on the main
     * thread.
     */
    public class SaveObjectFileRunnable implements Runnable {

        public UxMenuList menuList;

        public SaveObjectFileRunnable(UxMenuList menuList) {
            this.menuList = menuList;
        }

        @Override
        public void run() {
            VodUtility.saveUxMenuList(WelcomePageActivity.getActivityContext(WelcomePageActivity.this), menuList);
        }
    }


}
