/*
 * Twm is the app's main screen: it hosts the side drawer, the header and toolbar, and the page
 * area run by CanvasMgr, and it decides where the user goes at startup. onCreate parses launch
 * extras into the pending deep-link fields, then either starts LivePlayBackActivity2 (request
 * 1008) or calls startApp, which sets up Cast and opens WelcomePageActivity (request 1001) once an
 * FCM token exists. onActivityResult reacts to those screens and to login (1002), and both paths
 * end in processPendingRoute. processPendingRoute loads menus and the inbox, opens any pending
 * link, live channel or YouTube id, shows OpenDoor or a daily greeting, and then resets the
 * pending fields. Background threads post Messages whose what is 5000 on success and 5001
 * otherwise; the static handler classes hold the activity through WeakReferences, and Cast
 * listeners are registered in onResume and removed in onPause.
 */
package com.ixvinix.myVideo;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Picasso;
import com.ixvinix.activity.AppDeepLink;
import com.ixvinix.activity.ChromecastDeepLink;
import com.ixvinix.activity.FbDeepLink;
import com.ixvinix.activity.LivePlayBackActivity2;
import com.ixvinix.activity.LoginPageActivity;
import com.ixvinix.activity.SubAccountActivity;
import com.ixvinix.activity.UxDeepLink;
import com.ixvinix.activity.WebLaunchPageActivity;
import com.ixvinix.activity.WelcomePageActivity;
import com.ixvinix.alert.PriceListAlert2;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.control.LeftMenuControl;
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate;
import com.ixvinix.delegate.FindRegisterActivityEntryDelegate;
import com.ixvinix.delegate.FindUxSideMenuDelegate;
import com.ixvinix.delegate.PlayLiveVideoFlowByCastDelegate;
import androidx.activity.EdgeToEdge;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.fragment.BaseFragment;
import com.ixvinix.fragment.CorePlayBackDialogFragment;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.fragment.MetaPageFragment;
import com.ixvinix.fragment.RentListPageFragment2;
import com.ixvinix.lantaLiaPlayer.PlayerFlow;
import com.ixvinix.install.referrer.viewmodel.InstallReferrerViewModel;
import com.ixvinix.listener.FragmentListener;
import com.ixvinix.login.ForgetMMFlow;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.manager.FindBundleVideoList4Mgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.ScreenMonitorManager;
import com.ixvinix.model.CastConnectoinModel;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.model.CastRouteModel;
import com.ixvinix.model.CheckRootAndTwpIpModel;
import com.ixvinix.model.FindInboxUnreadCountModel;
import com.ixvinix.model.FindMyVideoPropertiesAndDefaultPayTypeModel;
import com.ixvinix.model.FindRegisterActivityEntryModel;
import com.ixvinix.model.FindUxSideMenuModel;
import com.ixvinix.model.InsertClientLogModel;
import com.ixvinix.model.LinePayModel;
import com.ixvinix.model.LivePlayModel;
import com.ixvinix.opendoor.extension.GroupWordingKt;
import com.ixvinix.opendoor.presentation.fragment.OpenDoorFragment;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.pt.adp.idgraph.IDGraphTracker;
import com.ixvinix.receiver.NetworkChangeReceiver;
import com.ixvinix.user.presentation.activity.UserActivity;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.ChangeSubAccountThread;
import com.ixvinix.utility.PlayerUtility;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.VOD_lib.domain.LiveLoginSetting;
import com.solnonia.VOD_lib.domain.LiveSwitchData;
import com.solnonia.VOD_lib.domain.MyVideoListCountData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.RegisterActivityEntry;
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.AnnounceData;
import com.solnonia.csg_lib.domain.AnnounceDatas;
import com.solnonia.logservice.LogService;
import com.solnonia.tv.domain.LoginData;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxMenuList;
import com.solnonia.ux.domain.UxVideoPanel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.android.compat.ViewModelCompat;

/**
 * Fragments shown by CanvasMgr reach this activity through the FragmentListener callbacks below
 * (onPlayRequested, onShareRequested, onEpisodeOpened and the rest), which open players, dialogs
 * or deep links on their behalf.
 */
public class Twm extends AppCompatActivity implements FragmentListener {
    /**
     * Static handle on the live instance: onCreate finishes any earlier instance before storing
     * itself here, onNewIntent stores it again, and the Cast state runnables check it before
     * touching the route button.
     */
    public static Twm currentInstance;
    /**
     * Filled through the static setter while this screen may be paused; onResume hands it to
     * LinePayModel.linePayResult and clears it, and onNewIntent and onDestroy drop it unhandled.
     */
    public static String pendingLinePayResult;
    public boolean ignoreOpenDoorOfApp = false; //主動略過 OpenDoor, true:忽略, false:不忽略
    /**
     * Read only when the welcome page returns result 3: if set, it is cleared and login continues
     * without opening a sub-account list; request 1008 with result 401 can set it from the
     * returned extras.
     */
    public boolean ignoreSelSubAccount = false; //略過選子帳號流程, true:不顯示子帳號畫面, false:選子帳號
    /**
     * Set by onLoginDialogConfirmed before login starts; openLivePlayback clears it and opens the
     * live page, while a failed or cancelled login (results 2, 3 and 4) clears it without opening
     * anything.
     */
    public boolean pendingLivePlay = false; //登入後是否開直播, true:開直播, false:不開

    /**
     * Set by promptRelogin; processPendingRoute treats it as a reason to skip OpenDoor, and at its
     * end clears it and calls startLogin, so the login screen follows the reloaded menus.
     */
    public boolean pendingLoginCheck = false;

    // 從促銷頁登入, 及該促銷的網址
    public boolean loginFromPromotion = false;
    public String promotionUrl = null;

    /**
     * The only dialog tracked here, created by showLoginDialog; dismissAlertDialog closes it and
     * drops the reference only while it is showing, and runs from showLoginDialog, onStop and
     * onDestroy.
     */
    public AlertDialog alertDialog = null;

    // FCM Token
    public final InitFcmTokenHandler fcmTokenHandler = new InitFcmTokenHandler(this);

    /**
     * afterLogin records here whether the second canvas was active; FindUxTopMenuHandler resumes
     * that canvas and clears the flag after routing, and loadMainContent resets all canvases while
     * the flag is false.
     */
    public boolean canvasShowing = false;

    /**
     * Used only when login returns result 1 for an account whose type is not "1"; unlike
     * FindUxTopMenuHandler it calls loadMainContent, so no deep link, OpenDoor or greeting runs on
     * that path.
     */
    public final FindUxTopMenuHandler2 topMenuHandler = new FindUxTopMenuHandler2(this);

    // 登出後重新讀取選單
    public Handler welcomeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Order matters: logout clears login and Cast data first, resetAfterLogout clears the
            // utility state, and only then is the top menu fetched again; its
            // FindUxTopMenuHandler(false) calls processPendingRoute once the menu arrives.
            try {
                logout();

                VodUtility.resetAfterLogout();
                new WelcomePageActivity.FindUxTopMenuThread(Twm.this, new FindUxTopMenuHandler(false, Twm.this)).start();
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        }
    };
    /**
     * Every call into VodUtility, VodAlert and the models uses this field; onNewIntent assigns it
     * again, and many callbacks cast it to Activity to check isFinishing.
     */
    public Context context = this;
    // Main Layout
    public RelativeLayout rootLayout = null;
    public DrawerLayout drawerLayout = null;

    public LeftMenuControl leftMenuControl = null;

    public RelativeLayout headerLayout = null;
    public RelativeLayout bannerLayout = null;

    // Toolbar
    public RelativeLayout toolbarLayout = null;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView profileImage = null;
    public TextView actionText = null;
    public ImageButton backButton = null;

    // Header
    public TextView menuLabel = null;
    public TextView subtitleText = null;
    public CastRouteButton castRouteButton = null;
    public IntroductoryOverlay castOverlay;

    // PromoBanner
    public RelativeLayout promoLayout = null;
    public TextView nameText = null;
    public TextView infoText = null;
    public TextView balanceText = null;
    public TextView actionButtonText = null;

    /**
     * onResume checks this flag: when true it clears it and reloads content
     * (processPendingRoute(true) for account type "1", otherwise a fresh top-menu fetch), then
     * handles any pending deep link.
     */
    public boolean needsRefresh = false;
    public boolean skipNextResume = false;
    public boolean purchaseFlowDone = false;

    // Deep Link Handling
    public boolean skipDeepLinkHandling = false;
    /**
     * The four deep-link fields travel together: they are filled from launch extras, the install
     * referrer or setPendingDeepLink, consumed by processPendingRoute, onResume or onNewIntent,
     * and reset to null, "init", "" and false. A type of "init" means the link is opened as is,
     * without the uid or login checks.
     */
    public String pendingDeepLink = null;
    public String deepLinkType = "init";
    public String deepLinkUid = null;
    public boolean deepLinkIsFree = false;

    // Startup
    public boolean firstStart = false;
    /**
     * Created once by registerNetworkReceiver and registered on every onResume; onPause
     * unregisters it inside a try, because unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    public NetworkChangeReceiver networkReceiver;

    public WebViewTransfer2 webViewTransfer = null;

    // Threads & Models
    public FindUxSideMenuModel sideMenuModel = null;
    public FindInboxUnreadCountModel inboxModel = null;
    public FindRegisterActivityEntryModel registerEntryModel = null;
    public DownLoadApi2 downloadApi;
    public AnnounceData importantAnnounce = null;
    public boolean showAnnounceAlert = false;
    /**
     * Shared by the list query and the important-announcement query, so it refers only to the most
     * recently started thread.
     */
    public QueryAnnounceThread queryAnnounceThread;
    public String channelIdForLive = null;
    public String youtubeIdForPlay = null;
    public boolean isFromPortal = false;
    public boolean isFromFcm = false;
    public boolean isTablet = false;
    public int counter = 0;
    public PriceListAlert2 priceListAlert = null;
    /**
     * cancelListCountThread sets this thread's cancelled flag; the thread checks the flag only
     * just before posting, so the handler's removeCallbacksAndMessages also drops results that are
     * already queued.
     */
    public FindMyVideoListCountThread listCountThread;
    public FindMyVideoListCountHandler listCountHandler = new FindMyVideoListCountHandler(this);
    public MyVideoListCountData listCountData = null;
    /**
     * A single Runnable instance, so showDailyGreeting can cancel an earlier 3-second hide with
     * removeCallbacks before scheduling a new one.
     */
    public final Runnable hideHomeTipRunnable = () -> hideHomeTip();

    // Call State
    public TelephonyManager telephonyManager;
    public Check5gTelephonyCallback telephonyCallback5g;
    private ExecutorService telephonyExecutor;

    // Sub Account
    public SubAccountAndIconHandler subAccountHandler;

    //Cast
    public final CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int newState) {
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                CastRouteManager.getInstance().markInitialized(context);
                showCastIntroOverlay();
                if (CastRouteManager.getInstance().getRouteButton() != null) {
                    CastRouteManager.getInstance().getRouteButton().post(() -> {
                        try {
                            if (currentInstance != null && !currentInstance.isFinishing() && CastRouteManager.getInstance().getRouteButton() != null) {
                                CastRouteManager.getInstance().getRouteButton().setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.e("Twm", Log.getStackTraceString(e));
                        }
                    });
                }
            } else if (CastRouteManager.getInstance().getRouteButton() != null) {
                CastRouteManager.getInstance().getRouteButton().post(() -> {
                    try {
                        if (currentInstance != null && !currentInstance.isFinishing() && CastRouteManager.getInstance().getRouteButton() != null) {
                            CastRouteManager.getInstance().getRouteButton().setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Twm", Log.getStackTraceString(e));
                    }
                });
            }
        }
    };
    /**
     * One listener shared by startApp, which replays onSessionResumed for an already connected
     * session, registerCastListeners, onDismiss and onRetry, which hand it to
     * CastConnectionManager.
     */
    public final SessionManagerListener<CastSession> castSessionListener =
            new CastSessionManagerListener();

    // 公告清單
    public Handler announceListHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (isFinishing()) {
                return;
            }
            if (message.what == 5000) {
                AnnounceDatas announceDatas = (AnnounceDatas) message.obj;
                // totalRecords comes from the server response while the loop walks the list
                // actually returned. Example: totalRecords 5 with 5 entries, 3 marked "Y", gives
                // readCount 3 and allAnnouncesRead false; 5 of 5 read gives true.
                int totalCount = announceDatas.getTotalRecords();
                String savedAnnounceId;
                if (VodUtility.getPrefString(context, "importantAnnounceId") != null) {
                    savedAnnounceId = VodUtility.getPrefString(context, "importantAnnounceId");
                } else {
                    savedAnnounceId = null;
                }
                int readCount = 0;
                String importantAnnounceId = null;
                for (int i = 0; i < announceDatas.getAnnounces().size(); i++) {
                    AnnounceData item = announceDatas.getAnnounces().get(i);
                    if (item.getHasRead() != null && item.getHasRead().equalsIgnoreCase("Y")) {
                        readCount++;
                    }
                    // Only the first entry with a non-empty VIP image URL is chosen, because the
                    // id is taken only while importantAnnounceId is still empty.
                    if (!TextUtils.isEmpty(item.getVipImgUrl()) && TextUtils.isEmpty(importantAnnounceId)) {
                        importantAnnounceId = item.getId();
                    }
                }
                // The important announcement is fetched only if its id differs from the one stored
                // in preferences, or none is stored. Example: stored "A1" and found "A1" starts no
                // query; found "A2" queries "A2" with both flags "Y", and the reply goes to
                // importantAnnounceHandler.
                if (!TextUtils.isEmpty(importantAnnounceId)) {
                    if (!TextUtils.isEmpty(savedAnnounceId)) {
                        if (!importantAnnounceId.equalsIgnoreCase(savedAnnounceId)) {
                            queryAnnounceThread = new QueryAnnounceThread(importantAnnounceHandler, importantAnnounceId, "Y", "Y", null, null, null, null);
                            queryAnnounceThread.start();
                        }
                    } else {
                        queryAnnounceThread = new QueryAnnounceThread(importantAnnounceHandler, importantAnnounceId, "Y", "Y", null, null, null, null);
                        queryAnnounceThread.start();
                    }
                }
                if (readCount < totalCount) {
                    VodUtility.setPrefBoolean(context, "allAnnouncesRead", false);
                } else {
                    VodUtility.setPrefBoolean(context, "allAnnouncesRead", true);
                }
                VodUtility.setPrefInt(context, "announcesReadCount", readCount);
                // setSkipNextResume is called with true once the list has been processed.
                setSkipNextResume(true);
            } else {
                Object obj = message.obj;
                // Failures reach the user only when the thread stored a returnException; a null
                // result or any other exception type is dropped silently.
                if (obj != null && obj instanceof returnException) {
                    VodAlert.getInstance().showErrorDialog(context, (returnException) message.obj);
                }
            }
            super.handleMessage(message);
        }
    };

    // 重要公告
    public Handler importantAnnounceHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (isFinishing()) {
                return;
            }
            if (message.what == 5000) {
                AnnounceDatas announceDatas = (AnnounceDatas) message.obj;
                // Takes the first announcement with a non-null VIP image URL, but only while
                // importantAnnounce is null; the field is not reset in this class, so a value kept
                // from an earlier reply is not replaced.
                for (int i = 0; i < announceDatas.getAnnounces().size(); i++) {
                    if (announceDatas.getAnnounces().get(i).getVipImgUrl() != null && importantAnnounce == null) {
                        importantAnnounce = announceDatas.getAnnounces().get(i);
                    }
                }
                String title = "";
                String content;
                String announceId;
                if (importantAnnounce != null) {
                    TwmApplication application = (TwmApplication) getApplication();
                    if (application.getAnnounceData() == null) {
                        application.setAnnounceData(importantAnnounce);
                        // Saving the id in preferences is what stops announceListHandler from
                        // querying this announcement again on a later load.
                        VodUtility.setPrefString(context, "importantAnnounceId", importantAnnounce.getId());
                        showAnnounceAlert = true;
                        title = importantAnnounce.getTitle();
                        content = importantAnnounce.getContent();
                        announceId = importantAnnounce.getId();
                    } else if (!application.getAnnounceData().getId()
                            .equalsIgnoreCase(importantAnnounce.getId())) {
                        application.setAnnounceData(importantAnnounce);
                        VodUtility.setPrefString(context, "importantAnnounceId", importantAnnounce.getId());
                        showAnnounceAlert = true;
                        title = importantAnnounce.getTitle();
                        content = importantAnnounce.getContent();
                        announceId = importantAnnounce.getId();
                    } else {
                        showAnnounceAlert = false;
                        content = "";
                        announceId = "";
                    }
                } else {
                    content = "";
                    announceId = "";
                }
                // An empty title falls back to the default alert title; showImportantAnnounce then
                // shows the dialog only if showAnnounceAlert is true.
                String alertTitle = TextUtils.isEmpty(title) ? context.getString(R.string.twm_alert_title) : title;
                showImportantAnnounce(alertTitle, content, announceId);
            } else {
                Object obj = message.obj;
                if (obj != null && obj instanceof returnException) {
                    VodAlert.getInstance().showErrorDialog(context, (returnException) message.obj);
                }
            }
            super.handleMessage(message);
        }
    };

    public CallbackManager facebookCallbackManager = null;

    /**
     * Static so that code outside this screen can leave a LinePay result; onResume consumes it.
     */
    public static void setPendingLinePayResult(String result) {
        pendingLinePayResult = result;
    }

    public WebViewTransfer getWebViewTransfer() {
        return webViewTransfer;
    }

    /**
     * Runs the startup sequence: shared services, device checks, launch extras, the choice between
     * the live page and startApp, and the install-referrer observer. The two device-check early
     * returns skip everything after them, including the Facebook manager, sub-account handler and
     * routing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge is enabled before the layout is set; initViews then pads rootLayout by the
        // system-bar and cutout insets.
        EdgeToEdge.enable(this);

        setContentView(R.layout.activitymain);

        VodUtility.initVod(this);

        // 取得 FCM Token
        VodUtility.initFcmToken(this, null);

        // Logging
        FirebaseManager.logEvent(context.getString(R.string.gcm_receiver_event_name), new Bundle());

        // 設定裝置屬性
        isTablet = ContextKt.isTablet(context);

        // Call State
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // Finishes a leftover live page and any older Twm before this instance takes over
        // currentInstance, so static users of that field reach this screen.
        try {
            Activity liveActivity = LivePlayBackActivity2.instance;
            if (liveActivity != null) {
                liveActivity.finish();
                LivePlayBackActivity2.instance = null;
            }

            if (currentInstance != null) {
                currentInstance.finish();
                currentInstance = null;
            }
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }

        // IdGraph Initialization
        try {
            IDGraphTracker.getInstance().init(this, "YOUR_IDGRAPH_APP_ID", false);
            IDGraphTracker.getInstance().reportTrackLog();
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }

        currentInstance = this;

        // The download API is an application-wide singleton built on the application context, but
        // it is initialised with this activity, and onDestroy releases it.
        downloadApi = DownLoadApi2.Companion.getInstance(context.getApplicationContext());
        downloadApi.initialize(currentInstance);

        // Create UI
        initViews();

        VodUtility.currentPage = 0;
        // 紀錄資訊
        FirebaseManager.logScreenViewWithUser(getString(R.string.firebase_screen_name_main), "Twm", this);

        // On ARMv6 hardware the method logs "armV6", shows a dialog and stops; no UI routing or
        // Cast setup follows.
        if (VodUtility.isArmV6Device()) {
            // 紀錄 Client AppLog
            new InsertClientLogModel(context, "armV6");

            // 您所使用的手機, 硬體太舊 , 無法支援多媒體播放及相關功能
            VodAlert.getInstance().showTitledFinishDialog(context);

            return;
        }

        // A non-empty string from initDevice means the device check failed: it is logged as
        // "root", and for a logged-in user a dialog shows and startup stops, while a logged-out
        // user continues.
        VodUtility.removePref(context, "devRegistryId");

        PlayerUtility.reset();

        VodUtility.setDeviceChecked(context, false);
        final String initDevice = PlayerUtility.initDevice(context);
        if (!TextUtils.isEmpty(initDevice)) {

            // 紀錄 Client LOG
            new InsertClientLogModel(context, "root");

            if (VodUtility.isLoggedIn(context)) {
                // 您所使用的手機已被破解，為您的個資安全著想，將關閉影音內容功能
                VodAlert.getInstance().showRootedDeviceDialog(context, initDevice, Boolean.TRUE);
                return;
            }
        }

        VodUtility.initDeviceInfo(context);

        facebookCallbackManager = CallbackManager.Factory.create();

        // Only one of three extras is honoured, in this order: GcmDataKey (a notification or deep
        // link), then youtubeId, then channelId.
        if (getIntent() != null && getIntent().getExtras() != null) {
            BaseBundle bundle = VodUtility.getIntentExtras(this);

            if (bundle.containsKey("GcmDataKey")) {
                pendingDeepLink = bundle.getString("GcmDataKey");

                // deepLinkData stays "false" unless a deeplink, uxdeeplink or fbdeeplink value was
                // read; "false" marks the launch as coming from a notification and logs the click.
                // Example: extras with GcmDataKey and fbdeeplink "x" set deepLinkType "fbdeeplink"
                // and log nothing; GcmDataKey alone logs a NOTIFY action.
                String deepLinkData = "false";
                try {
                    if (bundle.containsKey("deeplink")) {
                        deepLinkData = bundle.getString("deeplink");
                    } else if (bundle.containsKey("uxdeeplink")) {
                        deepLinkData = bundle.getString("uxdeeplink");
                        deepLinkUid = bundle.getString("uid");
                        deepLinkType = "uxdeeplink";
                    } else if (bundle.containsKey("WebLaunchPage")) {
                        deepLinkUid = bundle.getString("uid");
                        deepLinkIsFree = bundle.getBoolean("isFree");
                        deepLinkType = "WebLaunchPage";
                        deepLinkData = "false";
                    } else if (bundle.containsKey("fbdeeplink")) {
                        deepLinkData = bundle.getString("fbdeeplink");
                        deepLinkType = "fbdeeplink";
                    } else if (bundle.containsKey("appDeepLink")) {
                        deepLinkData = "false";
                    } else if (bundle.containsKey("lineDeepLink")) {
                        LinePayModel.linePayResult(this, pendingDeepLink);
                        deepLinkData = "false";
                    } else {
                        deepLinkData = "false";
                    }
                } catch (Exception ex) {
                    Log.e("Twm", Log.getStackTraceString(ex));
                }

                if ("false".equalsIgnoreCase(deepLinkData)) {
                    ((TwmApplication) getApplicationContext()).setFromNotification(true);
                    ((TwmApplication) getApplicationContext()).setNotificationData(pendingDeepLink);

                    // Firebase
                    String notId = bundle.getString("GcmNotId");
                    FirebaseManager.logActionEvent("Click", getString(R.string.gcmnotificationreceiver_event_name)
                            , getString(R.string.gcmnotificationreceiver_label, notId));
                    VodUtility.sendActionLog(context, "NOTIFY", notId);
                }

                // An empty GcmDataKey clears every deep-link field, so processPendingRoute later
                // sees no link.
                if (TextUtils.isEmpty(pendingDeepLink)) {
                    pendingDeepLink = null;
                    deepLinkType = "init";
                    deepLinkUid = "";
                    deepLinkIsFree = false;
                }

                isFromFcm = bundle.getBoolean("isFromFcm", false);
            } else if (bundle.containsKey("youtubeId")) {
                youtubeIdForPlay = bundle.getString("youtubeId");
                if (TextUtils.isEmpty(youtubeIdForPlay)) {
                    youtubeIdForPlay = null;
                }
                if (bundle.containsKey("IsFromPortal")) {
                    isFromPortal = bundle.getBoolean("IsFromPortal");
                }
            } else if (bundle.containsKey("channelId")) {
                channelIdForLive = bundle.getString("channelId");
                if (TextUtils.isEmpty(channelIdForLive)) {
                    channelIdForLive = null;
                }
                if (bundle.containsKey("IsFromPortal")) {
                    isFromPortal = bundle.getBoolean("IsFromPortal");
                }
            }
        }

        if (VodUtility.hasAppUpdate(context)) {
            FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_update_true), null);
        } else {
            FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_update_false), null);
        }

        // Makes the first onStart skip refreshOnStart; continueAfterLogin clears it.
        firstStart = true;

        TwmApplication.liveSwitchData = null;
        TwmApplication.keystoreStatus = "";

        subAccountHandler = new SubAccountAndIconHandler(currentInstance);

        // When isTermsAccepted is true the live page opens first with request 1008; its result
        // (cancel, 306 or 401) decides whether startApp runs. The LivePlay:main and lp:main links
        // only add the ignoreOpenDoorOfLivePage extra.
        if (VodUtility.isTermsAccepted(context)) {
            try {
                Intent newIntent;

                if (!TextUtils.isEmpty(pendingDeepLink)
                        && (pendingDeepLink.equalsIgnoreCase("LivePlay:main")
                        || pendingDeepLink.equalsIgnoreCase("lp:main"))) {
                    newIntent = new Intent(context, LivePlayBackActivity2.class);
                    newIntent.putExtra("ignoreOpenDoorOfLivePage", true);
                } else {
                    newIntent = new Intent(context, LivePlayBackActivity2.class);
                }
                startActivityForResult(newIntent, 1008);
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        } else {
            startApp();
        }

        // The referrer deep link arrives asynchronously and only overwrites pendingDeepLink when
        // it is non-empty; it is acted on by the next processPendingRoute or onResume refresh.
        InstallReferrerViewModel installReferrerViewModel =
                ViewModelCompat.getViewModel(this, InstallReferrerViewModel.class);

        installReferrerViewModel.getDeepLinkLiveData().observe(this, deepLinkValue -> applyReferrerDeepLink(deepLinkValue));

        installReferrerViewModel.fetchReferrer();
    }

    private void clearCastOnLogout() {
        CastConnectoinModel.getInstance().onLogout();
        CastRouteModel.getInstance().onLogout();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Binds the drawer, header, toolbar and canvas views. Most setters below return early while
     * their view is still null, so they do nothing before this runs; setToolbarIcons and
     * setMenuLabelClickListener have no such check.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        // 內容避開系統列與瀏海
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        drawerLayout = rootLayout.findViewById(R.id.drawer_layout);
        // Each opening of the drawer reloads sub-accounts, whose reply refreshes the video-list
        // counts and the menu adapter, logs an "MN" action and refreshes the register-activity
        // header entry.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                SubAccountUtility.Companion.loadSubAccounts(context, subAccountHandler);
                VodUtility.sendActionLog(context, "MN", "");
                loadRegisterActivityEntry();
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        View menuButton = findViewById(R.id.menu_button);
        headerLayout = ((LinearLayout) drawerLayout.findViewById(R.id.twm_view)).findViewById(R.id.main_overlay_layout);
        toolbarLayout = headerLayout.findViewById(R.id.toolbar_layout);
        menuButton.setOnClickListener(v -> onMenuClicked(v));
        leftIcon = toolbarLayout.findViewById(R.id.left_icon);
        leftIcon.setOnClickListener(v -> onAvatarClicked(v));
        rightIcon = toolbarLayout.findViewById(R.id.right_icon);
        profileImage = toolbarLayout.findViewById(R.id.profile_image);
        actionText = headerLayout.findViewById(R.id.action_text);
        balanceText = headerLayout.findViewById(R.id.balance_text);
        backButton = headerLayout.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> onBackClicked(v));
        menuLabel = headerLayout.findViewById(R.id.menu_label);
        subtitleText = headerLayout.findViewById(R.id.subtitle_text);
        promoLayout = headerLayout.findViewById(R.id.mail_header);
        nameText = headerLayout.findViewById(R.id.name_text);
        infoText = headerLayout.findViewById(R.id.info_text);
        actionButtonText = headerLayout.findViewById(R.id.action_button_text);
        RelativeLayout canvasLayout = drawerLayout.findViewById(R.id.canvas_layout);
        bannerLayout = canvasLayout.findViewById(R.id.banner_layout);
        CanvasMgr.getInstance().init(context, canvasLayout, isTablet);
        // The title bar follows the page in front as pages are opened and closed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> VodUtility.refreshTitleBar(context));
    }

    /**
     * Replaces any dialog already tracked in alertDialog. Confirming marks a live play as pending
     * and opens login with request 1002; cancelling does nothing.
     */
    private void showLoginDialog() {
        if (isFinishing()) {
            return;
        }
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(context).setTitle(R.string.twm_title).setMessage(R.string.twm_message)
                .setNegativeButton(R.string.twm_cancel, (dialog, which) -> {
                })
                .setPositiveButton(R.string.twm_confirm, (dialog, which) -> onLoginDialogConfirmed(dialog, which))
                .create();
        alertDialog.show();
    }

    public void setProfileImageVisible(boolean visible) {
        if (profileImage == null)
            return;

        if (visible) {
            profileImage.setVisibility(View.VISIBLE);
        } else {
            profileImage.setVisibility(View.GONE);
        }
    }

    public void hideHeaderAndBanner() {
        if (headerLayout != null)
            headerLayout.setVisibility(View.GONE);

        final View banner = findViewById(R.id.activitymain_banner);
        if (banner != null)
            banner.setVisibility(View.GONE);
    }

    /**
     * Hiding disables the button and greys it out, but makes it INVISIBLE only on a tablet with no
     * logged-in user; in every other case it stays on screen, disabled. The listener is set either
     * way.
     */
    public void setActionButton(boolean visible, View.OnClickListener clickListener) {
        if (actionButtonText == null)
            return;

        if (visible) {
            actionButtonText.setTextColor(ContextCompat.getColor(context, R.color.white));
            actionButtonText.setVisibility(View.VISIBLE);
            actionButtonText.setEnabled(true);
        } else {
            if (isTablet && !VodUtility.isLoggedIn(context)) {
                actionButtonText.setVisibility(View.INVISIBLE);
            }
            actionButtonText.setTextColor(ContextCompat.getColor(context, R.color.gray9b));
            actionButtonText.setEnabled(false);
        }

        actionButtonText.setOnClickListener(clickListener);
    }

    public final void initCast() {
        CastUtility.isPlayServicesAvailable((Activity) context, true);
    }

    public void setInfoText(boolean visible, String text) {
        if (infoText != null) {
            if (visible) {
                infoText.setVisibility(View.VISIBLE);
            } else {
                infoText.setVisibility(View.GONE);
            }

            if (text != null) {
                infoText.setText(text);
            }
        }
    }

    /**
     * Registers the button with CastRouteManager, the place castStateListener and
     * showCastIntroOverlay look for it, and wires it to the Cast route selector through the
     * application context.
     */
    public void setupCastRouteButton() {
        castRouteButton = findViewById(R.id.castRouteButton);

        CastRouteManager.getInstance().setCastRouteButton(castRouteButton);
        CastButtonFactory.setUpMediaRouteButton(TwmApplication.getInstance(), castRouteButton);
    }

    public void setPromoVisible(boolean visible) {
        if (promoLayout == null)
            return;

        if (visible) {
            promoLayout.setVisibility(View.VISIBLE);
        } else {
            promoLayout.setVisibility(View.GONE);
        }
    }

    public void startInsertClientAppLog() {
        // 紀錄 Client APP LOG
        new InsertClientAppLogThread().start();
    }

    // ---- 子帳號資訊
    public void setSubtitle(boolean visible, String text) {
        if (subtitleText == null)
            return;

        if (visible) {
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            subtitleText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(text)) {
            subtitleText.setText("");
            subtitleText.setSelected(false);
        } else {
            subtitleText.setText(text);
            subtitleText.setSelected(true);
        }
    }

    public void setNeedsRefresh(boolean value) {
        this.needsRefresh = value;
    }

    public void setLoginFromPromotion(boolean value) {
        this.loginFromPromotion = value;
    }

    public void setPromotionUrl(String url) {
        this.promotionUrl = url;
    }

    public void setCastRouteVisible(boolean visible, View.OnClickListener clickListener) {
        if (castRouteButton == null)
            return;

        if (visible) {
            castRouteButton.setVisibility(View.VISIBLE);
        } else {
            castRouteButton.setVisibility(View.GONE);
        }
    }

    public void setSkipNextResume(boolean value) {
        skipNextResume = value;

        if (skipNextResume) {
            skipNextResume = false;
        }
    }

    /**
     * Dismisses any earlier price-list alert first, so only one exists, then clears the pending
     * price-list and purchase flags; onFinish calls this, and onStart dismisses the alert after a
     * completed purchase.
     */
    public void showPriceListAlert() {
        dismissPriceListAlert();

        priceListAlert = new PriceListAlert2(context, rootLayout, null, "SVC", null, null);
        priceListAlert.show(null, null, null, "");

        VodUtility.pendingPriceList = false;
        VodUtility.pendingPurchase = false;
    }

    // true = 顯示中, false = 隱藏中
    public boolean isPriceListShowing() {
        if (priceListAlert != null)
            return priceListAlert.isShowing();

        return false;
    }

    public void setBackButtonVisible(boolean visible) {
        if (backButton == null)
            return;

        if (visible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: "3" shows the unread marker and "0" or "" hides it; the count is also passed to the
     * side menu.
     */
    public final void updateInboxBadge(String inboxCount) {
        // 未讀訊息圖示
        if (inboxCount.length() > 0 && !inboxCount.equals("0")) {
            setProfileImageVisible(true);
        } else {
            setProfileImageVisible(false);
        }

        if (leftMenuControl != null) {
            leftMenuControl.setAccountId(inboxCount);
        }
    }

    public void showHeaderAndBanner() {
        if (headerLayout != null)
            headerLayout.setVisibility(View.VISIBLE);

        final View banner = findViewById(R.id.activitymain_banner);
        if (banner != null)
            banner.setVisibility(View.VISIBLE);
    }

    /**
     * The drawer opens only when neither remote-control mode nor the video-action lock is set;
     * openMyRentPage turns remote-control mode on.
     */
    public final void onMenuClicked(View v) {
        if (!VodUtility.remoteControlMode && !VodUtility.videoActionLocked) {
            setDrawerOpen(true);
        } else {
            // 您無法對影片進行其他動作
            VodUtility.showToast(context, R.string.videoplayerview_cannot_action);
        }
    }

    public void setHeaderVisibleWithBanner(boolean hideBanner) {
        if (headerLayout != null)
            headerLayout.setVisibility(View.VISIBLE);

        final View banner = findViewById(R.id.activitymain_banner);
        if (banner != null) {
            if (hideBanner) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the avatar link from the group wording through the deep-link router; nothing happens
     * when the wording or its URL is missing.
     */
    public final void onAvatarClicked(View v) {
        if (isFinishing() || TwmApplication.getGroupWording() == null)
            return;

        String url = TwmApplication.getGroupWording().getAvatarLinkUrl();
        if (TextUtils.isEmpty(url))
            return;

        if (isFinishing())
            return;

        VodUtility.openDeepLink(context, url);
    }

    /**
     * The transfer object is created on first use and reused; onDestroy closes it.
     */
    public void openWebView(String url) {
        if (webViewTransfer == null)
            webViewTransfer = new WebViewTransfer2();

        webViewTransfer.open(context, url);
    }

    public final void onBackClicked(View v) {
        FirebaseManager.logActionEvent("Click", getString(R.string.event_content_key_variable), null);
        CanvasMgr.getInstance().handleBack();
    }

    /**
     * Only network availability is checked: with no network it shows the error dialog and starts
     * nothing, otherwise it logs the start and launches the activity with the given extras.
     */
    public void startActivityIfLoggedIn(Class<?> cls, Bundle bundle) {
        // 檢查網路
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        Intent intent = new Intent(context, cls).putExtras(bundle);
        VodUtility.logActivityStart(cls, bundle);
        startActivity(intent);
    }

    public void startActivityForResultIfLoggedIn(Class<?> cls, Bundle bundle, int requestCode) {
        // 檢查網路
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        Intent intent = new Intent(context, cls).putExtras(bundle);
        VodUtility.logActivityStart(cls, bundle);
        startActivityForResult(intent, requestCode);
    }

    /** Opens an older screen with no arguments (the older screens' form). */
    public void showActivity(Class<?> cls) {
        startActivityIfLoggedIn(cls, new Bundle());
    }

    /** Closes the older screens opened above the home tabs, back to this one. */
    public void clearActivityStack() {
        // With CLEAR_TOP and SINGLE_TOP the running Twm receives onNewIntent instead of being
        // recreated; that intent has no extras, so onNewIntent only resets the pending deep-link
        // fields.
        startActivity(new Intent(this, Twm.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public final void hideHomeTip() {
        if (isFinishing())
            return;

        RelativeLayout layout = findViewById(R.id.homePageViewXml_layout_preParent);
        layout.setVisibility(View.GONE);
    }

    public final void applyReferrerDeepLink(String deepLink) {
        if (!deepLink.isEmpty()) {
            pendingDeepLink = deepLink;
        }
    }

    /**
     * Cancels any count query still running before starting a new one, so only the newest reply
     * updates listCountData.
     */
    public final void reloadMyVideoList() {
        // 未拿到回應的 Thread 都停掉不等結果
        cancelListCountThread();

        // 取得我的影片所有類別的列表數量
        listCountThread = new FindMyVideoListCountThread();
        listCountThread.start();
    }

    /**
     * One-shot listener registered just before OpenDoorFragment is shown: it removes itself and
     * then shows the daily greeting, so the greeting follows the OpenDoor screen instead of
     * appearing over it.
     */
    public final void onDismissResult(String requestKey, Bundle bundle) {
        getSupportFragmentManager().clearFragmentResultListener("dismiss");

        showDailyGreeting();
    }

    /**
     * Runs on every onStart: binds the route button, checks Play services, and starts the
     * connection model when no Cast device is connected or the route model when one is.
     */
    public final void setupCastOnStart() {
        setupCastRouteButton();
        initCast();

        if (!CastConnectionManager.getInstance().isConnected()) {
            CastRouteManager.getInstance().resetSelector();

            CastConnectoinModel.getInstance().onStart();
        } else {
            CastRouteModel.getInstance().onStart();
        }

        CastMediaPlayerManager.getInstance().attachContext(context);
    }

    public final void onLoginDialogConfirmed(DialogInterface dialog, int id) {
        if (isFinishing())
            return;

        try {
            pendingLivePlay = true;

            startActivityForResult(new Intent(context, LoginPageActivity.class), 1002);
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Also clears messages from the current handler queue, so a reply already posted by a
     * cancelled thread is not applied.
     */
    public final void cancelListCountThread() {
        if (listCountThread != null) {
            listCountThread.cancelled = true;
        }

        listCountHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The same check as the tablet and core-playback variants, keyed on the phone live dialog's
     * tag; onUserLeaveHint uses these checks to choose which player enters picture-in-picture.
     */
    public boolean isLivePhoneDialogShowing() {
        Fragment frag = getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
        if (frag != null) {
            DialogFragment dialogFragment = (LivePlaybackPhoneDialogFragment) frag;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 完成登入後，若有待開直播則開啟直播頁
     */
    public void openLivePlayback() {
        // continueAfterLogin runs first and starts the menu, route and property loads; the live
        // page then opens only if a live play was pending, and the flag is cleared first so a
        // second call does not open it again.
        continueAfterLogin();

        if (pendingLivePlay) {
            pendingLivePlay = false;

            try {
                Intent newIntent = new Intent(context, LivePlayBackActivity2.class);
                newIntent.putExtra("ignoreOpenDoorOfLivePage", true);
                newIntent.putExtra("initializationCompleted", true);
                startActivityForResult(newIntent, 1008);
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        }
    }

    // Live Playback Tablet Dialog
    public boolean isLiveTabletDialogShowing() {
        Log.d(LivePlaybackDialogFragment.getFragmentTag(), "livePlaybackTabletDialogIsShowing");
        Fragment frag = getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag());
        if (frag != null) {
            DialogFragment dialogFragment = (LivePlaybackDialogFragment) frag;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a new LeftMenuControl on each menu load, after removing the old one's header.
     * Choosing a sub-account starts ChangeSubAccountThread, whose handler reloads menus; the
     * list-shown and list-hidden actions open UserActivity on tablets or SubAccountActivity with
     * request 1007 on phones.
     */
    public void setupLeftMenu(UxMenuList menuList) {
        if (leftMenuControl != null) {
            leftMenuControl.removeHeader();
        }

        final ListView lstRight = drawerLayout.findViewById(R.id.activitymain_lv_sidemenu_menu);

        leftMenuControl = new LeftMenuControl(context, isTablet);
        leftMenuControl.subAccountAction = new LeftMenuControl.OnSubAccountAction() {

            @Override
            public void onSubAccountSelected(final SubAccountList.SubAccountInfo subAccountInfo) {
                // Switching is skipped when the chosen entry has no uid; otherwise the org uid,
                // timestamp, device id and FCM token are sent with the target sub-account uid.
                if (subAccountInfo != null && !TextUtils.isEmpty(subAccountInfo.getSubAccountUid())) {
                    String orgUid = VodUtility.getUid(Twm.this);
                    String tstamp = VodUtility.getTimestamp(Twm.this);
                    String deviceId = VodUtility.getDeviceId(Twm.this);
                    // 切換子帳號
                    new ChangeSubAccountThread(orgUid, tstamp, subAccountInfo.getSubAccountUid(), deviceId, VodUtility.fcmToken, new ChangeSubAccountHandler(Twm.this)).start();
                }
            }

            @Override
            public void onSubAccountListShown() {
                if (isTablet) {
                    UserActivity.startForResult(Twm.this, R.id.tv_logout_topbar);
                    return;
                }
                // Phone 跳子帳號清單
                Intent intent = new Intent(Twm.this, SubAccountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.createAction());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
            }

            @Override
            public void onSubAccountListHidden() {
                if (isTablet) {
                    // Tablet 跳管理子帳號
                    UserActivity.startForResult(Twm.this, R.id.tv_account);
                    return;
                }
                // Phone 跳子帳號清單
                Intent intent = new Intent(Twm.this, SubAccountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListEditAction());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
            }
        };
        leftMenuControl.setListView(lstRight);

        // Update list
        if (leftMenuControl != null) {
            leftMenuControl.loadMenus(menuList);
        }
    }

    /**
     * Closes the drawer and logs out through welcomeHandler; pendingLoginCheck then makes the next
     * processPendingRoute open the login screen.
     */
    public void promptRelogin() {
        setDrawerOpen(false);
        VodAlert.getInstance().logoutAndClear(this, welcomeHandler);

        pendingLoginCheck = true;
    }

    // 強制登出
    public void logout() {
        // Does nothing once the screen is finishing. Otherwise it clears login and Cast state,
        // refreshes properties with no handler, so their result is not handled here, and shows a
        // success toast.
        if (context != null && !((Activity) context).isFinishing()) {
            // 清空使用者相關資料
            VodUtility.clearLoginData(context);
            // 清空 Cast 資訊
            clearCastOnLogout();

            new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, null);

            //您已登出成功
            Toast.makeText(context, getString(R.string.dialog_content_logout_success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The welcome page returns to onActivityResult under request 1001 and learns whether the
     * launch came from an FCM notification.
     */
    public final void openWelcomePage() {
        // 跳歡迎頁
        Intent intent = new Intent(context, WelcomePageActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFcm", isFromFcm);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * for VOD App first start
     */
    public final void startApp() {
        // Cast
        try {
            VodUtility.castContext = CastContext.getSharedInstance(this);

            CastMediaPlayerManager.getInstance().setContext(context);
            CastMediaPlayerManager.getInstance().bindViews(context, rootLayout);

            // Resume prefer session
            if ((VodUtility.castContext != null)
                    && (VodUtility.castContext.getSessionManager().getCurrentSession() != null)
                    && VodUtility.castContext.getSessionManager().getCurrentSession().isConnected()) {
                castSessionListener.onSessionResumed(VodUtility.castContext.getSessionManager().getCurrentCastSession(), false);
            }
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }

        VodUtility.remoteControlMode = false;

        // When isTermsAccepted is true the welcome page opens once an FCM token exists; with no
        // token yet, initFcmToken is given fcmTokenHandler, whose handleMessage opens the welcome
        // page later. Otherwise openMyRentPage runs instead.
        if (VodUtility.isTermsAccepted(context)) {
            if (!TextUtils.isEmpty(VodUtility.fcmToken)) {
                openWelcomePage();
            } else {
                // FCM Token 更新
                VodUtility.initFcmToken(this, fcmTokenHandler);
            }
        } else {
            openMyRentPage();
        }

        // From API 26 the log service is scheduled; below that any running LogService is stopped
        // and then started again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VodUtility.scheduleLogService(getApplicationContext());
        } else {
            if (VodUtility.isServiceRunning(context, "com.solnonia.logservice.LogService")) {
                stopService(new Intent(context, LogService.class));
            }
            startService(new Intent(context, LogService.class));
        }

        if (VodUtility.getSubAccountData(this) != null) {
            SubAccountUtility.Companion.setHasSubAccount(true);
        }
    }

    // Chromecast
    public final void unregisterCastListeners() {
        try {
            if (VodUtility.castContext != null) {
                VodUtility.castContext.removeCastStateListener(castStateListener);
                CastConnectionManager.getInstance().unregisterSessionListener();
            }
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }
    }

    /**
     * Needs a network connection. The root and IP check runs first; only onCheckPassed opens the
     * login screen with request 1002, while the other two outcomes show their own dialogs.
     */
    public void startLogin() {
        // 檢查網路
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }
        CheckRootAndTwpIpModel.getInstance().start(context, new CheckRootAndTwpIpDelegate() {
            @Override
            public void onCheckPassed(Context context, Object tag) {
                // Returns only when the callback's context is null and this screen has no usable
                // context either; in every other case login is started.
                if (context == null && (Twm.this.context == null || ((Activity) Twm.this.context).isFinishing())) {
                    return;
                }
                // 跳登入頁
                Intent intent = new Intent(Twm.this.context, LoginPageActivity.class);
                startActivityForResult(intent, 1002);
            }

            @Override
            public void onIpNotAllowed(Context context, Object tag) {
                VodAlert.getInstance().showCheckFailedDialog(context, Boolean.FALSE);
            }

            @Override
            public void onRooted(Context context, String message, Object tag) {
                VodAlert.getInstance().showRootedDeviceDialog(context, message, Boolean.FALSE);
            }

        }, null);
    }

    public void showReauthAlert() {
        // 您需要再次認證身分
        final String message = getString(R.string.dialog_content_mm_forget);
        VodAlert.getInstance().showMaterialRetryDialog(context, welcomeHandler, message);
    }

    /**
     * 點擊直播圖片
     */
    public void openLivePage() {
        if (context == null || isFinishing())
            return;

        pendingLivePlay = false;

        LiveSwitchData switchData = TwmApplication.liveSwitchData;
        if (switchData != null && "Y".equalsIgnoreCase(switchData.getLiveIsLogin())) {
            if (VodUtility.isLoggedIn(context)) {
                Intent newIntent = new Intent(context, LivePlayBackActivity2.class);
                newIntent.putExtra("ignoreOpenDoorOfLivePage", true);
                startActivityForResult(newIntent, 1008);
                return;
            }

            showLoginDialog();
            return;
        }
        Intent newIntent = new Intent(context, LivePlayBackActivity2.class);
        newIntent.putExtra("ignoreOpenDoorOfLivePage", true);
        startActivityForResult(newIntent, 1008);
    }

    /**
     * 判斷是否跳出訂閱提醒
     */
    public final void checkSubscribePrompt() {
        long target = VodUtility.getLastSubscribePromptTime(context);
        long current = System.currentTimeMillis();

        if (target == 0L) {
            // 第一次略過, 只記下時間點
            VodUtility.setLastSubscribePromptTime(context, current);
            return;
        }

        // 每三十天提醒一次
        if (Math.abs(current - target) / 1000L >= 2592000L) {
            VodAlert.getInstance().showNotificationSettingsDialog(context);
        }
    }

    /**
     * Releases the Cast player, the route button and both Cast models; onDestroy calls this.
     */
    public final void releaseCast() {
        CastMediaPlayerManager.getInstance().release2();
        CastRouteManager.getInstance().clearCastButton();
        CastRouteModel.getInstance().release();
        CastConnectoinModel.getInstance().release();
    }

    public final void releaseScreenMonitor() {
        ScreenMonitorManager.getInstance().stopMonitoring();
        ScreenMonitorManager.getInstance().release();
    }

    /**
     * 確認完登入後，再開始抓清單、開直播等行為
     */
    public final void continueAfterLogin() {
        if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
            if (CanvasMgr.getInstance().isCanvas2Active()) {
                CanvasMgr.getInstance().resetCanvases();
            }
            processPendingRoute(false);
        } else {
            new WelcomePageActivity.FindUxTopMenuThread(this, new FindUxTopMenuHandler(false, this)).start();
        }

        firstStart = false;

        new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, new FindMyVideoPropertiesHandler(this, VodUtility.pendingPropertiesCheck));
    }

    /**
     * Rebuilds the home content from the menu list held by the application. For account type "1"
     * the banner is hidden and that shared list is replaced with one entry for the kid-mode
     * category, or with an empty list when there is none.
     */
    public final void loadMainContent() {
        // Load Menu
        UxMenuList uxMenuList = ((TwmApplication) getApplication()).getMenuList();

        if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
            bannerLayout.setVisibility(View.GONE);
            List<UxMenu> menuList = new ArrayList<>();
            if (!TextUtils.isEmpty(SubAccountUtility.Companion.getLoginData().getKidModeCategoryId())) {
                UxMenu uxMenu = new UxMenu();
                uxMenu.setUxCategoryId(SubAccountUtility.Companion.getLoginData().getKidModeCategoryId());
                menuList.add(uxMenu);
            }

            if (uxMenuList == null) {
                uxMenuList = new UxMenuList();
                ((TwmApplication) getApplication()).setMenuList(uxMenuList);
            }

            uxMenuList.setMenus(menuList);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }

        if (uxMenuList != null && uxMenuList.getMenus() != null && !uxMenuList.getMenus().isEmpty()) {
            CanvasMgr.getInstance().setCanvas1Items(uxMenuList.getMenus());
        }

        // These three loads run asynchronously and fill the side menu, the unread marker and the
        // announcements when their replies arrive.
        loadSideMenu();
        loadInboxUnreadCount();
        queryAnnounces();

        setDrawerOpen(false);

        // Canvas
        CanvasMgr.getInstance().onResumeCanvas();
        if (!canvasShowing) {
            CanvasMgr.getInstance().resetCanvases();
        }

        //android 版本 判斷權限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Permission
            String[] checkPermissions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
            } else {
                checkPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
            }
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String permission : checkPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                }
            }
            if (!listPermissionsNeeded.isEmpty() && context != null && !isFinishing()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 611);
            }

            // 紀錄 firebase
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_notification_true), null);
                } else {
                    FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_notification_false), null);
                    checkSubscribePrompt();
                }
            } else {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                if (notificationManager.areNotificationsEnabled()) {
                    FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_notification_true), null);
                } else {
                    FirebaseManager.logActionEvent("Load", getString(R.string.firebase_event_load_notification_false), null);
                    checkSubscribePrompt();
                }
            }
        }

        // When isTermsAccepted is true, the stored playback preferences are copied into the global
        // "Y"/"N" flags and saved as device flags; the advertising id is fetched only for a
        // logged-in user.
        if (VodUtility.isTermsAccepted(context)) {
            if (VodUtility.isLoggedIn(context)) {
                fetchAdvertisingId(); // 取得廣告 ID
            }

            if (VodUtility.isAutoPlayEnabled(context)) {
                VodUtility.autoPlayFlag = "Y";
            } else {
                VodUtility.autoPlayFlag = "N";
            }

            if (VodUtility.isAutoNextEnabled(context)) {
                VodUtility.autoNextFlag = "Y";
            } else {
                VodUtility.autoNextFlag = "N";
            }

            if (VodUtility.isHighQualityEnabled(context)) {
                VodUtility.highQualityFlag = "Y";
            } else {
                VodUtility.highQualityFlag = "N";
            }

            VodUtility.saveDeviceFlags(context);
        }
    }

    @Override
    public void onRefresh() {
        if (TwmApplication.getGroupWording() != null) {
            LiveLoginSetting liveLoginSetting = TwmApplication.getGroupWording().getLiveLoginSetting();
            if (liveLoginSetting != null && context != null && !isFinishing() && !VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showRootCheckDialog(context, liveLoginSetting.getMessage());
            }
        }
    }

    /**
     * force is true when called after a refresh or a sub-account switch: the pending deep link,
     * channel and YouTube id are then kept for later instead of being cleared.
     */
    public final void processPendingRoute(boolean force) {
        // If FCM or Deep Link
        loadMainContent();
        // Types outside the four listed (including "init") open the link directly. Links of the
        // listed types go through the prefix checks below, and every return there skips OpenDoor,
        // the greeting, the field reset and the pending login check.
        if (!TextUtils.isEmpty(pendingDeepLink)) {
            if (!"uxdeeplink".equalsIgnoreCase(deepLinkType) && !"appDeepLink".equalsIgnoreCase(deepLinkType)
                    && !"fbdeeplink".equalsIgnoreCase(deepLinkType) && !"WebLaunchPage".equalsIgnoreCase(deepLinkType)) {
                VodUtility.openDeepLink(context, pendingDeepLink);
            } else {
                // Prefixes are compared in lower case. Example: "CT:123" matches the "ct:" check
                // and opens the content at once, without the uid or login checks.
                if (pendingDeepLink.toLowerCase().startsWith("StillImage:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("si:".toLowerCase())) {
                    // 直接開圖片播放功能
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                if (pendingDeepLink.toLowerCase().startsWith("Content:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("ct:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("MyVideoContent:".toLowerCase())) {
                    // 直接開影片
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                if (pendingDeepLink.toLowerCase().startsWith("linepay")) {
                    // 開 LinePay
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                if (pendingDeepLink.toLowerCase().startsWith("Youtube:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("yb:".toLowerCase())) {
                    // 開 Youtube ID
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                // The short "pp" prefix matches any link starting with those two letters.
                if (pendingDeepLink.toLowerCase().startsWith("PreviewPlay".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("pp".toLowerCase())) {
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                // Content-play and channel-play links skip the uid and login checks only when the
                // launch marked them free.
                if ((pendingDeepLink.toLowerCase().startsWith("ContentPlay:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("cp:".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("Channelplay".toLowerCase()) || pendingDeepLink.toLowerCase().startsWith("chp".toLowerCase())) && deepLinkIsFree) {
                    // 允許未登入進入
                    VodUtility.openDeepLink(context, pendingDeepLink);
                    return;
                }
                // A logged-in user with no uid on the link gets nothing opened; a uid different
                // from the org uid opens "forceLogout"; a logged-out user is sent to "login".
                if (VodUtility.isLoggedIn(context)) {
                    // 若使用者切換其他帳號，應顯示「本操作是由其他會員觸發，若要操作，請用變更子帳號功能進行。」
                    if (TextUtils.isEmpty(deepLinkUid)) {
                        return;
                    }
                    if (!deepLinkUid.equals(VodUtility.getOrgUid(context))) {
                        VodUtility.openDeepLink(context, "forceLogout");
                    } else {
                        VodUtility.openDeepLink(context, pendingDeepLink);
                    }
                } else {
                    VodUtility.openDeepLink(context, "login");
                }
            }
        }

        // 21600000 ms is six hours. Example: last OpenDoor at 09:00 and now 14:00 is five hours,
        // so the greeting is shown instead; at 15:00 or later, or with no stored time, OpenDoor
        // may be shown.
        long mLastOpenDoorTime = VodUtility.getLastOpenDoorTime(this); // 上次 OpenDoor dialog 開啟時間
        Calendar mCurrentTime = Calendar.getInstance(); // 本次 OpenDoor dialog 開啟時間
        boolean isOverTime = false;

        if (mLastOpenDoorTime == 0L) {
            isOverTime = true; // 若是第一次使用就直接顯示
        } else {
            // 超過六小時
            if (mCurrentTime.getTimeInMillis() - mLastOpenDoorTime >= 21600000L) {
                isOverTime = true;
            }
        }

        // 開啟歡迎
        if (!TextUtils.isEmpty(pendingDeepLink) // 從 GCM 進入歡迎無顯示
                || force
                || !isOverTime // 未超過 OpenDoor 顯示時間
                || "1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType()) // 進入子帳號無顯示
                || pendingLoginCheck
                || ignoreOpenDoorOfApp) // 外部呼叫無顯示
        {
            showDailyGreeting();
        } else {
            try {
                // 開啟歡迎 Dialog
                GroupWording groupWording = TwmApplication.getGroupWording();
                // The dismiss listener is set before the fragment is shown, and the time is saved
                // right away, so the six-hour gap counts from the moment OpenDoor is shown, not
                // from when it closes.
                if (groupWording != null && GroupWordingKt.hasOpenDoor(groupWording)) {
                    getSupportFragmentManager().setFragmentResultListener("dismiss", this, this::onDismissResult);

                    OpenDoorFragment.show(this, groupWording.getOpenDoorImage(), groupWording.getOpenDoorLink());

                    // update mLastOpenDoorTime
                    VodUtility.setLastOpenDoorTime(this, mCurrentTime.getTimeInMillis());
                } else {
                    showDailyGreeting();
                }
            } catch (Exception e) {
                Log.e("Twm", Log.getStackTraceString(e));
                showDailyGreeting();
            }
        }

        if (!force) {
            pendingDeepLink = null;
            deepLinkType = "init";
            deepLinkUid = "";
            deepLinkIsFree = false;

            // A YouTube id wins over a live channel id; both are cleared afterwards, so each is
            // started at most once.
            if (!TextUtils.isEmpty(youtubeIdForPlay)) {
                // 開 Youtube ID
                VodUtility.playYoutube(context, youtubeIdForPlay);
            } else if (!TextUtils.isEmpty(channelIdForLive)) {
                // 開直播頻道
                LivePlayModel liveModel = new LivePlayModel(context, new LivePlayModel.LivePlayDelegate() {

                    @Override
                    public void onPopNoSupportPlayMultiChAlert(final ChannelV2 channel) {
                        if (channel.getMultiChannel() != null) {
                            VodAlert.getInstance().showMessageDialog(context, channel.getMultiChannel().getNotSupportDesc(), (dialog, which) ->
                                    VodUtility.openDeepLink(context, "chp:" + channel.getMultiChannel().getRedirChannelId()));
                        }
                    }

                    @Override
                    public void onChannelForLuxury(ChannelV2 v2) {
                        VodAlert.getInstance().showCheckFinishDialog(context, v2.uiWordingList);
                    }

                    @Override
                    public void onChannelPlay(ChannelV2 channelV2) {
                        if ("Y".equalsIgnoreCase(channelV2.getOpenSimplePlayPage())) {
                            openLivePage();
                            return;
                        }
                        CastPlayerModel.getInstance().playLiveVideoFlowByCast(context, channelV2, new PlayLiveVideoFlowByCastDelegate() {

                            @Override
                            public void onPlayReady(ChannelV2 channelV2) {
                                if (context != null && !((Activity) context).isFinishing()) {
                                    if (CanvasMgr.getInstance().isPlayerShowing()) {
                                        CanvasMgr.getInstance().closePlayer();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("channelV2", channelV2);
                                    bundle.putBoolean("IsFromPortal", isFromPortal);

                                    // Tablets use LivePlaybackDialogFragment and phones the phone
                                    // variant; an existing showing dialog with the same tag is
                                    // dismissed first, so only one exists at a time.
                                    if (isTablet) {
                                        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag());
                                        if (fragment != null) {
                                            DialogFragment dialogFragment = (LivePlaybackDialogFragment) fragment;
                                            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                                dialogFragment.dismissAllowingStateLoss();
                                            }
                                        }
                                        LivePlaybackDialogFragment.showDialog((FragmentActivity) context, bundle, LivePlaybackDialogFragment.getFragmentTag());
                                        return;
                                    }
                                    Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
                                    if (fragment != null) {
                                        DialogFragment dialogFragment = (LivePlaybackPhoneDialogFragment) fragment;
                                        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                            dialogFragment.dismissAllowingStateLoss();
                                        }
                                    }
                                    LivePlaybackPhoneDialogFragment.showDialog((FragmentActivity) context, bundle, "LivePlaybackPhoneDialogFragment");
                                }
                            }
                        });
                    }

                    @Override
                    public void onChannelFail() {
                    }

                    @Override
                    public void onChannelFinish(ChannelV2 v2) {
                    }
                });

                liveModel.startPlay(channelIdForLive);
            }

            channelIdForLive = null;
            youtubeIdForPlay = null;
            isFromPortal = false;
        }

        // Runs after routing, so the login screen opens on top of the reloaded content.
        if (pendingLoginCheck) {
            pendingLoginCheck = false;
            startLogin();
        }
    }

    /**
     * CanvasMgr is released before the activity finishes, so its pages are torn down even when
     * finish comes from a result code and not from the back key.
     */
    @Override
    public void finish() {
        if (CanvasMgr.getInstance() != null)
            CanvasMgr.getInstance().release();

        super.finish();
    }

    @Override
    public void onLoginRequired() {
        if (!isFinishing() && CanvasMgr.getInstance().isPlayerShowing()) {
            CanvasMgr.getInstance().reloadPlayer();
        }
    }

    /**
     * Account type "1" resets the canvases and forgets the second canvas. Other accounts remember
     * whether it was active, and if so skip the needsRefresh reload; then downloads resume unless
     * offline mode is set, and the client log is sent.
     */
    public final void afterLogin() {
        if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
            CanvasMgr.getInstance().resetCanvases();
            canvasShowing = false;
        } else {
            canvasShowing = CanvasMgr.getInstance().isCanvas2Active();

            if (canvasShowing) {
                needsRefresh = false;
            }
        }

        if (!VodUtility.isOfflineMode(context)) {
            downloadApi.resumeDownloads(this);
        }

        startInsertClientAppLog();
    }

    /**
     * Runs when a hosted dialog closes while the second canvas is active: the Cast session
     * listener is set again, orientation goes back to full user (tablet) or portrait (phone), and
     * a rent-list page is told it is showing.
     */
    @Override
    public void onDismiss() {
        if (!isFinishing() && CanvasMgr.getInstance().isCanvas2Active()) {
            CastConnectionManager.getInstance().setSessionListener(castSessionListener);

            if (isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            Fragment frag = CanvasMgr.getInstance().getCurrentFragment();
            if (frag instanceof RentListPageFragment2) {
                ((RentListPageFragment2) frag).onPageShown();
            }
        }
    }

    /**
     * Runs at the end of each onResume, matching unregisterCastListeners in onPause. A session
     * already held in VodUtility.castSession is kept; only an empty one is filled from the session
     * manager.
     */
    public final void registerCastListeners() {
        if (VodUtility.castContext != null) {
            VodUtility.castContext.addCastStateListener(castStateListener);
            CastConnectionManager.getInstance().setSessionListener(castSessionListener);
            CastConnectionManager.getInstance().registerSessionListener();

            if (VodUtility.castSession == null)
                VodUtility.castSession = VodUtility.castContext.getSessionManager().getCurrentCastSession();
        }
    }

    /**
     * Closes the inline player and replaces any showing core playback dialog, so a single player
     * is on screen.
     */
    @Override
    public void onPlayRequested(Bundle args) {
        if (CanvasMgr.getInstance().isPlayerShowing()) {
            CanvasMgr.getInstance().closePlayer();
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

        if (fragment != null) {
            DialogFragment dialogFragment = (CorePlayBackDialogFragment) fragment;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }

        CorePlayBackDialogFragment.showDialog(this, args, "CorePlayBackDialogFragment");
    }

    /**
     * A logged-in user is put into remote-control mode, which also blocks the drawer, shown the
     * cached home menus if there are any, and sent to the offline "MyRent:" page; others get the
     * login dialog.
     */
    public final void openMyRentPage() {
        if (VodUtility.isLoggedIn(context)) {
            // 已登入，打開我租借列表
            VodUtility.remoteControlMode = true;

            UxMenuList uxMenuList = VodUtility.getCachedUxMenuList(context);

            if (uxMenuList != null && uxMenuList.getMenus() != null && !uxMenuList.getMenus().isEmpty()) {
                CanvasMgr.getInstance().setCanvas1Items(uxMenuList.getMenus());
                CanvasMgr.getInstance().showCanvas1Home();
            }

            Bundle b = new Bundle();
            b.putString(VodUtility.pageKey, "MyRent:");
            CanvasMgr.getInstance().openOfflinePage(b);
            return;
        }
        VodAlert.getInstance().showLoginDialog(context, false);
    }

    @Override
    public void onDetailOpened(Bundle args) {
        if (args != null) {
            final String openUrl = args.getString("openUrl");
            VodUtility.openDeepLink(context, openUrl);
        }
    }

    public void setMenuLabelClickListener(View.OnClickListener listener) {
        menuLabel.setOnClickListener(listener);
    }

    @Override
    public void onFinish() {
        showPriceListAlert();
    }

    /**
     * 顯示主帳號、子帳號每日歡迎提示
     */
    public final void showDailyGreeting() {
        final LoginData loginData = SubAccountUtility.Companion.getLoginData();
        if (TextUtils.isEmpty(loginData.getSubAccountUid()))
            return;

        final Calendar nowTime = Calendar.getInstance();

        final Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(VodUtility.getLastGreetingTime(this));

        // 不同天才繼續顯示
        if (nowTime.get(Calendar.YEAR) != lastTime.get(Calendar.YEAR)
                || nowTime.get(Calendar.DAY_OF_YEAR) != lastTime.get(Calendar.DAY_OF_YEAR)) {
            final List<SubAccountIconAndWording.SubAccountWording> originalList = SubAccountUtility.Companion.getWordings(this);
            final List<SubAccountIconAndWording.SubAccountWording> targetList = new ArrayList<>();

            for (int i = 0; i < originalList.size(); i++) {
                SubAccountIconAndWording.SubAccountWording wordingData = originalList.get(i);
                Calendar start = parseTimeOfDay(wordingData.getWordingStartTime());
                Calendar end = parseTimeOfDay(wordingData.getWordingEndTime());

                // 當下時間在歡迎提示區間內才加入待選清單
                if (nowTime.getTimeInMillis() > start.getTimeInMillis() && nowTime.getTimeInMillis() < end.getTimeInMillis())
                    targetList.add(wordingData);
            }

            if (!targetList.isEmpty()) {
                RelativeLayout layout = findViewById(R.id.homePageViewXml_layout_preParent);
                ImageView imgProfile = findViewById(R.id.homePageViewXml_iv_profile);
                TextView tvWelcome = findViewById(R.id.homePageViewXml_tv_welcome);
                TextView tvIntroduce = findViewById(R.id.homePageViewXml_tv_introduce);

                // 從 URL 取得圖片檔案
                if (!TextUtils.isEmpty(loginData.getSubAccountIcon()))
                    Picasso.get().load(loginData.getSubAccountIcon()).error(R.mipmap.ic_launcher).noFade().config(Bitmap.Config.RGB_565).into(imgProfile);

                layout.setVisibility(View.VISIBLE);

                // 歡迎辭
                int randomIndex = (int) (Math.random() * (targetList.size()));
                tvWelcome.setText(targetList.get(randomIndex).getWording());

                // 子帳號名稱
                tvIntroduce.setText(loginData.getSubAccountNickName());

                // 3 秒後隱藏
                layout.removeCallbacks(hideHomeTipRunnable);
                layout.postDelayed(hideHomeTipRunnable, 3000L);

                // Update time
                VodUtility.setLastGreetingTime(this, nowTime.getTimeInMillis());
            }
        }
    }

    /**
     * Opens the video from the passed data as an SVC purchase with the "avod_redir" report
     * channel; a null data entry would throw at the field read.
     */
    @Override
    public void onPageOpened(Bundle args) {
        if (args != null) {
            final NewVideoDataV4 data = (NewVideoDataV4) args.getSerializable("NewVideoDataV4");

            final Bundle bundle = new Bundle();
            bundle.putString("PurchaseType", "SVC");
            bundle.putString("reportChannel", "avod_redir");

            VodUtility.openVideo(data.seriesType, data.videoId, true, false, 0, "", bundle);
        }
    }

    @Override
    public void onPlayerOpened(Bundle args) {
        final String promotionName = args.getString("promotionName");
        VodUtility.setPromotion(promotionName, args.getString("promotionId"));
        VodUtility.sendActionLog(context, "EP", promotionName);
    }

    /**
     * Locking closes an open drawer first; each branch changes the lock mode only if it differs,
     * so repeated calls change nothing.
     */
    public void setDrawerLocked(boolean locked) {
        if (drawerLayout == null || isFinishing())
            return;

        if (locked) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }

            if (drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else {
            if (drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    /**
     * Closes any inline player and steps back one page before opening the chosen video.
     */
    @Override
    public void onVideoSelected(NewVideoDataV4 videoData) {
        if (CanvasMgr.getInstance().isPlayerShowing()) {
            CanvasMgr.getInstance().closePlayer();
        }
        CanvasMgr.getInstance().handleBack();

        VodUtility.openVideo(videoData.seriesType, videoData.videoId, false, false, 3, videoData.videoId, null);
    }

    /**
     * The empty announce id, with active "Y" and important "N", asks for the whole list, which
     * announceListHandler receives.
     */
    public void queryAnnounces() {
        queryAnnounceThread = new QueryAnnounceThread(announceListHandler, "", "Y", "N", null, null, null, null);
        queryAnnounceThread.start();
    }

    public void stopLogService() {
        // 停 LogService
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && VodUtility.isServiceRunning(context, "com.solnonia.logservice.LogService")) {
            stopService(new Intent(context, LogService.class));
        }
    }

    /**
     * The global auto-play and auto-next flags are turned off before playback starts;
     * loadMainContent sets them from preferences again.
     */
    @Override
    public void onEpisodeOpened(Bundle args) {
        // 單集播映權
        if (CanvasMgr.getInstance().isPlayerShowing()) {
            CanvasMgr.getInstance().closePlayer();
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

        if (fragment != null) {
            DialogFragment dialogFragment = (CorePlayBackDialogFragment) fragment;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }

        VodUtility.autoPlayFlag = "N";
        VodUtility.autoNextFlag = "N";

        NewVideoDataV4 data4 = (NewVideoDataV4) args.getSerializable("NewVideoDataV4");

        PlayerFlow.getInstance().startPlay(this, data4.videoId);
    }

    public void stopLogServiceOf(Context context) {
        // 停 LogService
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && VodUtility.isServiceRunning(context, "com.solnonia.logservice.LogService")) {
            stopService(new Intent(context, LogService.class));
        }
    }

    /**
     * The current BaseFragment sees every result first, including codes this method also handles,
     * so a change here can run alongside the fragment's own handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Fragment frag = CanvasMgr.getInstance().getCurrentFragment();
        if (frag instanceof BaseFragment) {
            ((BaseFragment) frag).handleActivityResult(requestCode, resultCode, data);
        }

        // Welcome-page results: 1 routes and refreshes properties, 3 goes to sub-account
        // selection, 4 logs out, 5 continues to live playback, and any other code, including
        // RESULT_CANCELED (0), finishes the screen.
        if (requestCode == 1001) {
            // 歡迎頁完成
            startInsertClientAppLog();
            switch (resultCode) {
                case 1:
                    processPendingRoute(false);
                    new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, new FindMyVideoPropertiesHandler(this, false));
                    return;
                case 3:
                    // Skipping selection continues straight to continueAfterLogin; otherwise
                    // tablets open UserActivity and phones open the sub-account list with request
                    // 1007.
                    if (ignoreSelSubAccount) {
                        ignoreSelSubAccount = false;
                        continueAfterLogin();
                        return;
                    }
                    // 選擇子帳號
                    if (isTablet) {
                        UserActivity.start(this);
                        return;
                    }
                    Intent subAccountIntent = new Intent(this, SubAccountActivity.class);
                    Bundle subAccountBundle = new Bundle();
                    subAccountBundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListAction());
                    subAccountIntent.putExtras(subAccountBundle);
                    startActivityForResult(subAccountIntent, 1007);
                    return;
                case 4:
                    setDrawerOpen(false);
                    VodAlert.getInstance().logoutAndClear(this, welcomeHandler);
                    return;
                case 5:
                    openLivePlayback();
                    return;
                default:
                    finish();
                    return;
            }
        }
        // Login results: 1 loads content, 2 and 3 clear pending state, 4 opens the live page, 5
        // opens sub-accounts, 6 continues to live playback. A type "1" account loads content at
        // once; other accounts fetch the top menu first.
        if (requestCode == 1002) {
            // 登入完成
            switch (resultCode) {
                case 1:
                    afterLogin();

                    if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
                        loadMainContent();
                        return;
                    }
                    new WelcomePageActivity.FindUxTopMenuThread(this, topMenuHandler).start();
                    return;
                case 2:
                case 3:
                    // 登入失敗或取消
                    VodUtility.pendingPropertiesCheck = false;
                    pendingLivePlay = false;
                    needsRefresh = false;
                    canvasShowing = false;
                    return;
                case 4:
                    VodUtility.pendingPropertiesCheck = false;
                    pendingLivePlay = false;
                    // If starting the live page throws, break leaves the switch and the method
                    // ends without further action.
                    try {
                        Intent newIntent = new Intent(context, LivePlayBackActivity2.class);
                        newIntent.putExtra("initializationCompleted", true);
                        startActivityForResult(newIntent, 1008);
                        return;
                    } catch (Exception ex) {
                        Log.e("Twm", Log.getStackTraceString(ex));
                        break;
                    }
                case 5: {
                    afterLogin();

                    if (isTablet) {
                        UserActivity.start(this);
                        return;
                    }
                    // Phone 跳子帳號清單
                    Intent intent = new Intent(this, SubAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListAction());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1007);
                    return;
                }
                case 6:
                    afterLogin();
                    openLivePlayback();
                    return;
                default:
                    break;
            }
        } else if (requestCode == 1003) {
            // 購買流程完成
            purchaseFlowDone = true;

            // A completed purchase that reports the free choice sends the user to the offline
            // "MyRent:" page.
            if (resultCode == 1 && data != null && data.getExtras().getBoolean("isPurchaseFreeChose")) {
                Bundle b = new Bundle();
                b.putString(VodUtility.pageKey, "MyRent:");
                CanvasMgr.getInstance().openOfflinePage(b);
            }
        } else if (requestCode == 1004) {
            // Request 1004 is also passed to the current fragment's own onActivityResult, in
            // addition to the handleActivityResult call above.
            CanvasMgr.getInstance().getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1006) {
            if (resultCode == 10061) {
                new ForgetMMFlow(context).showErrorDialog();
            }
        } else if (requestCode == 1007) {
            // Sub-account screen results: 301 live playback, 302 menu refresh, 304 back and
            // re-login, 305 back, 306 finish, 307 back and open the coupon page.
            switch (resultCode) {
                case 301:
                    openLivePlayback();
                    return;
                case 302:
                    leftMenuControl.refreshAdapter();
                    return;
                case 304:
                    CanvasMgr.getInstance().handleBack();
                    promptRelogin();
                    return;
                case 305:
                    CanvasMgr.getInstance().handleBack();
                    return;
                case 306:
                    finish();
                    return;
                case 307:
                    CanvasMgr.getInstance().handleBack();
                    CanvasMgr.getInstance().openCouponPage(null);
                    return;
                default:
                    break;
            }
        } else if (requestCode == 1008) {
            // A cancelled live page is started again with the same extras rule as onCreate, so
            // backing out of it reopens it; only 306 finishes the app and 401 continues into
            // startApp.
            if (resultCode == RESULT_CANCELED) {
                try {
                    Intent newIntent;

                    if (!TextUtils.isEmpty(pendingDeepLink)
                            && (pendingDeepLink.equalsIgnoreCase("LivePlay:main")
                            || pendingDeepLink.equalsIgnoreCase("lp:main"))) {
                        newIntent = new Intent(context, LivePlayBackActivity2.class);
                        newIntent.putExtra("ignoreOpenDoorOfLivePage", true);
                    } else {
                        newIntent = new Intent(context, LivePlayBackActivity2.class);
                    }
                    startActivityForResult(newIntent, 1008);
                } catch (Exception ex) {
                    Log.e("Twm", Log.getStackTraceString(ex));
                }
                return;
            }
            if (resultCode == 306) {
                finish();
                return;
            }
            if (resultCode == 401) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    // The returned extras can turn off OpenDoor and sub-account selection for the
                    // startApp run that follows.
                    if (extras.containsKey("ignoreOpenDoorOfApp"))
                        ignoreOpenDoorOfApp = data.getExtras().getBoolean("ignoreOpenDoorOfApp", false);

                    if (extras.containsKey("ignoreSelSubAccount"))
                        ignoreSelSubAccount = data.getExtras().getBoolean("ignoreSelSubAccount", false);
                }

                startApp();
            }
        }
    }

    /** The back key of a page's own view (the older pages): as the device's. */
    public void handleBackKey() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before CanvasMgr gets the key; only when CanvasMgr does not consume it
        // does the default handling run, which finishes this screen.
        VodUtility.backgroundUpdateFlag = 1;

        if (!CanvasMgr.getInstance().consumeBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Stops the model loaders, dismisses dialogs, and releases downloads, alerts, Cast and screen
     * monitoring before the activity is destroyed; exceptions thrown by super.onDestroy are
     * swallowed.
     */
    @Override
    public void onDestroy() {
        PlayerUtility.reset();
        Picasso.get().cancelTag("PICASSO");
        if (webViewTransfer != null) {
            webViewTransfer.close();
        }
        if (sideMenuModel != null) {
            sideMenuModel.stop();
        }
        if (inboxModel != null) {
            inboxModel.stop();
        }
        if (registerEntryModel != null) {
            registerEntryModel.stop();
        }

        dismissPriceListAlert();
        dismissAlertDialog();

        downloadApi.release();

        pendingLinePayResult = null;

        VodAlert.getInstance().release();

        releaseCast();
        releaseScreenMonitor();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && VodUtility.isServiceRunning(context, "com.solnonia.logservice.LogService")) {
            stopService(new Intent(context, LogService.class));
        }
        VodUtility.pendingPropertiesCheck = false;
        fcmTokenHandler.removeCallbacksAndMessages(null);
        try {
            super.onDestroy();
        } catch (Exception ex) {
        }
    }

    /**
     * Each volume key moves the Cast volume by 0.05 up or down; the event is still passed on to
     * super, so it is not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CastMediaPlayerManager.getInstance().setVolume(0.05);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CastMediaPlayerManager.getInstance().setVolume(-0.05);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * The new intent's links are acted on at once instead of being stored, and every pending field
     * is reset at the end, so nothing from it is left for processPendingRoute.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        currentInstance = this;

        // Update activity context
        context = this;

        pendingLinePayResult = null;

        if (intent != null && intent.getExtras() != null) {
            final Bundle bundle = intent.getExtras();
            // Only intents carrying GcmDataKey or channelId are looked at. youtubeId is reached
            // only when channelId is present and GcmDataKey is not, and then it takes the place of
            // the channel.
            if (bundle.containsKey("GcmDataKey") || bundle.containsKey("channelId")) {

                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // The links are handled only when the top activity of the running task is this
                    // screen or one of the deep-link entry screens; any other top activity leaves
                    // the intent unhandled.
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

                    for (ActivityManager.RunningTaskInfo info : taskInfo) {
                        if (!info.topActivity.getClassName().equalsIgnoreCase(Twm.class.getName())
                                && !info.topActivity.getClassName().equalsIgnoreCase(WebLaunchPageActivity.class.getName())
                                && !info.topActivity.getClassName().equalsIgnoreCase(ChromecastDeepLink.class.getName())
                                && !info.topActivity.getClassName().equalsIgnoreCase(UxDeepLink.class.getName())
                                && !info.topActivity.getClassName().equalsIgnoreCase(AppDeepLink.class.getName())
                                && !info.topActivity.getClassName().equalsIgnoreCase(FbDeepLink.class.getName())) {
                            continue;
                        }

                        if (bundle.containsKey("GcmDataKey")) {
                            pendingDeepLink = bundle.getString("GcmDataKey");
                            if (!TextUtils.isEmpty(pendingDeepLink)) {
                                String deepLinkData = "false";
                                try {
                                    if (bundle.containsKey("deeplink")) {
                                        deepLinkData = bundle.getString("deeplink");
                                    } else if (bundle.containsKey("uxdeeplink")) {
                                        deepLinkData = bundle.getString("uxdeeplink");
                                        deepLinkUid = bundle.getString("uid");
                                        deepLinkType = "uxdeeplink";
                                    } else if (bundle.containsKey("WebLaunchPage")) {
                                        deepLinkUid = bundle.getString("uid");
                                        deepLinkIsFree = bundle.getBoolean("isFree");
                                        deepLinkType = "WebLaunchPage";
                                        deepLinkData = "false";
                                    } else if (bundle.containsKey("fbdeeplink")) {
                                        deepLinkData = bundle.getString("fbdeeplink");
                                        deepLinkType = "fbdeeplink";
                                    } else if (bundle.containsKey("appDeepLink")) {
                                        deepLinkData = "false";
                                    } else if (bundle.containsKey("lineDeepLink")) {
                                        LinePayModel.linePayResult(this, pendingDeepLink);
                                        deepLinkData = "false";
                                    } else {
                                        deepLinkData = "false";
                                    }
                                } catch (Exception ex) {
                                    Log.e("Twm", Log.getStackTraceString(ex));
                                }

                                if (deepLinkData.equals("false")) {
                                    ((TwmApplication) getApplicationContext()).setFromNotification(true);
                                    ((TwmApplication) getApplicationContext()).setNotificationData(pendingDeepLink);

                                    // Firebase
                                    String notId = bundle.getString("GcmNotId");
                                    FirebaseManager.logActionEvent("Click", getString(R.string.gcmnotificationreceiver_event_name),
                                            getString(R.string.gcmnotificationreceiver_label, notId));
                                    VodUtility.sendActionLog(context, "NOTIFY", notId);
                                }

                                // A uxdeeplink compares its uid with getUid here, while
                                // processPendingRoute compares with getOrgUid; a logged-out user
                                // is sent to "login".
                                if (deepLinkType.equals("uxdeeplink")) {
                                    if (VodUtility.isLoggedIn(context)) {
                                        // 若使用者切換其他帳號，應顯示「本操作是由其他會員觸發，若要操作，請用變更子帳號功能進行。」
                                        if (deepLinkUid != null && !deepLinkUid.equals(VodUtility.getUid(context))) {
                                            VodUtility.openDeepLink(context, "forceLogout");
                                        } else {
                                            VodUtility.openDeepLink(context, pendingDeepLink);
                                        }
                                    } else {
                                        VodUtility.openDeepLink(context, "login");
                                    }
                                } else if (deepLinkType.equals("WebLaunchPage")) {
                                    if (!TextUtils.isEmpty(deepLinkUid) && !deepLinkUid.equalsIgnoreCase(VodUtility.getUid(context))) {
                                        VodUtility.openDeepLink(context, "forceLogout");
                                    } else if (!deepLinkIsFree && !VodUtility.isLoggedIn(context)) {
                                        VodUtility.openDeepLink(context, "login");
                                    } else {
                                        VodUtility.openDeepLink(context, pendingDeepLink);
                                    }
                                } else {
                                    VodUtility.openDeepLink(context, pendingDeepLink);
                                }
                            }

                            LoginData loginData = SubAccountUtility.Companion.getLoginData();
                            // With a PIN enabled, an FCM launch on a type "1" account shows a
                            // toast after the link is handled.
                            if (loginData != null && "Y".equalsIgnoreCase(loginData.getPinEnabled())) {
                                String profileType = SubAccountUtility.Companion.getCurrentAccount().getAccountType();

                                if (bundle.getBoolean("isFromFcm", false) && "1".equalsIgnoreCase(profileType)) {
                                    VodUtility.showToast(context, R.string.welcomeroutpage_alert_msg);
                                }
                            }
                            break;
                        }

                        if (bundle.containsKey("youtubeId")) {
                            // 開 Youtube ID
                            youtubeIdForPlay = bundle.getString("youtubeId");
                            VodUtility.playYoutube(context, youtubeIdForPlay);
                            break;
                        }

                        if (bundle.containsKey("channelId")) {
                            channelIdForLive = bundle.getString("channelId");

                            if (!TextUtils.isEmpty(channelIdForLive)) {
                                // 開直播頻道
                                new LivePlayModel(context, new LivePlayModel.LivePlayDelegate() {

                                    @Override
                                    public void onPopNoSupportPlayMultiChAlert(final ChannelV2 channel) {
                                        if (channel.getMultiChannel() != null) {
                                            VodAlert.getInstance().showMessageDialog(context, channel.getMultiChannel().getNotSupportDesc(), (dialog, which) ->
                                                    VodUtility.openDeepLink(context, "chp:" + channel.getMultiChannel().getRedirChannelId()));
                                        }
                                    }

                                    @Override
                                    public void onChannelForLuxury(ChannelV2 v2) {
                                        VodAlert.getInstance().showCheckFinishDialog(context, v2.uiWordingList);
                                    }

                                    @Override
                                    public void onChannelPlay(ChannelV2 channelV2) {
                                        if ("Y".equalsIgnoreCase(channelV2.getOpenSimplePlayPage())) {
                                            openLivePage();
                                            return;
                                        }
                                        CastPlayerModel.getInstance().playLiveVideoFlowByCast(context, channelV2, new PlayLiveVideoFlowByCastDelegate() {
                                            @Override
                                            public void onPlayReady(ChannelV2 channelV2) {
                                                if (context != null && !((Activity) context).isFinishing()) {
                                                    if (CanvasMgr.getInstance().isPlayerShowing()) {
                                                        CanvasMgr.getInstance().closePlayer();
                                                    }

                                                    Bundle playBundle = new Bundle();
                                                    playBundle.putSerializable("channelV2", channelV2);
                                                    playBundle.putBoolean("IsFromPortal", bundle.getBoolean("IsFromPortal", false));

                                                    if (isTablet) {
                                                        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag());
                                                        if (fragment != null) {
                                                            DialogFragment dialogFragment = (LivePlaybackDialogFragment) fragment;
                                                            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                                                dialogFragment.dismissAllowingStateLoss();
                                                            }
                                                        }
                                                        LivePlaybackDialogFragment.showDialog((FragmentActivity) context, playBundle, LivePlaybackDialogFragment.getFragmentTag());
                                                        return;
                                                    }
                                                    Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
                                                    if (fragment != null) {
                                                        DialogFragment dialogFragment = (LivePlaybackPhoneDialogFragment) fragment;
                                                        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                                            dialogFragment.dismissAllowingStateLoss();
                                                        }
                                                    }
                                                    LivePlaybackPhoneDialogFragment.showDialog((FragmentActivity) context, playBundle, "LivePlaybackPhoneDialogFragment");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onChannelFail() {
                                    }

                                    @Override
                                    public void onChannelFinish(ChannelV2 v2) {
                                    }
                                }).startPlay(channelIdForLive);
                            }

                            break;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Twm", Log.getStackTraceString(ex));
                }
            }
        }

        pendingDeepLink = null;
        deepLinkType = "init";
        deepLinkUid = "";
        deepLinkIsFree = false;
        channelIdForLive = null;
        youtubeIdForPlay = null;
        isFromPortal = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Below API 26 teardown always runs; from API 26 it is skipped in picture-in-picture,
        // matching onResume, which returns early in that mode, so receivers and listeners stay
        // registered while the small player shows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode()) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }

            unregisterCastListeners();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (telephonyCallback5g != null) {
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback5g);
                    telephonyCallback5g = null;
                    if (telephonyExecutor != null) {
                        telephonyExecutor.shutdown();
                        telephonyExecutor = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 611 is the permission request from loadMainContent: on API 33 and above a denied
        // notification permission triggers checkSubscribePrompt once; 612 results go to the
        // download API.
        if (requestCode == 611) {
            // for Android 13 notification permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)
                            && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        checkSubscribePrompt();
                        return;
                    }
                }
            }
        } else if (requestCode == 612) {
            downloadApi.onRequestPermissionsResult(currentInstance, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // In picture-in-picture the whole resume path is skipped, since onPause did not tear
        // anything down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode())
            return;

        // Update network connection status
        registerNetworkReceiver();

        // A callback is registered only when none exists, so repeated resumes do not add a second
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && telephonyCallback5g == null) {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            telephonyExecutor = executor;
            if (telephonyCallback5g == null) {
                telephonyCallback5g = new Check5gTelephonyCallback();
            }
            telephonyManager.registerTelephonyCallback(executor, telephonyCallback5g);
        }

        final String tempResult = pendingLinePayResult;
        if (tempResult != null) {
            LinePayModel.linePayResult(this, tempResult);
            pendingLinePayResult = null;
        }

        if (needsRefresh) {
            needsRefresh = false;

            // For account type "1" routing runs at once with force true, which keeps the pending
            // link; other accounts fetch menus asynchronously. The block below then opens any
            // pending link for a logged-in user, and a logged-out user with a uxdeeplink is sent
            // to "login".
            if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
                processPendingRoute(true);
            } else {
                new WelcomePageActivity.FindUxTopMenuThread(this, new FindUxTopMenuHandler(false, this)).start();
            }

            if (VodUtility.isLoggedIn(context)) {
                // If FCM or Deep Link Flag
                if (pendingDeepLink != null) {
                    if (deepLinkType.equals("uxdeeplink")) {
                        if (deepLinkUid != null) {
                            // 若使用者切換其他帳號，應顯示「本操作是由其他會員觸發，若要操作，請用變更子帳號功能進行。」
                            if (!deepLinkUid.equals(VodUtility.getUid(context))) {
                                VodUtility.openDeepLink(context, "forceLogout");
                            } else {
                                VodUtility.openDeepLink(context, pendingDeepLink);
                            }
                        }
                    } else {
                        VodUtility.openDeepLink(context, pendingDeepLink);
                    }
                }

                pendingDeepLink = null;
                deepLinkType = "init";
                deepLinkUid = "";
                deepLinkIsFree = false;
                skipDeepLinkHandling = false;
            } else if (pendingDeepLink != null && deepLinkType.equals("uxdeeplink")) {
                VodUtility.openDeepLink(context, "login");

                pendingDeepLink = null;
                deepLinkType = "init";
                skipDeepLinkHandling = false;
            }
        }

        if (skipNextResume) {
            skipNextResume = false;
        }

        // Leaving offline mode also discards any stored home content id, so nothing is played from
        // it on this resume.
        if (VodUtility.isOfflineMode(context)) {
            VodUtility.setOfflineMode(context, false);
            VodUtility.setPrefString(context, "homeContentId", null);
        }

        // A stored home content id is used once: it is removed and then played through the Cast
        // flow.
        String videoId = VodUtility.getPrefString(context, "homeContentId");
        if (!TextUtils.isEmpty(videoId)) {
            VodUtility.removePref(context, "homeContentId");
            CastPlayerModel.getInstance().playVideoFlowByCast(context, videoId);
        }

        ScreenMonitorManager.getInstance().startMonitoring();

        registerCastListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * When a purchase completed while the price list was open, properties are refreshed and the
     * alert closed, and the method returns before refreshOnStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupCastOnStart();

        if (VodUtility.purchaseCompleted && priceListAlert != null) {
            new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, new FindMyVideoPropertiesHandler(this, false));

            VodUtility.purchaseCompleted = false;
            dismissPriceListAlert();
            return;
        }

        if (!firstStart) {
            VodUtility.refreshOnStart(context);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        FindBundleVideoList4Mgr.Companion.getInstance().clearCache();

        dismissAlertDialog();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        Log.d(LivePlaybackDialogFragment.getFragmentTag(), "onUserLeaveHint");

        // Picture-in-picture candidates are checked in this order and only the first match is
        // used: the meta page, the core playback dialog, the phone live dialog, then the tablet
        // live dialog; a null params builder means no picture-in-picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Fragment mMetaPageFragment = CanvasMgr.getInstance().getCurrentFragment();

                if (mMetaPageFragment instanceof MetaPageFragment) {
                    Log.d(LivePlaybackDialogFragment.getFragmentTag(), "is MetaPageFragment");
                    if (!isInPictureInPictureMode()) {
                        PictureInPictureParams.Builder mPictureInPictureParamsBuilder = ((MetaPageFragment) mMetaPageFragment).getPipParamsBuilder();
                        if (mPictureInPictureParamsBuilder != null) {
                            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                        }
                    }
                } else if (isCorePlaybackDialogShowing()) {
                    if (!isInPictureInPictureMode()) {
                        CorePlayBackDialogFragment mCorePlayBackDialogFragment = (CorePlayBackDialogFragment) getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                        PictureInPictureParams.Builder mPictureInPictureParamsBuilder = mCorePlayBackDialogFragment.getPipParamsBuilder();
                        if (mPictureInPictureParamsBuilder != null) {
                            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                        }
                    }
                } else if (isLivePhoneDialogShowing()) {
                    if (!isInPictureInPictureMode()) {
                        LivePlaybackPhoneDialogFragment mLivePlaybackPhoneDialogFragment = (LivePlaybackPhoneDialogFragment) getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
                        PictureInPictureParams.Builder mPictureInPictureParamsBuilder = mLivePlaybackPhoneDialogFragment.createPipBuilder();
                        if (mPictureInPictureParamsBuilder != null) {
                            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                        }
                    }
                } else if (isLiveTabletDialogShowing()) {
                    Log.d(LivePlaybackDialogFragment.getFragmentTag(), "平板直播頁");
                    if (!isInPictureInPictureMode()) {
                        LivePlaybackDialogFragment mLivePlaybackDialogFragment = (LivePlaybackDialogFragment) getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag());
                        PictureInPictureParams.Builder mLivePlaybackBuilder = mLivePlaybackDialogFragment.getPipParamsBuilder();
                        if (mLivePlaybackBuilder != null) {
                            enterPictureInPictureMode(mLivePlaybackBuilder.build());
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    public void onChannelOpened(Bundle args) {
        // A panel picked on the live playback page opens the same way as a shared panel.
        onShareRequested(args);
    }

    /**
     * Panel types "storeservice" and "hotpaid" (exact, case-sensitive match) open the store
     * service; every other type opens the video panel.
     */
    @Override
    public void onShareRequested(Bundle args) {
        if (args != null) {
            final UxVideoPanel uxVideoPanel = (UxVideoPanel) args.getSerializable("uxVideoPanel");

            final String contentType = uxVideoPanel.getPanelType();

            if (!contentType.equals("storeservice") && !contentType.equals("hotpaid")) {
                VodUtility.openVideoPanel(uxVideoPanel.getPanelId(), uxVideoPanel.getPanelTitle(),
                        uxVideoPanel.getPanelType(), "", null);
                return;
            }
            VodUtility.openStoreService(uxVideoPanel.getPanelId(), uxVideoPanel.getPanelTitle(),
                    uxVideoPanel.getPanelType(), null);
        }
    }

    public void setNameText(final String name) {
        if (!TextUtils.isEmpty(name) && (nameText != null))
            nameText.setText(name);
    }

    // Purchase Dialog
    public void dismissPriceListAlert() {
        if (priceListAlert != null) {
            priceListAlert.dismiss();
            priceListAlert = null;
        }
    }

    /**
     * From API 33 a runtime receiver must say whether it is exported; RECEIVER_NOT_EXPORTED keeps
     * it to broadcasts from the system and this app.
     */
    public final void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
            return;
        }
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Shows the "LiveWasEndMsg" text from the args, or the default channel-ended text when it is
     * missing or empty, in a dialog that only dismisses itself.
     */
    @Override
    public void onCategoryOpened(Bundle args) {
        String titleMsg;
        if (args != null) {
            titleMsg = args.getString("LiveWasEndMsg");
        } else {
            titleMsg = "";
        }
        if (TextUtils.isEmpty(titleMsg)) {
            titleMsg = context.getString(R.string.livelistpage_text_channel_was_end);
        }

        if (context != null && !((Activity) context).isFinishing()) {
            VodAlert.getInstance().showMessageDialog(context, titleMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public boolean isCorePlaybackDialogShowing() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

        if (fragment != null) {
            DialogFragment dialogFragment = (CorePlayBackDialogFragment) fragment;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                return true;
            }
        }

        return false;
    }

    public void setPendingDeepLink(final String deeplink) {
        pendingDeepLink = deeplink;
    }

    /**
     * A logged-in user always casts. Otherwise a live-login setting with index above -1 stops Cast
     * and shows its message (example: index 0 blocks, -1 plays); with no group wording nothing
     * happens.
     */
    @Override
    public void onChannelSelected(final ChannelV2 channel) {
        if (VodUtility.isLoggedIn(context)) {
            CastUtility.castChannel(channel);
            VodUtility.startChannelPlayback(context, channel.getChannelId(), "Chromecast", channel.getIssuer(), channel.getContentSourceId(), channel.getChannelName(), channel.getChannelType(), channel.getChromeCastImage());
            return;
        }
        if (TwmApplication.getGroupWording() != null) {
            LiveLoginSetting liveLoginSetting = TwmApplication.getGroupWording().getLiveLoginSetting();

            if (liveLoginSetting != null && liveLoginSetting.getIndex() > -1) {
                CastMediaPlayerManager.getInstance().requestStop();
                VodAlert.getInstance().showRootCheckDialog(context, liveLoginSetting.getMessage());
                return;
            }
            CastUtility.castChannel(channel);
            VodUtility.startChannelPlayback(context, channel.getChannelId(), "Chromecast", channel.getIssuer(), channel.getContentSourceId(), channel.getChannelName(), channel.getChannelType(), channel.getChromeCastImage());
        }
    }

    /**
     * 取得收件匣未讀數量
     */
    public final void loadInboxUnreadCount() {
        if (inboxModel == null) {
            inboxModel = new FindInboxUnreadCountModel();
        } else {
            inboxModel.stop();
        }

        inboxModel.start(context, inboxCountValue -> updateInboxBadge(inboxCountValue));
    }

    public final void showImportantAnnounce(String title, String content, String announceId) {
        if (showAnnounceAlert) {
            try {
                VodAlert.getInstance().showAnnounceDialog(context, title, content, announceId);
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    public void onRetry() {
        if (isFinishing())
            return;

        CastConnectionManager.getInstance().setSessionListener(castSessionListener);
    }

    /**
     * Same restart pattern as the inbox loader; the result fills the side menu header entry only
     * if the menu already exists.
     */
    public final void loadRegisterActivityEntry() {
        if (registerEntryModel == null) {
            registerEntryModel = new FindRegisterActivityEntryModel();
        } else {
            registerEntryModel.stop();
        }

        registerEntryModel.start(context, new FindRegisterActivityEntryDelegate() {

            @Override
            public void onFindRegisterActivityEntryComplete(RegisterActivityEntry registerActivityEntry) {
                if (leftMenuControl != null) {
                    leftMenuControl.bindHeaderEntry(registerActivityEntry);
                }
            }
        });
    }

    // 顯示頂部右側文字動作選單
    public void setActionText(boolean visible, final View.OnClickListener listener) {
        if (actionText == null) {
            return;
        }

        if (visible)
            actionText.setVisibility(View.VISIBLE);
        else
            actionText.setVisibility(View.GONE);

        if (listener != null) { //自訂
            actionText.setOnClickListener(listener);
        } else { //預設
            actionText.setOnClickListener(v -> {
                VodUtility.backgroundUpdateFlag = 1;
                CanvasMgr.getInstance().handleBack();
            });
        }
    }

    @Override
    public void onBaseVideoOpened(Bundle args) {
        if (args != null) {
            baseVideoDisplayData displayData = (baseVideoDisplayData) args.getSerializable("baseVideoDisplayData");
            VodUtility.openVideo(displayData.getSeriesType(), displayData.getContentId(), displayData.getVideoTitle(), null);
        }
    }

    /**
     * The model is reused and restarted; errors are ignored, and each successful load rebuilds the
     * side menu through setupLeftMenu.
     */
    public final void loadSideMenu() {
        if (sideMenuModel == null) {
            sideMenuModel = new FindUxSideMenuModel();
        } else {
            sideMenuModel.stop();
        }

        sideMenuModel.start(context, new FindUxSideMenuDelegate() {

            @Override
            public void onFindUxSideMenuError(String message) {
            }

            @Override
            public void onFindUxSideMenuComplete(UxMenuList menuList) {
                setupLeftMenu(menuList);
            }
        });
    }

    public void setMenuLabel(boolean visible, String text) {
        if (menuLabel == null) {
            return;
        }

        // On tablets each call sets a 24 dp right margin, wrap-content width, the tablet colour
        // and 18 sp text; the text is set only when the label is made visible.
        if (isTablet) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) menuLabel.getLayoutParams();
            marginParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()), 0);
            menuLabel.setLayoutParams(marginParams);

            ViewGroup.LayoutParams layoutParams = menuLabel.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuLabel.setLayoutParams(layoutParams);

            menuLabel.setTextColor(context.getResources().getColor(R.color.tablet_white));
            menuLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        }

        if (visible) {
            menuLabel.setText(text);
            menuLabel.setVisibility(View.VISIBLE);
        } else {
            menuLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Content that supports Chromecast plays through the Cast flow; everything else goes to the
     * local player.
     */
    @Override
    public void onSearchRequested(Bundle args) {
        if (args != null) {
            final String contentId = args.getString("ContentId");

            if ("Y".equalsIgnoreCase(args.getString("isSupportChromeCast", ""))) {
                CastPlayerModel.getInstance().playVideoFlowByCast(context, contentId);
                return;
            }
            PlayerFlow.getInstance().startPlay(context, contentId);
        }
    }

    // 在首頁顯示 Chromecast 按鈕的介紹提示
    public final void showCastIntroOverlay() {
        try {
            String className = getTopActivityClassName();

            if (isFinishing() || TextUtils.isEmpty(className) || !"com.ixvinix.myVideo.Twm".equalsIgnoreCase(className))
                return;

            // Disable old overlay
            if (castOverlay != null)
                castOverlay.remove();

            if (CanvasMgr.getInstance().isCanvas2Active() || CastRouteManager.getInstance().getRouteButton() == null || CastRouteManager.getInstance().getRouteButton().getVisibility() != View.VISIBLE)
                return;

            final Activity activity = this;

            // Must to run on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (activity == null || isFinishing() || CanvasMgr.getInstance().isCanvas2Active())
                            return;

                        castOverlay = new IntroductoryOverlay.Builder(activity, CastRouteManager.getInstance().getRouteButton())
                                .setTitleText(activity.getString(R.string.castcommoncontroller_alert_label_cast_tip))
                                .setOverlayColor(R.color.main_transparent_90)
                                .setSingleTime()
                                .setOnOverlayDismissedListener(new IntroductoryOverlay.OnOverlayDismissedListener() {

                                    @Override
                                    public void onOverlayDismissed() {
                                        castOverlay = null;
                                    }
                                })
                                .build();

                        castOverlay.show();
                    } catch (Exception ex) {
                        Log.e("Twm", Log.getStackTraceString(ex));
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }
    }

    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs in
     * doInBackground. When the lookup fails idInfo is null and getId throws NullPointerException,
     * which is caught, so adId stays null and nothing is sent.
     */
    public final void fetchAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                String adId = null;

                AdvertisingIdClient.Info idInfo;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(Twm.this.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e("Twm", Log.getStackTraceString(e));
                    idInfo = null;
                } catch (GooglePlayServicesRepairableException e) {
                    Log.e("Twm", Log.getStackTraceString(e));
                    idInfo = null;
                } catch (IOException e) {
                    Log.e("Twm", Log.getStackTraceString(e));
                    idInfo = null;
                }

                try {
                    adId = idInfo.getId();
                } catch (NullPointerException e) {
                    Log.e("Twm", Log.getStackTraceString(e));
                }
                return adId;
            }

            @Override
            public void onPostExecute(String result) {
                // A non-empty id is logged as an "ADID" action together with the org uid and the
                // sub-account uid.
                if (!TextUtils.isEmpty(result) && context != null && !((Activity) context).isFinishing()) {
                    // 記錄廣告ID
                    String values = "OrgUid=" + VodUtility.getOrgUid(context) + "&SubAccountId=" + VodUtility.getUid(context) + "&AAID=" + result;
                    VodUtility.sendActionLog(context, "ADID", values);
                }
            }
        }.execute();
    }

    public void setDrawerOpen(boolean open) {
        if (isFinishing())
            return;

        if (drawerLayout != null) {
            if (open) {
                drawerLayout.openDrawer(Gravity.START);
                return;
            }
            if (drawerLayout.isDrawerVisible(Gravity.START))
                drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * @param timePoint string like 10:00:00
     * @return 回傳同日的指定時間點
     */
    public Calendar parseTimeOfDay(String timePoint) {
        final String[] temp = timePoint.split(":");
        final Calendar result = Calendar.getInstance();
        try {
            result.set(Calendar.HOUR_OF_DAY, Integer.valueOf(temp[0]));
            result.set(Calendar.MINUTE, Integer.valueOf(temp[1]));
            result.set(Calendar.SECOND, Integer.valueOf(temp[2]));
        } catch (NumberFormatException ex) {
            Log.e("Twm", Log.getStackTraceString(ex));
        }

        return result;
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbarLayout == null) {
            return;
        }

        if (visible)
            toolbarLayout.setVisibility(View.VISIBLE);
        else
            toolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the top activity of the first running task; an empty task list would throw, and
     * showCastIntroOverlay, its caller, catches that.
     */
    public final String getTopActivityClassName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        return taskInfo.get(0).topActivity.getClassName().toString();
    }

    public MyVideoListCountData getListCountData() {
        return listCountData;
    }

    /**
     * Unlike the other view setters it has no null check, so it needs initViews to have run.
     */
    public void setToolbarIcons(boolean showLeftIcon, boolean showRightIcon) {
        if (showLeftIcon)
            leftIcon.setVisibility(View.VISIBLE);
        else
            leftIcon.setVisibility(View.GONE);

        if (showRightIcon)
            rightIcon.setVisibility(View.VISIBLE);
        else
            rightIcon.setVisibility(View.GONE);
    }

    /**
     * Every callback does nothing once the screen is finishing; otherwise each one keeps
     * VodUtility.castSession in step with the event, forwards it to the Cast models or player
     * manager, and logs it.
     */
    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (context != null && !((Activity) context).isFinishing()) {
                CastRouteModel.getInstance().onDisconnected(error);
                CastConnectoinModel.getInstance().onDisconnected(error);
                CastMediaPlayerManager.getInstance().onDisconnected(error);
                // The shared session is cleared only if the ended session is the one stored there.
                if (session == VodUtility.castSession) {
                    VodUtility.castSession = null;
                }
                VodUtility.logCastEvent(context, "Twm", "onSessionEnded", String.valueOf(error), null, session);
            }
        }

        @Override
        public void onSessionEnding(CastSession session) {
            if (context != null && !((Activity) context).isFinishing()) {
                CastRouteModel.getInstance().onRouteUnselected();
                VodUtility.logCastEvent(context, "Twm", "onSessionEnding", null, null, session);
            }
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastMediaPlayerManager.getInstance().resetSession(error);
                VodUtility.logCastEvent(context, "Twm", "onSessionResumeFailed", String.valueOf(error), null, session);
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastConnectionManager.getInstance().setCastDevice(session.getCastDevice());
                CastMediaPlayerManager.getInstance().restoreSession();
                CastMediaPlayerManager.getInstance().onApplicationConnected(session.getApplicationConnectionResult());
                VodUtility.logCastEventWithExtra(context, "Twm", "onSessionResumed", null, null, session, "&wasSuspended=" + wasSuspended);
            }
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                VodUtility.logCastEvent(context, "Twm", "onSessionResuming", null, sessionId, session);
            }
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastMediaPlayerManager.getInstance().resetSession(error);
                VodUtility.logCastEvent(context, "Twm", "onSessionStartFailed", String.valueOf(error), null, session);
            }
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastMediaPlayerManager.getInstance().onApplicationConnected(session.getApplicationConnectionResult());
                VodUtility.logCastEvent(context, "Twm", "onSessionStarted", null, sessionId, session);
            }
        }

        @Override
        public void onSessionStarting(CastSession session) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastConnectionManager.getInstance().setCastDevice(session.getCastDevice());
                CastMediaPlayerManager.getInstance().restoreSession();
                VodUtility.logCastEvent(context, "Twm", "onSessionStarting", null, null, session);
            }
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.castSession = session;
                CastMediaPlayerManager.getInstance().onReconnecting(reason);
                VodUtility.logCastEvent(context, "Twm", "onSessionSuspended", String.valueOf(reason), null, session);
            }
        }
    }

    // FCM Token 取得後進歡迎頁
    public static class InitFcmTokenHandler extends Handler {
        public int count = 0;
        public WeakReference<Twm> activityRef;

        public InitFcmTokenHandler(Twm twm) {
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef != null && activityRef.get() != null) {
                Twm twm = activityRef.get();
                if (twm != null && !twm.isFinishing()) {
                    twm.openWelcomePage();
                }
            }
        }
    }

    /**
     * On success it saves the menu, loads home content and refreshes properties; on failure it
     * sets result 2 and shows an error. Only loadMainContent runs, not processPendingRoute.
     */
    public static class FindUxTopMenuHandler2 extends Handler {
        public final WeakReference<Twm> activityRef;

        public FindUxTopMenuHandler2(Twm twm) {
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            if (activityRef != null && activityRef.get() != null) {
                Twm twm = activityRef.get();
                if (twm != null && !twm.isFinishing()) {
                    if (message.what == 5000) {
                        UxMenuList menuList = (UxMenuList) message.obj;
                        VodUtility.saveUxMenuList(twm, menuList);
                        ((TwmApplication) twm.getApplication()).setMenuList(menuList);
                        twm.loadMainContent();
                        new FindMyVideoPropertiesAndDefaultPayTypeModel()
                                .start(twm.context, new FindMyVideoPropertiesHandler(twm, VodUtility.pendingPropertiesCheck));
                    } else {
                        twm.setResult(2);
                        VodAlert.getInstance().showStringErrorDialog(twm.context, null, true);
                    }
                    super.handleMessage(message);
                }
            }
        }
    }

    /**
     * Stores the counts only on success but refreshes the menu adapter either way, so the list is
     * redrawn after a failure too.
     */
    public static class FindMyVideoListCountHandler extends Handler {
        public WeakReference<Twm> activityRef;

        public FindMyVideoListCountHandler(Twm twm) {
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef.get() != null) {
                Twm twm = activityRef.get();
                if (twm != null && !twm.isFinishing()) {
                    if (message.what == 5000) {
                        twm.listCountData = (MyVideoListCountData) message.obj;
                    }
                    if (twm.leftMenuControl != null) {
                        twm.leftMenuControl.refreshAdapter();
                    }
                }
            }
        }
    }

    /**
     * Second step of the chain started by opening the drawer: it stores the sub-account list on
     * success and always reloads the video-list counts, which then refresh the menu.
     */
    public static class SubAccountAndIconHandler extends Handler {
        public WeakReference<Twm> activityRef;

        public SubAccountAndIconHandler(Twm twm) {
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Twm twm = activityRef.get();
            if (twm == null) {
                return;
            }
            if (message.what == 5000) {
                Object obj = message.obj;
                if (obj instanceof SubAccountList) {
                    SubAccountUtility.Companion.setSubAccountList((SubAccountList) obj);
                }
            }
            twm.reloadMyVideoList();
        }
    }

    /**
     * Shows the properties alert only when a balance check was asked for and the balance text is
     * visible; the alert's callback queries again with checkBalance false, so the alert does not
     * repeat.
     */
    public static class FindMyVideoPropertiesHandler extends Handler {
        public WeakReference<Twm> activityRef;
        public boolean checkBalance;

        public FindMyVideoPropertiesHandler(Twm twm, boolean checkBalance) {
            activityRef = new WeakReference<>(twm);
            this.checkBalance = checkBalance;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef.get() == null) {
                VodUtility.pendingPropertiesCheck = false;
                return;
            }
            Twm twm = activityRef.get();
            if (checkBalance && twm.balanceText.getVisibility() == View.VISIBLE) {
                checkBalance = false;
                VodUtility.pendingPropertiesCheck = false;
                VodUtility.showPropertiesAlert(twm, () -> {
                    if (twm == null) {
                        return;
                    }
                    new FindMyVideoPropertiesAndDefaultPayTypeModel()
                            .start(twm, new FindMyVideoPropertiesHandler(twm, false));
                });
            }
        }
    }

    // 監聽是否為 5G 網路
    @RequiresApi(api = Build.VERSION_CODES.S)
    public class Check5gTelephonyCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            int overrideNetworkType = info.getOverrideNetworkType();
            if (overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO
                    && overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    && overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                    && overrideNetworkType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED) {
                VodUtility.is5gNetwork = false;
                return;
            }
            VodUtility.is5gNetwork = true;
        }
    }

    /**
     * force is passed on to processPendingRoute; the second-canvas resume is posted to the main
     * looper so it runs after routing has finished.
     */
    public static class FindUxTopMenuHandler extends Handler {
        public boolean force;
        public WeakReference<Twm> activityRef;

        public FindUxTopMenuHandler(boolean force, Twm twm) {
            this.force = force;
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef.get() == null) {
                return;
            }
            Twm twm = activityRef.get();
            if (message.what == 5000) {
                UxMenuList menuList = (UxMenuList) message.obj;
                VodUtility.saveUxMenuList(twm, menuList);
                ((TwmApplication) twm.getApplication()).setMenuList(menuList);
                twm.processPendingRoute(force);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!twm.isFinishing() && twm.canvasShowing) {
                        CanvasMgr.getInstance().onResumeCanvas2();
                        twm.canvasShowing = false;
                    }
                });
                return;
            }
            VodAlert.getInstance().showStringErrorDialog(twm, null, true);
        }
    }

    /**
     * Sends one client log entry with the uid, device type (Tablet or Handset), app version, user
     * agent, OS release, SDK level and device id; it is skipped with no network, and an empty
     * dmsId is sent as "".
     */
    public class InsertClientAppLogThread extends Thread {

        @Override
        public void run() {
            try {
                if (context != null && VodUtility.isNetworkAvailable(context)) {
                    final String osVersion = Build.VERSION.RELEASE;
                    final String swVersion = String.valueOf(Build.VERSION.SDK_INT);
                    final String clientType = isTablet ? "Tablet" : "Handset";
                    String dmsId = VodUtility.getPrefString(context, "dmsId");
                    String dmsIdValue = TextUtils.isEmpty(dmsId) ? "" : dmsId;

                    orderCenterDaoImpl.getInstance().insertClientAppLog(VodUtility.getUid(context), clientType,
                            VodUtility.getAppVersion(context), VodUtility.getPrefString(context, "ua"),
                            osVersion, swVersion, "0", "",
                            VodUtility.getDeviceId(context), dmsIdValue);
                }
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * Posts one Message to the given handler: 5000 with the result, or 5001 with the exception or
     * with nothing when the result is null. If the screen is already finishing it returns without
     * posting.
     */
    public class QueryAnnounceThread extends Thread {
        public boolean cancelled = false;
        public Handler handler;
        public String announceId;
        public String activeFlag;
        public String importantFlag;
        public String startTime;
        public String endTime;
        public String category;
        public String keyword;

        public QueryAnnounceThread(Handler handler, String announceId, String activeFlag, String importantFlag,
                                   String startTime, String endTime, String category, String keyword) {
            this.handler = handler;
            this.announceId = announceId;
            this.activeFlag = activeFlag;
            this.importantFlag = importantFlag;
            this.startTime = startTime;
            this.endTime = endTime;
            this.category = category;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = 5001;
            try {
                if (context == null || isFinishing()) {
                    return;
                }
                String uid = VodUtility.getUid(context);
                String tstamp = VodUtility.getTimestamp(context);
                AnnounceDatas announceDatas = CsgGwDaoMgr.getInstance().queryAnnounce(uid, announceId, activeFlag, importantFlag,
                        startTime, endTime, category, keyword, "Handset", "android", tstamp);
                if (announceDatas != null) {
                    msg.what = 5000;
                    msg.obj = announceDatas;
                }
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));
                msg.obj = ex;
            }
            if (!cancelled && handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * On failure obj holds the exception's message string; FindMyVideoListCountHandler ignores obj
     * unless what is 5000.
     */
    public class FindMyVideoListCountThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (context == null)
                    return;

                String uId = VodUtility.getUid(context);
                String tstamp = VodUtility.getTimestamp(context);

                MyVideoListCountData returnData = twmGwDaoImpl.getInstance().queryMyVideoListCount(uId, tstamp, true);

                if (returnData != null) {
                    msg.what = 5000;
                    msg.obj = returnData;
                }
            } catch (Exception ex) {
                Log.e("Twm", Log.getStackTraceString(ex));

                msg.obj = ex.getMessage();
            }

            if (!cancelled) {
                listCountHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Acts only on success: it clears the stored greeting time, applies the update, then reloads
     * menus with force true, or for a type "1" account routes at once with force true, so pending
     * links survive the switch.
     */
    public static class ChangeSubAccountHandler extends Handler {
        public WeakReference<Twm> activityRef;

        public ChangeSubAccountHandler(Twm twm) {
            activityRef = new WeakReference<>(twm);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Twm twm = activityRef.get();
            if (twm != null && message != null && message.what == 5000) {
                VodUtility.removePref(twm, "hello_time");
                SubAccountUpdate update = (SubAccountUpdate) message.obj;
                SubAccountUtility.Companion.updateSubAccount(twm, update);
                if (!"1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
                    new WelcomePageActivity.FindUxTopMenuThread(twm, new FindUxTopMenuHandler(true, twm)).start();
                    return;
                }
                twm.processPendingRoute(true);
            }
        }
    }
}
