package com.ixvinix.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActData;
import com.solnonia.logservice.LogJobService;
import com.solnonia.tv.domain.LoginData;
import com.solnonia.ux.domain.UxMenuList;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's central helper. It holds the shared state that pages hand to each other in static
 * fields, the stored login and device values (preferences file "service"; values whose key starts
 * with "Encrypt" go through SecureHybridStorageHelper), and the router that turns an action or a
 * deep link into the page or activity that opens it.
 */
public class VodUtility {

    private static final String TAG = "VodUtility";
    private static final String PREFS = "service";

    // ---- keys of page arguments ----
    public static final String KEY_TITLE = "title";
    public static final String ARG_TITLE = KEY_TITLE;
    public static final String TITLE_KEY = KEY_TITLE;
    public static final String titleKey = KEY_TITLE;
    public static final String pageTitleKey = KEY_TITLE;
    public static final String BUNDLE_TITLE = KEY_TITLE;
    public static final String KEY_CANVAS_TITLE = KEY_TITLE;
    public static final String titleArgKey = KEY_TITLE;
    public static final String titleArgumentKey = KEY_TITLE;
    public static final String videoTitleKey = "VideoTitle";
    public static final String KEY_PANEL_TITLE = "panelTitle";
    public static final String PANEL_DATA_KEY = KEY_PANEL_TITLE;
    public static final String pageKey = "page";
    public static final String PAGE_KEY = pageKey;
    public static final String KEY_PAGE_NAME = pageKey;
    public static final String ARG_PAGE_PARAM = "pageParam";
    public static final String KEY_PAY_MESSAGE = "payMessage";
    public static final String descKey = "desc";
    public static final String typeKey = "groupType";
    public static final String mainCategoryKey = "mainCategory";
    public static final String VOD_TYPE = "vodType";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TARGET = "target";
    public static final String KEY_ACCOUNT = "account";
    // The contact and password pages hand these to ContactDataOTPFragment, which reads them as
    // KEY_TYPE, KEY_TARGET and KEY_ACCOUNT (the OTP sequence id).
    public static final String KEY_CONTACT_TYPE = KEY_TYPE;
    public static final String KEY_CONTACT_VALUE = KEY_TARGET;
    public static final String BUNDLE_CONTACT_TYPE = KEY_CONTACT_TYPE;
    public static final String BUNDLE_CONTACT_VALUE = KEY_CONTACT_VALUE;
    public static final String BUNDLE_OTP_DATA = KEY_ACCOUNT;
    public static final String KEY_OTP_ACTION = KEY_TYPE;
    public static final String KEY_OTP_CONTACT = KEY_TARGET;
    public static final String KEY_OTP_SEQ_ID = KEY_ACCOUNT;
    public static final String KEY_SEQ_ID = KEY_OTP_SEQ_ID;
    public static final String KEY_SEARCH_QUERY = "iq";
    public static final String KEY_SEARCH_TYPE = "resultType";
    public static final String VOD_SEARCH_FIELD = "searchField";
    public static final String VOD_SEARCH_NAME = "searchName";
    /** The older search results page's arguments: the search field, its title and the keyword. */
    public static final String EXTRA_CATEGORY = VOD_SEARCH_FIELD;
    public static final String EXTRA_TITLE = KEY_TITLE;
    public static final String EXTRA_KEYWORD = KEY_SEARCH_QUERY;

    /** Results of checkMM: the rules a password or lock code must pass. */
    public enum CheckMM { OK, IS_EMPTY, LENGTH_LESS_8, HAS_DB_INSTRUCTION, NOTONLY_NUM_ENGLISH }

    // ---- values set once by initVod ----
    public static String APP_NAME = "myVideo";
    public static String appVersion = "";
    public static String osVersion = Build.VERSION.RELEASE;
    public static String clientVersion = "";
    public static String apiVersion = "";
    public static String apiSubVersion = "";
    /** "ok" once the prepaid page shows its lists, "no" while it loads or after it left. */
    public static String loadStatus = "no";
    public static String locale = "";
    public static String deviceSerialNumber = "";
    public static String deviceCapability = "N";

    // ---- push token, cast ----
    /** FCM token; initFcmToken and MyFirebaseMessagingService.onNewToken set it. */
    public static String fcmToken = "";
    public static String deviceToken = "";
    public static CastContext castContext;
    public static CastSession castSession;

    // ---- session and page state shared between pages ----
    public static String sessionId = "";
    public static String txnId = "";
    public static String giftKey = "";
    public static String deepLinkUrl = "";
    public static String SINGLE_FILM = "";
    public static String save_promo_url = "";
    public static String actvIdParam = "";
    public static String actvIdQuery = "";
    public static String activityParam = "";
    public static String shareFlag = "no";
    public static String statusFlag = "no";
    public static String entranceFlag = "no";
    public static String monthPageFlag = "no";
    public static String h = "no";
    public static String selectedMenuId = "no";
    public static String selectedMenuName = "no";
    public static String selectedTypeName = "no";
    public static String monthMenuId = "";
    public static String monthMenuName = "";
    public static String autoPlayFlag = "N";
    public static String autoNextFlag = "N";
    public static String highQualityFlag = "N";
    public static String bypassDeviceFlag = "N";
    public static String testDeviceFlag = "N";
    public static String watermarkFlag = "N";
    public static String extraWatermarkFlag = "N";
    public static String mobileFlag = "N";
    public static String mobileWebFlag = "N";
    public static String vwfFlag = "N";
    public static String vwfUserFlag = "N";
    public static String playButtonEnabled = "N";
    public static String secondaryButtonEnabled = "N";
    public static String contentFlag = "N";
    public static String contentOption = "N";
    public static String contentExtraOption = "N";
    public static String contentApiOption = "N";
    public static String contentApiExtra = "N";
    public static String contentQueryArg = "N";
    public static String contentQueryExtra = "N";
    public static String contentQueryParam = "N";
    public static String contentQueryExtraParam = "N";
    public static String videoQueryFlag = "N";
    public static String videoQuerySubFlag = "N";
    public static String videoQueryParam = "N";
    public static String videoQueryOption = "N";
    public static String videoQueryExtraParam = "N";
    public static String newVideoDataParam = "N";
    public static String newVideoDataExtraParam = "N";
    public static String requestExtraFirst = "N";
    public static String requestExtraSecond = "N";
    public static String[] selectStates = new String[0];

    public static int selectedTab = 0;
    public static int selectedCount = 0;
    public static int currentPage = 0;
    public static int lastAction = 0;
    public static int announceFlag = 0;
    public static int backgroundUpdateFlag = 0;
    public static int entryFlag = 0;
    public static int mailBoxRefreshFlag = 0;
    public static int pageLoadState = 0;
    public static int pageResumeFlag = 0;
    public static int pageResumeState = 0;
    public static int pageState = 0;
    public static int pendingFlag = 0;
    public static int pendingMenuClickLog = 0;
    public static int pendingMenuStats = 0;
    public static int pendingPageLog = 0;
    public static int pendingState = 0;
    public static int refreshFlag = 0;
    public static int reloadFlag = 0;
    public static int resultFlag = 0;
    public static int resumeFlag = 0;
    public static int switchFlag = 0;

    public static boolean debugMode = false;
    public static boolean isTestMode = false;
    public static boolean loginFlag = false;
    /** Set when the TW-IP check asks for a forced logout, before the logout dialog opens. */
    public static boolean forceLogout = false;
    public static boolean offlineMode = false;
    public static boolean noNetwork = false;
    public static boolean isOfflineMode = false;
    public static boolean isOfflinePlay = false;
    public static boolean d = false;
    public static boolean e = false;
    public static boolean J = false;
    public static boolean K = false;
    public static boolean L = false;
    public static boolean M = false;
    public static boolean N = false;
    public static boolean is5gNetwork = false;
    public static boolean isMobileNetworkMode = false;
    public static boolean isRestrictedMode = false;
    public static boolean isExiting = false;
    public static boolean isRestarting = false;
    public static boolean remoteControlMode = false;
    public static boolean videoActionLocked = false;
    public static boolean requestLocked = false;
    public static boolean requestDisabled = false;
    public static boolean promptOnBack = false;
    public static boolean forcePromptOnBack = false;
    public static boolean dismissDialogsOnResume = false;
    public static boolean downloadEnabled = true;
    public static boolean canLoadMore = false;
    public static boolean hasMoreData = false;
    public static boolean hasMoreResults = false;
    public static boolean hasNextPage = false;
    public static boolean needReload = false;
    public static boolean needsRefresh = false;
    public static boolean reloadViewRecord = false;
    public static boolean reloadRentList = false;
    public static boolean skipRentalReload = false;
    public static boolean refreshPanelType11 = false;
    public static boolean refreshPanelType12 = false;
    public static boolean refreshPanelType15 = false;
    public static boolean refreshPanelType16 = false;
    public static boolean favoriteChanged = false;
    public static boolean favoriteListChanged = false;
    public static boolean favoriteRefreshNeeded = false;
    public static boolean viewListUpdated = false;
    public static boolean viewListUpdatedForList = false;
    public static boolean viewListUpdatedForDetail = false;
    public static boolean isAfterPayment = false;
    public static boolean isPaymentUpdated = false;
    public static boolean isPurchaseUpdated = false;
    public static boolean purchaseUpdated = false;
    public static boolean purchaseCompleted = false;
    public static boolean purchaseStateChanged = false;
    public static boolean needCheckPurchaseState = false;
    public static boolean needRefreshSalePlan = false;
    public static boolean priceListChanged = false;
    public static boolean pendingPriceList = false;
    public static boolean pendingPurchase = false;
    public static boolean pendingPropertiesCheck = false;
    public static boolean shouldClosePayDialogs = false;

    private static UxMenuList uxMenuList;
    private static String lastTitle = "";
    /** The page in front when the title was set: the title is that page's. */
    private static androidx.fragment.app.Fragment lastTitlePage;
    /** The pay type IapMgr fetched for the login (kept after each properties refresh). */
    public static String defaultPayType = null;
    /** The promotion that the last opened player came from (name, id). */
    public static String promotionName = "";
    public static String promotionId = "";

    // =====================================================================================
    // Start
    // =====================================================================================

    /** Fills the values that requests send with every call (versions, locale, device). */
    public static void initVod(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception ex) {
            appVersion = "";
        }
        clientVersion = appVersion;
        osVersion = Build.VERSION.RELEASE;
        apiVersion = String.valueOf(Build.VERSION.SDK_INT);
        locale = Locale.getDefault().toString();
        initDeviceInfo(context);
    }

    public static void initDeviceInfo(Context context) {
        deviceSerialNumber = getDeviceId(context);
        deviceToken = fcmToken;
    }

    /**
     * Asks Firebase for the push token. The token (or nothing) is kept in fcmToken; the handler,
     * when given, always gets exactly one message: what 5000 with the token, or 5001 when none
     * came (no push server, no Play services, or no answer within 10 s), so that the start goes
     * on either way.
     */
    public static void initFcmToken(Context context, final Handler handler) {
        final java.util.concurrent.atomic.AtomicBoolean reported = new java.util.concurrent.atomic.AtomicBoolean(false);
        if (handler != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (reported.compareAndSet(false, true)) {
                    reportFcmToken(handler, null);
                }
            }, 10000L);
        }
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                String token = task.isSuccessful() ? task.getResult() : null;
                if (reported.compareAndSet(false, true)) {
                    reportFcmToken(handler, token);
                } else if (!TextUtils.isEmpty(token)) {
                    fcmToken = token;
                    deviceToken = token;
                }
            });
        } catch (Exception ex) {
            Log.w(TAG, "initFcmToken: " + ex);
            if (reported.compareAndSet(false, true)) {
                reportFcmToken(handler, null);
            }
        }
    }

    private static void reportFcmToken(Handler handler, String token) {
        if (!TextUtils.isEmpty(token)) {
            fcmToken = token;
            deviceToken = token;
        }
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, TextUtils.isEmpty(token) ? 5001 : 5000, token));
        }
    }

    /** From Android O the log upload runs as a job (LogJobService) instead of a service. */
    public static void scheduleLogService(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(1001, new ComponentName(context, LogJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(15 * 60 * 1000L)
                .build();
        scheduler.schedule(job);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Compares two dotted version strings: negative when a is older than b. */
    public static int compareVersion(String a, String b) {
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntSafe(pa[i]) : 0;
            int vb = i < pb.length ? parseIntSafe(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (Exception ex) {
            return 0;
        }
    }

    // =====================================================================================
    // Preferences
    // =====================================================================================

    public static SharedPreferences getPreferences(Context context) {
        Context c = context != null ? context : TwmApplication.getInstance();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean encrypted(String key) {
        return key != null && key.startsWith("Encrypt");
    }

    public static String getPrefString(Context context, String key) {
        if (encrypted(key)) {
            return SecureHybridStorageHelper.getDecryptedValue(ctx(context), key);
        }
        return getPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        if (encrypted(key) && !TextUtils.isEmpty(value)) {
            SecureHybridStorageHelper.saveEncrypted(ctx(context), key, value);
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key) {
        setPrefBoolean(context, key, true);
    }

    public static int getPrefInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void setPrefLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /** Keeps when the contact-data form (SubAccountInputInfo) was last shown. */
    public static void saveTimeMillis(Context context, long timeMillis) {
        setPrefLong(context, "lastUserInfoTime", timeMillis);
    }

    public static void removePref(Context context, String key) {
        getPreferences(context).edit().remove(key).remove(key + "_iv").apply();
    }

    private static Context ctx(Context context) {
        return context != null ? context : TwmApplication.getInstance();
    }

    // =====================================================================================
    // Login state
    // =====================================================================================

    public static boolean isLoggedIn(Context context) {
        return getPrefBoolean(context, "isLogin") && !TextUtils.isEmpty(getUid(context));
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        setPrefBoolean(context, "isLogin", loggedIn);
        loginFlag = loggedIn;
    }

    /** Keeps what a login returned: the account uid, the sub-account uid and the SSO session. */
    public static void setLoginInfo(Context context, String uid, String subUid, String ssoSession) {
        SharedPreferences.Editor ed = getPreferences(context).edit();
        ed.putString("uid", uid);
        ed.putString("orgUid", uid);
        ed.putString("subUid", TextUtils.isEmpty(subUid) ? uid : subUid);
        ed.putString("ssoSession", ssoSession);
        ed.putBoolean("isLogin", !TextUtils.isEmpty(uid));
        ed.putLong("recentLoginTime", System.currentTimeMillis());
        ed.apply();
        loginFlag = !TextUtils.isEmpty(uid);
        // The account signed in, as the token check at the start keeps it, until a profile is chosen.
        LoginData data = new LoginData();
        data.setUId(uid);
        data.setSubId(subUid);
        SubAccountUtility.Companion.setLoginData(data);
    }

    /** The uid of the account in use (the sub-account once one is chosen). */
    public static String getUid(Context context) {
        String sub = getPreferences(context).getString("subUid", "");
        return !TextUtils.isEmpty(sub) ? sub : getPreferences(context).getString("uid", "");
    }

    public static String getUid() {
        return getUid(TwmApplication.getInstance());
    }

    /** The uid of the main account that logged in. */
    public static String getOrgUid(Context context) {
        return getPreferences(context).getString("orgUid", "");
    }

    public static void setSubAccountUid(Context context, String subUid) {
        setPrefString(context, "subUid", subUid);
    }

    public static String getSsoSession(Context context) {
        return getPreferences(context).getString("ssoSession", "");
    }

    public static String getSsoSession() {
        return getSsoSession(TwmApplication.getInstance());
    }

    public static void saveSession(Context context, String ssoSession) {
        setPrefString(context, "ssoSession", ssoSession);
    }

    /** The user token that checkUserToken and the purchase pages send: the SSO session that sign-in keeps. */
    public static String getToken(Context context) {
        return getSsoSession(context);
    }

    public static void saveToken(Context context, String token) {
        setPrefString(context, "ssoSession", token);
    }

    /** The app id of the older download reports: the app keeps none of its own, so its package name. */
    public static String getAppId(Context context) {
        return ctx(context).getPackageName();
    }

    /** The portal id of the older download reports: the app keeps none, so empty. */
    public static String getPortalId(Context context) {
        return "";
    }

    public static boolean isTwmLogin(Context context) {
        return getPrefBoolean(context, "twmLogin");
    }

    public static void setTwmLogin(Context context, boolean twm) {
        setPrefBoolean(context, "twmLogin", twm);
    }

    public static int getSignInType(Context context) {
        return getPrefInt(context, "signInType");
    }

    public static void setSignInType(Context context, int type) {
        setPrefInt(context, "signInType", type);
    }

    public static String getUserName(Context context) {
        return getPrefString(context, "userName");
    }

    public static void setUserName(Context context, String name) {
        setPrefString(context, "userName", name);
    }

    public static String getMsisdn(Context context) {
        return getPrefString(context, "msisdn");
    }

    public static String getMaskedMsisdn(Context context) {
        return getPrefString(context, "maskedMsisdn");
    }

    public static void setMaskedMsisdn(Context context, String msisdn) {
        setPrefString(context, "maskedMsisdn", msisdn);
    }

    public static String getEncryptedMsisdn(Context context) {
        return getPrefString(context, "encryptedMsisdn");
    }

    public static void setEncryptedMsisdn(Context context, String msisdn) {
        setPrefString(context, "encryptedMsisdn", msisdn);
    }

    /** Keeps the account data of loginAccountByApp. */
    public static void setActData(Context context, ActData data) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor ed = getPreferences(context).edit();
        ed.putString("msisdn", data.getMsisdn());
        ed.putString("email", data.getEmail());
        ed.putString("nickname", data.getUserName());
        ed.apply();
    }

    public static String getNickname(Context context) {
        String name = getPrefString(context, "nickname");
        return TextUtils.isEmpty(name) ? getUserName(context) : name;
    }

    public static void setNeedHideTeleBill(Context context, String flag) {
        setPrefString(context, "needHideTeleBill", flag);
    }

    /**
     * Loads the account data (loginAccountByApp) on a thread; the handler gets 5000 with the
     * ActData, or 5001 with the error text.
     */
    public static void requestAccount(final Context context, final Handler handler) {
        final String uid = getOrgUid(context);
        final String subUid = getUid(context);
        final String session = getSsoSession(context);
        final String devId = getDeviceId(context);
        new Thread(() -> {
            Message m = Message.obtain(handler, 5001);
            try {
                ActData data = CsgGwDaoMgr.getInstance().loginAccountByApp(uid, "android", subUid,
                        fcmToken, devId, "android", session);
                if (data != null) {
                    m.what = 5000;
                    m.obj = data;
                }
            } catch (Exception ex) {
                m.obj = ex.getMessage();
            }
            handler.sendMessage(m);
        }).start();
    }

    /** Drops the stored login so that the app starts again logged out. */
    public static void clearLoginData(Context context) {
        SharedPreferences.Editor ed = getPreferences(context).edit();
        for (String key : new String[]{"isLogin", "uid", "orgUid", "subUid", "ssoSession", "token",
                "userName", "nickname", "msisdn", "email", "twmLogin", "signInType", "needHideTeleBill"}) {
            ed.remove(key);
        }
        ed.apply();
        loginFlag = false;
        FirebaseManager.INSTANCE.resetUserData();
    }

    /** Clears what logout leaves behind besides the login (sub-account choice and caches). */
    public static void resetAfterLogout() {
        uxMenuList = null;
        sessionId = "";
        isAfterPayment = false;
        SubAccountUtility.Companion.setHasSubAccount(false);
    }

    public static long getLastSubAccountConfirmTime(Context context) {
        return getPrefLong(context, "lastSubAccountConfirmTime");
    }

    public static String getLastSubAccountUid(Context context) {
        return getPrefString(context, "EncryptLastSubAccountUId");
    }

    // =====================================================================================
    // Device and network
    // =====================================================================================

    /** A stable id of this installation (ANDROID_ID, or a UUID kept on first use). */
    public static String getDeviceId(Context context) {
        String id = getPreferences(context).getString("uuid", "");
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(ctx(context).getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            id = !TextUtils.isEmpty(androidId) ? androidId : UUID.randomUUID().toString();
            getPreferences(context).edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            initVod(ctx(context));
        }
        return appVersion;
    }

    public static boolean isTablet(Context context) {
        return ctx(context).getResources().getBoolean(R.bool.is_tablet_layout);
    }

    public static String getDeviceType(Context context) {
        return isTablet(context) ? "Tablet" : "Handset";
    }

    /** The Cast page's setting (the chosen track setting; "" clears it). */
    public static void saveCastSetting(Context context, String setting) {
        getPreferences(context).edit().putString("castSetting", setting == null ? "" : setting).apply();
    }

    /** The vod type the draw activities are asked with: the app's device type. */
    public static String getVodType(Context context) {
        return getDeviceType(context);
    }

    public static boolean isArmV6Device() {
        for (String abi : Build.SUPPORTED_ABIS) {
            return abi.toLowerCase(Locale.ROOT).startsWith("armeabi") && !abi.contains("v7");
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE" or "" (offline), as the logs send it. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
            return "";
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        return "MOBILE";
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = ctx(context).getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = ctx(context).getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The session, which the announcement, list-count and profile-switch requests send as their ssoSession. */
    public static String getTimestamp(Context context) {
        return getSsoSession(context);
    }

    public static String getUserAgent(Context context) {
        String ua = getPrefString(context, "ua");
        return !TextUtils.isEmpty(ua) ? ua : System.getProperty("http.agent", "");
    }

    // =====================================================================================
    // Settings the user keeps
    // =====================================================================================

    /**
     * Whether the app can start online (welcome page, menus); false sends the start to the
     * downloaded titles (MyRent) instead.
     */
    public static boolean isTermsAccepted(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOfflineMode(Context context) {
        return getPrefBoolean(context, "offlineMode");
    }

    public static void setOfflineMode(Context context, boolean offline) {
        setPrefBoolean(context, "offlineMode", offline);
        offlineMode = offline;
    }

    public static boolean isAutoPlayEnabled(Context context) {
        return getPreferences(context).getBoolean("autoPlay", true);
    }

    public static void setAutoPlayEnabled(Context context, boolean enabled) {
        setPrefBoolean(context, "autoPlay", enabled);
    }

    public static boolean isAutoNextEnabled(Context context) {
        return getPreferences(context).getBoolean("autoNext", true);
    }

    public static boolean isHighQualityEnabled(Context context) {
        return getPrefBoolean(context, "highQuality");
    }

    /** Keeps the three play flags that Twm derived from the settings. */
    public static void saveDeviceFlags(Context context) {
        getPreferences(context).edit()
                .putString("autoPlayFlag", autoPlayFlag)
                .putString("autoNextFlag", autoNextFlag)
                .putString("highQualityFlag", highQualityFlag)
                .apply();
    }

    public static void setDeviceChecked(Context context, boolean checked) {
        setPrefBoolean(context, "deviceRegisted", checked);
    }

    public static boolean hasAppUpdate(Context context) {
        String latest = getPrefString(context, "latestVersion");
        return !TextUtils.isEmpty(latest) && compareVersion(getAppVersion(context), latest) < 0;
    }

    public static boolean isMenuStateRetained(Context context) {
        return getPrefBoolean(context, "menuStateRetained");
    }

    public static long getLastOpenDoorTime(Context context) {
        return getPrefLong(context, "openDoorTime");
    }

    public static void setLastOpenDoorTime(Context context, long time) {
        setPrefLong(context, "openDoorTime", time);
    }

    public static long getLastGreetingTime(Context context) {
        return getPrefLong(context, "hello_time");
    }

    public static void setLastGreetingTime(Context context, long time) {
        setPrefLong(context, "hello_time", time);
    }

    public static long getLastSubscribePromptTime(Context context) {
        return getPrefLong(context, "SubscrRemindTime");
    }

    public static void setLastSubscribePromptTime(Context context, long time) {
        setPrefLong(context, "SubscrRemindTime", time);
    }

    public static long getUpsellRemindTime(Context context) {
        return getPrefLong(context, "UpsellRemindTime");
    }

    public static void setUpsellRemindTime(Context context, long time) {
        setPrefLong(context, "UpsellRemindTime", time);
    }

    // =====================================================================================
    // Menus and cached data
    // =====================================================================================

    public static void saveUxMenuList(Context context, UxMenuList menuList) {
        uxMenuList = menuList;
    }

    public static UxMenuList getCachedUxMenuList(Context context) {
        return uxMenuList;
    }

    /** The stored sub-account list of the login, or null when there is none. */
    public static Object getSubAccountData(Context context) {
        return SubAccountUtility.Companion.getSubAccountList();
    }

    /** The extras the launch intent carried, or an empty bundle. */
    public static Bundle getIntentExtras(Activity activity) {
        Bundle b = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        return b != null ? b : new Bundle();
    }

    // =====================================================================================
    // Messages
    // =====================================================================================

    public static void showToast(Context context, int resId) {
        showToast(context, ctx(context).getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, ctx(context).getString(resId), duration);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
        }
    }

    public static String getResString(Context context, int resId) {
        return ctx(context).getString(resId);
    }

    // =====================================================================================
    // Logs
    // =====================================================================================

    /**
     * Sends one action log (a function code and its detail) through the order centre, which
     * queues it in LogItemDAO while offline; LogService/LogJobService send the queue later.
     */
    public static void sendActionLog(final Context context, final String category, final String detail) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final String uid = getUid(app);
        final String devType = getDeviceType(app);
        final String version = getAppVersion(app);
        final String ua = getUserAgent(app);
        final String account = getOrgUid(app);
        final String net = getNetworkType(app);
        final String devId = getDeviceId(app);
        new Thread(() -> {
            try {
                orderCenterDaoImpl.getInstance().logClientAppOrQueue(uid, devType, version, ua,
                        osVersion, String.valueOf(Build.VERSION.SDK_INT), account, category, net,
                        devId, detail == null ? "" : detail, app);
            } catch (Exception ex) {
                Log.w(TAG, "sendActionLog " + category + ": " + ex);
            }
        }).start();
    }

    /** A trace line under a tag; kept in the debug log only. */
    public static void sendLog(Context context, String tag, String text) {
        if (debugMode) {
            Log.d(tag, text == null ? "" : text);
        }
    }

    private static final java.util.Map<String, Bundle> activityBundles = new java.util.HashMap<>();

    /**
     * Keeps the arguments an activity is started with (the activity reads them back with
     * getBundle, also after a restart of its task) and logs the start as a screen view.
     */
    public static void logActivityStart(Class<?> cls, Bundle bundle) {
        activityBundles.put(cls.getName(), bundle == null ? null : new Bundle(bundle));
        FirebaseManager.INSTANCE.logScreenView(cls.getSimpleName(), cls.getName());
    }

    /** The arguments last kept for the activity class, or null. */
    public static Bundle getBundle(Class<?> cls) {
        return activityBundles.get(cls.getName());
    }

    public static void logCastEvent(Context context, String source, String event, String error,
                                    String sessionId, CastSession session) {
        logCastEventWithExtra(context, source, event, error, sessionId, session, "");
    }

    public static void logCastEventWithExtra(Context context, String source, String event, String error,
                                             String sessionId, CastSession session, String extra) {
        StringBuilder sb = new StringBuilder("src=").append(source).append("&event=").append(event);
        if (error != null) {
            sb.append("&error=").append(error);
        }
        if (sessionId != null) {
            sb.append("&sessionId=").append(sessionId);
        }
        if (session != null && session.getCastDevice() != null) {
            sb.append("&device=").append(session.getCastDevice().getFriendlyName());
        }
        if (extra != null) {
            sb.append(extra);
        }
        sendActionLog(context, "CAST", sb.toString());
    }

    // =====================================================================================
    // Router
    // =====================================================================================

    /**
     * Opens a deep link: a web URL of the portal, the words "login" and "forceLogout", or an
     * action (see openAction). False when there is no context or no link, so nothing opened.
     */
    public static boolean openDeepLink(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        deepLinkUrl = link;
        if ("login".equalsIgnoreCase(link)) {
            if (context instanceof com.ixvinix.myVideo.Twm) {
                ((com.ixvinix.myVideo.Twm) context).startLogin();       // LoginPageActivity (1002)
            } else {
                CanvasMgr.getInstance().openNoticePage(new Bundle());  // SigninPage
            }
            return true;
        }
        if ("forceLogout".equalsIgnoreCase(link)) {
            logout(context);
            return true;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            openUrl(context, link);
            return true;
        }
        openAction(context, link);
        return true;
    }

    /** Logs out: through Twm (which also clears cast and refreshes properties) when it is the host. */
    private static void logout(Context context) {
        if (context instanceof com.ixvinix.myVideo.Twm) {
            ((com.ixvinix.myVideo.Twm) context).logout();
        } else {
            clearLoginData(context);
        }
        resetAfterLogout();
    }

    /** Opens an action and hands the extra arguments to the page it opens. */
    public static void openActionWithBundle(Context context, String action, Bundle extras) {
        route(context, action, extras);
    }

    /**
     * Opens the page of an action "prefix:value". The prefixes are those of the side menu,
     * the deep links and the panels (long and short forms).
     */
    public static void openAction(Context context, String action) {
        route(context, action, null);
    }

    private static void route(Context context, String action, Bundle extras) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        String prefix;
        String value;
        int colon = action.indexOf(':');
        if (colon >= 0) {
            prefix = action.substring(0, colon);
            value = action.substring(colon + 1);
        } else {
            prefix = action;
            value = "";
        }
        Bundle b = extras != null ? new Bundle(extras) : new Bundle();
        CanvasMgr mgr = CanvasMgr.getInstance();
        switch (prefix.toLowerCase(Locale.ROOT)) {
            case "viewrecord":
            case "vr":
                mgr.openBannerPage(b);                          // PlayRecordPage
                break;
            case "favorite":
            case "fv":
                openFavorites(context, b);                      // FavoritePage
                break;
            case "waitlist":
            case "wl":
                mgr.openDownloadPage(b);                        // ToViewPage
                break;
            case "buylist":
                mgr.openPurchaseHistoryPage(b);                 // PurchaseRecord
                break;
            case "servicelist":
            case "sl":
                mgr.openHelpPage(b);                            // MyServices
                break;
            case "actannounce":
            case "dc":
                b.putString("actId", value);
                mgr.openRecommendPage(b);                       // PromotionArea
                break;
            case "inbox":
            case "ix":
                mgr.openRecordPage(b);                          // MailBoxPage
                break;
            case "announcement":
            case "an":
                mgr.openReportPage(b);                          // ServiceAnnPage
                break;
            case "servicecenter":
            case "sv":
                mgr.openMemberPage(b);                          // OpinionPage
                break;
            case "setup":
            case "su":
            case "stg":
            case "sg":
                mgr.openShopPage(b);                            // SettingPage2
                break;
            case "logout":
            case "lg":
                logout(context);
                mgr.showCanvas1Home();
                break;
            case "ra":
                b.putString("actyId", value);
                b.putString(KEY_TITLE, "");                     // read before the id; empty: the page's own
                mgr.openOfferPage(b);                           // RegisterActivity
                break;
            case "myrent":
                b.putString(pageKey, "MyRent:");
                mgr.openCouponPage(b);                          // RentListPage2
                break;
            case "content":
            case "mycontent":
            case "myvideocontent":
            case "ct": {
                String[] parts = value.split("\\|");
                b.putString("ContentIdKey", parts[0]);
                b.putString("ContentId", parts[0]);
                if (parts.length > 1) {
                    b.putString("SeriesType", parts[1]);
                }
                mgr.openOrderPage(b);                           // MetaPage
                break;
            }
            case "contentplay":
            case "cp":
            case "previewplay":
            case "pp": {
                String[] parts = value.split("\\|");
                b.putString("ContentIdKey", parts[0]);
                b.putString("ContentId", parts[0]);
                b.putBoolean("autoPlay", true);
                b.putBoolean("isPreview", prefix.toLowerCase(Locale.ROOT).startsWith("p"));
                b.putInt("AutoPlayFlag", prefix.toLowerCase(Locale.ROOT).startsWith("p") ? 2 : 1); // the page plays the title (1) or its trailer (2)
                mgr.openOrderPage(b);                           // MetaPage, playing
                break;
            }
            case "stillimage":
            case "si":
                b.putString("ContentIdKey", value);
                mgr.openOrderPage(b);
                break;
            case "channelplay":
            case "chp":
                playChannel(context, value);                    // live player of the channel
                break;
            case "liveplay":
            case "lp":
                if (context instanceof com.ixvinix.myVideo.Twm) {
                    ((com.ixvinix.myVideo.Twm) context).openLivePage();   // LivePlayBackActivity2
                }
                break;
            case "bs":
                mgr.openNewsPage(b);                            // MyVideoBalance
                break;
            case "servicerecord":
                mgr.openHelpPage(b);                            // MyServices
                break;
            case "uy":
                mgr.openRoute(value, b);                        // a home tab by uxCategoryId
                break;
            case "mc":
                mgr.openNamedRoute(value, b);                   // a home tab by name
                break;
            case "uf":
                mgr.showCanvas1Home();
                break;
            case "bb":
                mgr.openEventPage(b);                           // RankMenu
                break;
            case "rl": {
                String[] parts = value.split("\\|");
                b.putString(typeKey, parts[0]);
                if (parts.length > 1) {
                    b.putString("ContentId", parts[1]);         // the menu id, read as ContentId
                }
                mgr.openTopicPage(b);                           // RankListPage
                break;
            }
            case "cu": {
                String[] parts = value.split("\\|");
                if (parts.length > 1) {
                    b.putString("CouponsType", parts[0]);
                    b.putString("CouponsNum", parts[1]);
                }
                mgr.openListPage(b);                            // ExchangeRedeem
                break;
            }
            case "youtube":
            case "yb":
                playYoutube(context, value);
                break;
            case "webview":
                openUrl(context, value);
                break;
            default:
                if (action.startsWith("http://") || action.startsWith("https://")) {
                    openUrl(context, action);
                } else {
                    Log.w(TAG, "unknown action " + action);
                }
                break;
        }
    }

    /**
     * Plays a live channel: LivePlayModel checks it, then the live player opens over the
     * current screen (or the live page, when the channel asks for it).
     */
    public static void playChannel(final Context context, String channelId) {
        if (!(context instanceof androidx.fragment.app.FragmentActivity) || TextUtils.isEmpty(channelId)) {
            return;
        }
        final androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        new com.ixvinix.model.LivePlayModel(context, new com.ixvinix.model.LivePlayModel.LivePlayDelegate() {
            @Override
            public void onPopNoSupportPlayMultiChAlert(com.solnonia.VOD_lib.domain.ChannelV2 channel) {
                if (channel.getMultiChannel() != null) {
                    com.ixvinix.alert.VodAlert.getInstance().showMessageDialog(context,
                            channel.getMultiChannel().getNotSupportDesc(),
                            (dialog, which) -> openDeepLink(context, "chp:" + channel.getMultiChannel().getRedirChannelId()));
                }
            }

            @Override
            public void onChannelForLuxury(com.solnonia.VOD_lib.domain.ChannelV2 channel) {
                com.ixvinix.alert.VodAlert.getInstance().showCheckFinishDialog(context, channel.uiWordingList);
            }

            @Override
            public void onChannelPlay(com.solnonia.VOD_lib.domain.ChannelV2 channel) {
                if ("Y".equalsIgnoreCase(channel.getOpenSimplePlayPage()) && context instanceof com.ixvinix.myVideo.Twm) {
                    ((com.ixvinix.myVideo.Twm) context).openLivePage();
                    return;
                }
                com.ixvinix.model.CastPlayerModel.getInstance().playLiveVideoFlowByCast(context, channel, ready -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelV2", ready);
                    com.ixvinix.fragment.LivePlaybackPhoneDialogFragment.showDialog(activity, bundle,
                            "LivePlaybackPhoneDialogFragment");
                });
            }

            @Override
            public void onChannelFail() {
            }

            @Override
            public void onChannelFinish(com.solnonia.VOD_lib.domain.ChannelV2 channel) {
            }
        }).startPlay(channelId);
    }

    /**
     * Opens the favourites page (Canvas2Control.showFavoritePage) in the order every CanvasMgr
     * page keeps: network, login, pause canvas1, show.
     */
    private static void openFavorites(Context context, Bundle bundle) {
        CanvasMgr mgr = CanvasMgr.getInstance();
        if (mgr.canvas2 == null) {
            return;
        }
        if (!isNetworkAvailable(context)) {
            com.ixvinix.alert.VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (!isLoggedIn(context)) {
            com.ixvinix.alert.VodAlert.getInstance().showLoginDialog(context, false);
            return;
        }
        mgr.canvas1.pauseFragment();
        mgr.canvas2.showFavoritePage(bundle);
    }

    /** Opens a web address in the browser (or the app that handles it). */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "no app for " + url);
        }
    }

    /** Plays a YouTube video in the YouTube app, or in the browser when it is absent. */
    public static void playYoutube(Context context, String youtubeId) {
        if (context == null || TextUtils.isEmpty(youtubeId)) {
            return;
        }
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
        if (!(context instanceof Activity)) {
            app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(app);
        } catch (ActivityNotFoundException ex) {
            openUrl(context, "https://www.youtube.com/watch?v=" + youtubeId);
        }
    }

    // =====================================================================================
    // More stored values
    // =====================================================================================

    public static String getSsoToken(Context context) {
        return getPrefString(context, "ssoToken");
    }

    public static void setSsoToken(Context context, String token) {
        setPrefString(context, "ssoToken", token);
    }

    public static String getUserGroup(Context context) {
        return getPrefString(context, "userGroup");
    }

    public static void setUserGroup(Context context, String group) {
        setPrefString(context, "userGroup", group);
    }

    /** The push token of this device (FCM), "" before one came. */
    public static String getDeviceToken(Context context) {
        return fcmToken == null ? "" : fcmToken;
    }

    /** The device name the TW-IP check registered ("devName"). */
    public static String getAppDmsName(Context context) {
        return getPrefString(context, "devName");
    }

    /** SHA-256 of the installation id: the anonymous device key the gateway takes. */
    public static String getHmacSha256(Context context) {
        return SecurityUtils.hash(getDeviceId(context));
    }

    /** true when purchases of this login need no OTP. */
    public static boolean isCommon(Context context) {
        return !"Y".equalsIgnoreCase(SubAccountUtility.Companion.getNeedOtp());
    }

    public static String getApiLevel(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getLang(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    /** The IPv4 address of this device on its active network, "" when none. */
    public static String getIpAddress(Context context) {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress addr : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof java.net.Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, "getIpAddress: " + ex);
        }
        return "";
    }

    public static String getOperatorName(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static boolean isCharging(Context context) {
        android.os.BatteryManager bm = (android.os.BatteryManager) ctx(context).getSystemService(Context.BATTERY_SERVICE);
        return bm != null && bm.isCharging();
    }

    public static boolean isShowMobileNetworkAlert(Context context) {
        return getPreferences(context).getBoolean("mobileNetworkAlert", true);
    }

    public static void setMobileNetworkAlertFlag(Context context, boolean show) {
        setPrefBoolean(context, "mobileNetworkAlert", show);
    }

    public static boolean isRememberLogin(Context context) {
        return getPreferences(context).getBoolean("rememberLogin", true);
    }

    public static boolean isAutoLogin(Context context) {
        return isRememberLogin(context) && isLoggedIn(context);
    }

    public static boolean isGestureHintShown(Context context) {
        return getPrefBoolean(context, "gestureHintShown");
    }

    public static void setGestureHintShown(Context context, boolean shown) {
        setPrefBoolean(context, "gestureHintShown", shown);
    }

    public static boolean isLongPressHintShown(Context context) {
        return getPrefBoolean(context, "longPressHintShown");
    }

    public static void setLongPressHintShown(Context context, boolean shown) {
        setPrefBoolean(context, "longPressHintShown", shown);
    }

    public static boolean isPassOpeningHintShown(Context context) {
        return getPrefBoolean(context, "passOpeningHintShown");
    }

    public static void setPassOpeningHintShown(Context context, boolean shown) {
        setPrefBoolean(context, "passOpeningHintShown", shown);
    }

    public static boolean isPassEndingHintShown(Context context) {
        return getPrefBoolean(context, "passEndingHintShown");
    }

    public static void setPassEndingHintShown(Context context, boolean shown) {
        setPrefBoolean(context, "passEndingHintShown", shown);
    }

    /** Skipping of openings and endings, a setting of the settings page (on by default). */
    public static boolean isPassOpeningEndingEnabled(Context context) {
        return getPreferences(context).getBoolean("passOpeningEnding", true);
    }

    public static boolean isFirstSettingEnabled(Context context) {
        return getPrefBoolean(context, "firstSetting");
    }

    public static void setFirstSettingEnabled(Context context, boolean enabled) {
        setPrefBoolean(context, "firstSetting", enabled);
    }

    public static boolean isSecondSettingEnabled(Context context) {
        return getPrefBoolean(context, "secondSetting");
    }

    public static void setSecondSettingEnabled(Context context, boolean enabled) {
        setPrefBoolean(context, "secondSetting", enabled);
    }

    public static boolean isOtherSettingEnabled(Context context) {
        return getPrefBoolean(context, "otherSetting");
    }

    public static void setOtherSettingEnabled(Context context, boolean enabled) {
        setPrefBoolean(context, "otherSetting", enabled);
    }

    public static String getAutoPlayMode(Context context) {
        return getPrefString(context, "autoPlayMode");
    }

    public static void setAutoPlayMode(Context context, String mode) {
        setPrefString(context, "autoPlayMode", mode);
    }

    /** Minutes a kid profile may watch ("eye time"); 0 = no limit. */
    public static int getEyeTime(Context context) {
        return getPrefInt(context, "eyeTime");
    }

    public static void setEyeTime(Context context, int minutes) {
        setPrefInt(context, "eyeTime", minutes);
    }

    public static long getAlternateRemindTime(Context context) {
        return getPrefLong(context, "SubscrGuideRemindTime");
    }

    public static void setAlternateRemindTime(Context context, long time) {
        setPrefLong(context, "SubscrGuideRemindTime", time);
    }

    /** true while the reminder of the properties is of type "1", the one stamped in the alternate time. */
    public static boolean isAlternateRemindMode(Context context) {
        com.solnonia.VOD_lib.domain.PropertiesData2 data = TwmApplication.propertiesData;
        return data != null && data.remindInfo != null && "1".equalsIgnoreCase(data.remindInfo.getRemindType());
    }

    public static long getLastLiveAdTime(Context context) {
        return getPrefLong(context, "liveAdTime");
    }

    public static void setLastLiveAdTime(Context context, long time) {
        setPrefLong(context, "liveAdTime", time);
    }

    public static void setNotificationDialogTime(Context context, long time) {
        setPrefLong(context, "notificationDialogTime", time);
    }

    public static long getDeleteAccountRequestTime(Context context) {
        return getPrefLong(context, "deleteAccountRequestTime");
    }

    public static void setDeleteAccountRequestTime(Context context, long time) {
        setPrefLong(context, "deleteAccountRequestTime", time);
    }

    public static void saveAnnounceId(Context context, String announceId) {
        setPrefString(context, "importantAnnounceId", announceId);
    }

    public static void createDir(String path) {
        java.io.File dir = new java.io.File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + path);
        }
    }

    /** Remembers the promotion the player was opened from, for the purchase that may follow. */
    public static void setPromotion(String name, String id) {
        promotionName = name == null ? "" : name;
        promotionId = id == null ? "" : id;
    }

    // =====================================================================================
    // Pages
    // =====================================================================================

    /** Sets the title of the header of the main screen (Twm) for the page in front. */
    public static void setTitleBar(Context context, String title) {
        lastTitle = title == null ? "" : title;
        lastTitlePage = CanvasMgr.getInstance().getCurrentFragment();
        refreshTitleBar(context);
    }

    /**
     * Shows the last title set again while its page is shown (Twm calls this on each change of the
     * page stack); a page opened over it, or the home once the pages are closed, shows none.
     */
    public static void refreshTitleBar(Context context) {
        if (context instanceof com.ixvinix.myVideo.Twm) {
            com.ixvinix.myVideo.Twm twm = (com.ixvinix.myVideo.Twm) context;
            android.widget.TextView title = twm.findViewById(com.ixvinix.myVideo.R.id.toolbar_title);
            if (title != null) {
                boolean shown = lastTitlePage == null || (lastTitlePage.isAdded() && !lastTitlePage.isHidden());
                title.setText(shown ? lastTitle : "");
            }
        }
    }

    /** Refreshes the open canvas when the app comes back (not on the first start). */
    public static void refreshOnStart(Context context) {
        CanvasMgr.getInstance().onResumeCanvas();
    }

    /**
     * Opens the detail page of a title. autoPlay starts it, preview plays its trailer; source
     * and extra tell the page where the request came from.
     */
    public static void openVideo(String seriesType, String contentId, boolean autoPlay, boolean preview,
                                 int source, String extra, Bundle bundle) {
        Bundle b = bundle != null ? new Bundle(bundle) : new Bundle();
        b.putString("SeriesType", seriesType);
        b.putString("ContentIdKey", contentId);
        b.putString("ContentId", contentId);
        b.putBoolean("autoPlay", autoPlay);
        b.putBoolean("isPreview", preview);
        if (autoPlay) {
            b.putInt("AutoPlayFlag", preview ? 2 : 1);
        }
        b.putInt("source", source);
        if (!TextUtils.isEmpty(extra)) {
            b.putString("extra", extra);
        }
        CanvasMgr.getInstance().openOrderPage(b);
    }

    /** Opens the detail page of a title with its title text. */
    public static void openVideo(String seriesType, String contentId, String title, Bundle bundle) {
        Bundle b = bundle != null ? new Bundle(bundle) : new Bundle();
        b.putString(videoTitleKey, title);
        openVideo(seriesType, contentId, false, false, 0, "", b);
    }

    /** Opens a title known only by its name (a purchase record): the search for that name. */
    public static void openVideo(String title) {
        Bundle b = new Bundle();
        b.putString(KEY_SEARCH_QUERY, title);
        b.putString(KEY_SEARCH_TYPE, "video");
        b.putString("ContentId", "");                           // a plain VOD search, no category
        b.putString(VOD_SEARCH_NAME, title);                    // the same search as the wide layout's page reads it
        b.putString(VOD_SEARCH_FIELD, "");
        CanvasMgr.getInstance().openCheckoutPage(b);
    }

    /** Opens the list of a panel or menu (its id, title and type). */
    public static void openVideoPanel(String id, String title, String type, String extra, Bundle bundle) {
        Bundle b = bundle != null ? new Bundle(bundle) : new Bundle();
        b.putString("ContentId", id);
        b.putString(KEY_TITLE, title);
        b.putString(KEY_TYPE, type);
        b.putString("extra", extra);
        CanvasMgr.getInstance().openChannelPage(b);
    }

    /** Opens the purchase of a store service (a subscription to the service id). */
    public static void openStoreService(String serviceId, String title, String type, Bundle bundle) {
        Context context = CanvasMgr.getInstance().context;
        if (context == null) {
            return;
        }
        if (!isLoggedIn(context)) {
            com.ixvinix.alert.VodAlert.getInstance().showLoginDialog(context, false);
            return;
        }
        Bundle b = new Bundle();
        b.putBoolean("isSubscribe", true);
        b.putString("twmServiceId", serviceId);
        b.putBoolean("isCommon", isCommon(context));
        Bundle old = bundle != null ? new Bundle(bundle) : new Bundle();
        old.putString("name", title);
        logActivityStart(com.ixvinix.activity.PurchaseBillingActivity2.class, b);
        Intent intent = new Intent(context, com.ixvinix.activity.PurchaseBillingActivity2.class);
        intent.putExtras(b);
        intent.putExtra("oldBundle", old);
        context.startActivity(intent);
    }

    /** Opens the sub-account pages with the bundle CanvasMgr holds (request 1007). */
    public static void openSubAccountPage(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(context, com.ixvinix.activity.SubAccountActivity.class);
        Bundle pending = CanvasMgr.getInstance().getPendingBundle();
        if (pending != null) {
            intent.putExtras(pending);
        }
        ((Activity) context).startActivityForResult(intent, 1007);
    }

    /**
     * Asks for a redirect token for a web page of the member site. No gateway call of the
     * program hands one out, so the handler gets 5001 (no token) and the caller opens the page
     * without it, as it does when the request fails.
     */
    public static void requestRedirectToken(Context context, Handler handler) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 5001));
        }
    }

    /** true while the premium host is in force (LibApplication marks and expires it). */
    public static boolean isPremiumUser(Context context) {
        return com.solnonia.andromedo.core.application.LibApplication.getPremiumVodTime() > 0;
    }

    /** Logs a screen by name (Firebase screen view). */
    public static void sendScreenName(Context context, String name) {
        FirebaseManager.INSTANCE.logScreenView(name, context == null ? null : context.getClass().getSimpleName());
    }

    /** Logs a click on a menu tab. */
    public static void trackMenuClick(Context context, Object menu) {
        String name = menu instanceof com.solnonia.ux.domain.UxMenu
                ? ((com.solnonia.ux.domain.UxMenu) menu).getDisplayName() : String.valueOf(menu);
        FirebaseManager.INSTANCE.logActionEvent("Click", name, null);
    }

    /** Logs the start of a VOD playback (cast or local) as an action log "PLAY". */
    public static void trackVideoPlay(Context context, String videoId, String platform, boolean preview,
                                      String free, String category, String issuer, String title,
                                      String seriesType, String playRightType) {
        sendActionLog(context, "PLAY", "videoId=" + videoId + "&platform=" + platform
                + "&preview=" + (preview ? "Y" : "N") + "&free=" + free + "&category=" + category
                + "&issuer=" + issuer + "&title=" + title + "&seriesType=" + seriesType
                + "&playRightType=" + playRightType);
    }

    /** Logs the start of a live channel playback as an action log "LIVEPLAY". */
    public static void trackLivePlay(Context context, String channelName, String platform, String channelId,
                                     String sourceId, String issuer, String title, String channelType) {
        sendActionLog(context, "LIVEPLAY", "channelName=" + channelName + "&platform=" + platform
                + "&channelId=" + channelId + "&sourceId=" + sourceId + "&issuer=" + issuer
                + "&title=" + title + "&channelType=" + channelType);
    }

    /** The settings every web page of the app needs (scripts, storage, the app's user agent). */
    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Context context, android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        android.webkit.WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUserAgentString(ws.getUserAgentString() + " myVideo/" + getAppVersion(context));
        setPrefString(context, "ua", ws.getUserAgentString());
    }

    /** After the balance changed, asks the user to refresh it; confirm runs the refresh. */
    public static void showPropertiesAlert(Context context, com.ixvinix.delegate.ShowPromotinBysubScrRemindDelegate onConfirm) {
        com.ixvinix.alert.VodAlert.getInstance().showMessageWithConfirm(context,
                ctx(context).getString(com.ixvinix.myVideo.R.string.my_video_balance_message),
                (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.onPromotionRemind();
                    }
                });
    }

    /** Plays a live channel on the given platform (a cast device): logs it and opens the channel. */
    public static void startChannelPlayback(Context context, String channelId, String platform, String category,
                                            String channelNo, String title, String message, String thumbnail) {
        trackLivePlay(context, title, platform, channelId, channelNo, category, title, message);
        openAction(context, "chp:" + channelId);
    }

    public static String getApiVersion(Context context) {
        return com.solnonia.andromedo.core.application.LibApplication.getApiVersion();
    }

    public static String getNetworkSubtype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getSubtypeName();
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        return isNetworkAvailable(context) && !isWifiConnected(context);
    }

    public static boolean is5GNetwork(Context context) {
        return is5gNetwork;
    }

    /** true when a cast device can be chosen. */
    public static boolean isCastAvailable(Context context) {
        return castContext != null
                && castContext.getCastState() != com.google.android.gms.cast.framework.CastState.NO_DEVICES_AVAILABLE;
    }

    public static boolean isValidPhone(String msisdn) {
        return !isInvalidMsisdn(msisdn);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A new list with the items of a followed by those of b. */
    public static java.util.List<Object> mergeLists(java.util.List<?> a, java.util.List<?> b) {
        java.util.ArrayList<Object> out = new java.util.ArrayList<>();
        if (a != null) {
            out.addAll(a);
        }
        if (b != null) {
            out.addAll(b);
        }
        return out;
    }

    /** true when a price is given and not zero. */
    public static boolean hasPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        try {
            return Double.parseDouble(price) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public static boolean isActivityRunning(Activity activity, String className) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && activity.getClass().getName().equals(className);
    }

    public static String getFormatString(Context context, int resId, Object... args) {
        return ctx(context).getString(resId, args);
    }

    /** Lines the text takes in the given width at the given text size (px). */
    public static int getLineCount(Context context, String text, int width, float textSize) {
        if (width <= 0 || TextUtils.isEmpty(text)) {
            return 0;
        }
        android.text.TextPaint paint = new android.text.TextPaint();
        paint.setTextSize(textSize);
        return android.text.StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build().getLineCount();
    }

    /** Sets a hint in its own text size in dp (its callers divide a dimension by the density), independent of the input's. */
    public static void setHintTextSize(android.widget.EditText edit, String hint, int sizeDp) {
        if (edit == null || hint == null) {
            return;
        }
        android.text.SpannableString span = new android.text.SpannableString(hint);
        span.setSpan(new android.text.style.AbsoluteSizeSpan(sizeDp, true), 0, hint.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.setHint(span);
    }

    public static void setInputError(com.google.android.material.textfield.TextInputLayout layout, String error) {
        if (layout != null) {
            layout.setError(error);
            layout.setErrorEnabled(!TextUtils.isEmpty(error));
        }
    }

    /** "begin ~ end" of a rental's watching period. */
    public static String getWatchTimeText(Context context, String begin, String end) {
        return (begin == null ? "" : begin) + " ~ " + (end == null ? "" : end);
    }

    public static void setKidMode(Context context, String kidMode) {
        SubAccountUtility.Companion.getLoginData().setKidMode(kidMode);
    }

    public static boolean isAnonymous(Context context) {
        return !isLoggedIn(context);
    }

    /** True while the application is marked ready (TwmApplication.setReady). */
    public static boolean isDeviceReady(Context context) {
        return TwmApplication.getInstance().isReady();
    }

    private static long lastClickTime = 0L;

    /** Lets one tap through per 500 ms, so a double tap does not open a page twice. */
    public static boolean isClickAllowed(Context context) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Which of the three image sizes (small, medium, large) fits the screen density. */
    public static int getPicIndex(Context context) {
        int dpi = ctx(context).getResources().getDisplayMetrics().densityDpi;
        if (dpi >= DisplayMetrics.DENSITY_XXHIGH) {
            return 2;
        }
        return dpi >= DisplayMetrics.DENSITY_XHIGH ? 1 : 0;
    }

    /** true when the display has a 4K mode. */
    public static boolean is4KSupported(Context context) {
        android.view.WindowManager wm = (android.view.WindowManager) ctx(context).getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        for (android.view.Display.Mode mode : wm.getDefaultDisplay().getSupportedModes()) {
            if (Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight()) >= 3840) {
                return true;
            }
        }
        return false;
    }

    /** true when Widevine runs at L3 only (no hardware-backed L1) on this device. */
    public static boolean shouldUseWidevineL3(Context context) {
        android.media.MediaDrm drm = null;
        try {
            drm = new android.media.MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
            return !"L1".equals(drm.getPropertyString("securityLevel"));
        } catch (Exception ex) {
            return true;
        } finally {
            if (drm != null) {
                drm.close();
            }
        }
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Downloads are checked in the background until logout turns them off (downloadEnabled). */
    public static boolean shouldCheckDownloads(Context context) {
        return downloadEnabled;
    }

    public static String getDownloadDir(Context context, String sub) {
        java.io.File dir = ctx(context).getExternalFilesDir(TextUtils.isEmpty(sub) ? null : sub);
        return dir == null ? ctx(context).getFilesDir().getAbsolutePath() : dir.getAbsolutePath();
    }

    public static void showDebugMessage(Context context, String message) {
        if (debugMode) {
            showToast(context, message);
        }
    }

    public static void showMessageDialog(Context context, String message) {
        com.ixvinix.alert.VodAlert.getInstance().showSimpleDialog(context, message);
    }

    /** Opens a web page inside the app (Twm's web view), or in the browser elsewhere. */
    public static void openWebPage(Context context, String title, String url) {
        if (context instanceof com.ixvinix.myVideo.Twm) {
            ((com.ixvinix.myVideo.Twm) context).openWebView(url);
        } else {
            openUrl(context, url);
        }
    }

    /** The feedback page of the service centre. */
    public static void openFeedback(String category) {
        Bundle b = new Bundle();
        b.putString(KEY_TYPE, category);
        CanvasMgr.getInstance().openMemberPage(b);
    }

    public static void openInboxMessage(String inboxMessageId) {
        Bundle b = new Bundle();
        b.putString("messageId", inboxMessageId);
        CanvasMgr.getInstance().openSeriesPage(b);
    }

    public static void showAnnounceDetail(Bundle bundle) {
        CanvasMgr.getInstance().openGamePage(bundle != null ? bundle : new Bundle());
    }

    public static void openTabletCategory(String type, String code) {
        openVideoPanel(code, "", type, "", null);
    }

    public static void openServiceList(String id, String title, String type, Bundle bundle) {
        openVideoPanel(id, title, type, "", bundle);
    }

    /** A page parameter of a sign-in link is an action; it opens once the user is in. */
    public static void handlePageParam(Context context, String pageParam) {
        openAction(context, pageParam);
    }

    public static boolean isPhoneNumber(String text) {
        return !isInvalidMsisdn(text);
    }

    /** The login of the app as the andromedo services take it: uid and user token. */
    public static com.solnonia.andromedo.core.model.Account getAccount(Context context) {
        return new com.solnonia.andromedo.core.model.Account(getUid(context), getToken(context));
    }

    /** The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), -1 offline. */
    @SuppressWarnings("deprecation")
    public static int getConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static void initDeviceInfo() {
        initDeviceInfo(TwmApplication.getInstance());
    }

    /** When the last login was (ms), 0 before the first. */
    public static long getRecentLoginTime(Context context) {
        return getPrefLong(context, "recentLoginTime");
    }

    /** The key set the gateway hands out for encrypting the given action (login, ...); null on failure. */
    public static com.solnonia.VOD_lib.domain.EncryptionInfo getEncryptionInfo(String action) {
        try {
            return com.solnonia.VOD_lib.twmGwDaoImpl.getInstance().getEncryptionInfo(action);
        } catch (Exception ex) {
            Log.w(TAG, "getEncryptionInfo: " + ex);
            return null;
        }
    }

    /** A purchase went through: the pages that show purchase state reload on their next resume. */
    public static void handlePaymentCompleted(Context context) {
        purchaseCompleted = true;
        purchaseUpdated = true;
        isAfterPayment = true;
        needCheckPurchaseState = true;
    }

    /** The lock code of the profile, kept encrypted; null when the profile has no lock. */
    public static String getLockPassword(Context context) {
        String code = getPrefString(context, "EncryptLockPassword");
        return TextUtils.isEmpty(code) ? null : code;
    }

    /** Sets the lock code of the profile; null removes the lock. */
    public static void setLockPassword(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            removePref(context, "EncryptLockPassword");
        } else {
            setPrefString(context, "EncryptLockPassword", code);
        }
    }

    /** A mobile-barcode invoice carrier: "/" and seven of 0-9, A-Z, ".", "+", "-". */
    public static boolean isMobileInvoice(String invoice) {
        return invoice != null && invoice.matches("/[0-9A-Z.+\\-]{7}");
    }

    /** Cast is off when the cast framework could not start (no Play services). */
    public static boolean isCastDisabled(Context context) {
        return castContext == null;
    }

    /** true when the login's permissions (LibApplication) hold the feature key. */
    public static boolean hasFeature(String key) {
        return com.solnonia.andromedo.core.application.LibApplication.hasPermission(key);
    }

    /** The member type (user group) the token check returned. */
    public static String getUserType(Context context) {
        return com.solnonia.andromedo.core.application.LibApplication.getUserLevel();
    }

    public static boolean isMemberType(String type) {
        return type != null && type.equals(com.solnonia.andromedo.core.application.LibApplication.getUserLevel());
    }

    /** Logs a screen view, with the user id when withUser is set. */
    public static void trackPageView(Context context, String name, boolean withUser) {
        if (withUser) {
            FirebaseManager.INSTANCE.logScreenViewWithUser(name, context == null ? null : context.getClass().getSimpleName(), context);
        } else {
            sendScreenName(context, name);
        }
    }

    /** Whether this device decodes HEVC and shows 4K. */
    public static com.ixvinix.constant.DevHevcAndResolution getDevHevcAndResolution(Context context) {
        boolean hevc = false;
        for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    hevc = true;
                    break;
                }
            }
        }
        return new com.ixvinix.constant.DevHevcAndResolution(hevc, is4KSupported(context));
    }

    /** Opens the detail of a video of a limited-time promotion (LimitPreferDetailed). */
    public static void showPromoDetailed(String promotionName, com.ixvinix.constant.LimitPromoDetailedItem item) {
        Bundle b = new Bundle();
        b.putString(KEY_TITLE, promotionName);
        b.putSerializable("limitVodDetail", item);
        CanvasMgr.getInstance().openRankPage(b);
    }

    /** Opens the explanation of a limited-time promotion (LimitPreferExplain). */
    public static void showPromoExplain(String promotionName, com.ixvinix.constant.LimitPromoExplainItem item) {
        Bundle b = new Bundle();
        b.putString(KEY_TITLE, promotionName);
        b.putSerializable("limitExpDetail", item);
        CanvasMgr.getInstance().openProgramPage(b);
    }

    /** Runs the action when logged in; otherwise starts the login first. */
    public static void checkLoginStatus(Context context, Runnable action) {
        if (isLoggedIn(context)) {
            if (action != null) {
                action.run();
            }
        } else {
            openDeepLink(context, "login");
        }
    }

    /** The in-app review request came back: on success the review flow is shown. */
    public static void onReviewTaskComplete(Activity activity, com.google.android.play.core.review.ReviewManager manager,
                                            com.ixvinix.delegate.InAppReviewsDelegate delegate,
                                            com.google.android.gms.tasks.Task<?> task) {
        if (activity == null || activity.isFinishing() || manager == null || task == null || !task.isSuccessful()) {
            return;
        }
        manager.launchReviewFlow(activity, (com.google.android.play.core.review.ReviewInfo) task.getResult());
    }

    public static void setDefaultPayType(String payType) {
        defaultPayType = payType;
    }

    /** The web link that the app's wording group holds under linkId, or "" when it has none. */
    public static String getWebLink(Context context, String linkId) {
        GroupWording wording = TwmApplication.getGroupWording();
        return wording == null ? "" : wording.get(linkId);
    }

    // =====================================================================================
    // Small helpers of the pages
    // =====================================================================================

    public static void hideKeyboard(Activity activity, android.view.View view) {
        if (activity == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        android.view.View v = view != null ? view : activity.getCurrentFocus();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static boolean isViewVisible(android.view.View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        return view.getGlobalVisibleRect(r);
    }

    public static void shareText(Context context, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, subject);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void copyToClipboard(String text) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager)
                TwmApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
        }
    }

    public static String encodeText(String text) {
        try {
            return java.net.URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException ex) {
            return "";
        }
    }

    /** "code|message" as the gateway's error text comes: the parts split at "|". */
    public static String[] splitErrorMessage(String text) {
        return text == null ? new String[0] : text.split("\\|");
    }

    /** The colour of a resource as "#RRGGBB". */
    public static String getColorHex(Context context, int colorRes) {
        int c = androidx.core.content.ContextCompat.getColor(ctx(context), colorRes);
        return String.format("#%06X", 0xFFFFFF & c);
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    private static final Pattern ILLEGAL = Pattern.compile("[<>'\"%;&\\\\]");

    /** true when the text holds characters the gateway refuses (markup, quotes, ;, &). */
    public static boolean containsIllegalCharacters(String text) {
        return text != null && ILLEGAL.matcher(text).find();
    }

    /** Checks a ROC national id (a letter, 1 or 2, 8 digits, with its check digit). */
    public static boolean isInvalidRocId(String id) {
        if (id == null || !id.matches("[A-Z][12][0-9]{8}")) {
            return true;
        }
        String letters = "ABCDEFGHJKLMNPQRSTUVXYWZIO";
        int code = letters.indexOf(id.charAt(0)) + 10;
        int sum = code / 10 + (code % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        sum += id.charAt(9) - '0';
        return sum % 10 != 0;
    }

    /** 0912345678 → 09123***78. */
    public static String maskAccount(String account) {
        if (account == null || account.length() < 8) {
            return account;
        }
        return account.substring(0, 5) + "***" + account.substring(account.length() - 2);
    }

    /** A local mobile number in the international form without "+": 0912… → 886912…. */
    public static String transfer886(String msisdn) {
        String s = normalizeMsisdn(msisdn);
        return s.startsWith("0") ? "886" + s.substring(1) : s;
    }

    /** Seconds from nowSeconds to the time text (yyyy/MM/dd HH:mm:ss); negative when it is past. */
    public static long getDiffSeconds(String timeText, String nowSeconds) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            return f.parse(timeText).getTime() / 1000L - Long.parseLong(nowSeconds.trim());
        } catch (Exception ex) {
            return 0L;
        }
    }

    // =====================================================================================
    // Text
    // =====================================================================================

    /** A page title from its argument, trimmed; a missing one (null) throws, so the page keeps its default. */
    public static String parseTitle(String title) {
        return title.trim();
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }

    /** 1234567 → "1,234,567". */
    public static String formatNumber(int value) {
        return new DecimalFormat("#,###").format(value);
    }

    private static final Pattern SQL_WORDS = Pattern.compile(
            "(?i).*(select|insert|update|delete|drop|union|--|;).*");

    /** Checks a password or lock code: 8 or more letters and digits, no database instruction. */
    public static CheckMM checkMM(String text) {
        if (TextUtils.isEmpty(text)) {
            return CheckMM.IS_EMPTY;
        }
        if (text.length() < 8) {
            return CheckMM.LENGTH_LESS_8;
        }
        if (SQL_WORDS.matcher(text).matches()) {
            return CheckMM.HAS_DB_INSTRUCTION;
        }
        if (!text.matches("[0-9A-Za-z]+")) {
            return CheckMM.NOTONLY_NUM_ENGLISH;
        }
        return CheckMM.OK;
    }

    /** A search keyword as the gateway takes it: trimmed, inner runs of blanks as one space. */
    public static String normalizeKeyword(String keyword) {
        return keyword == null ? "" : keyword.trim().replaceAll("\\s+", " ");
    }

    /** The mobile number as the gateway takes it: digits only, +886 / 886 turned into 0. */
    public static String normalizeMsisdn(String msisdn) {
        if (msisdn == null) {
            return "";
        }
        String s = msisdn.replaceAll("[^0-9]", "");
        if (s.startsWith("886")) {
            s = "0" + s.substring(3);
        }
        return s;
    }

    public static boolean isInvalidMsisdn(String msisdn) {
        return !normalizeMsisdn(msisdn).matches("09[0-9]{8}");
    }

    // =====================================================================================
    // Player screen, play sources, purchase and login flags
    // =====================================================================================

    /**
     * The window settings of a playing screen: the screen stays on, and the picture is kept out
     * of screenshots and recordings (as LivePlayBackActivity2 does while it plays).
     */
    public static void applyScreenSettings(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        android.view.Window window = ((Activity) context).getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Leaves a player: the playing window flags are cleared and the screen turns back to the
     * orientation of the pages (free on tablets, portrait on phones). A message, when given, is
     * shown as a toast.
     */
    public static void exitPlayer(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(isTablet(activity)
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        if (!TextUtils.isEmpty(message)) {
            showToast(activity, message);
        }
    }

    /** A watching period in hours as text: 5 → "5小時", 48 → "2天", 30 → "1天6小時". */
    public static String formatHours(int hours, Context context) {
        int days = hours / 24;
        int rest = hours % 24;
        if (days == 0) {
            return hours + "小時";
        }
        return rest == 0 ? days + "天" : days + "天" + rest + "小時";
    }

    /** The text of a gateway error: the server's message, or the common error text without one. */
    public static String getErrorMessage(Context context, com.solnonia.MLB_lib.domain.returnException error) {
        if (error == null || TextUtils.isEmpty(error.returnMessage)) {
            return ctx(context).getString(com.ixvinix.myVideo.R.string.common_error);
        }
        return error.returnMessage;
    }

    /** The text of a failed service call (also a voucher): its status message, or the common error text. */
    public static String getServiceErrorMessage(Context context, com.solnonia.andromedo.core.model.ServiceModel error) {
        com.solnonia.andromedo.core.model.Status status = error == null ? null : error.getStatus();
        if (status == null || TextUtils.isEmpty(status.getMessage())) {
            return ctx(context).getString(com.ixvinix.myVideo.R.string.common_error);
        }
        return status.getMessage();
    }

    /**
     * The size class of the system font ("small", "normal", "large", "huge"), from the font scale
     * the user chose in the system settings.
     */
    public static String getFontName(Context context) {
        float scale = ctx(context).getResources().getConfiguration().fontScale;
        if (scale < 0.95f) {
            return "small";
        }
        if (scale < 1.1f) {
            return "normal";
        }
        return scale < 1.3f ? "large" : "huge";
    }

    /** The subtitle size (percent) that matches the system font: 75, 100, 125 or 150. */
    public static int getSubtitleScale(Context context, String fontName) {
        if ("small".equals(fontName)) {
            return 75;
        }
        if ("large".equals(fontName)) {
            return 125;
        }
        return "huge".equals(fontName) ? 150 : 100;
    }

    /** "Y" when telecom billing is hidden for this login (needHideTeleBill of the login). */
    public static String getTelecomBlockFlag(Context context) {
        return getPrefString(context, "needHideTeleBill");
    }

    /** The stored trial flag; "" when none is stored, so the redeem dialog offers purchase only. */
    public static String getTrialFlag(Context context) {
        return getPrefString(context, "trialFlag");
    }

    /** The stored distribution channel id; "" when none is stored. */
    public static String getChannelId(Context context) {
        return getPrefString(context, "channelId");
    }

    /** The stored company id that SendOTPNU takes; "" when none is stored. */
    public static String getCmpId(Context context) {
        return getPrefString(context, "cmpId");
    }

    /**
     * "Y" when purchases of this login go through the password confirm page (a login without
     * OTP, see isCommon and PurchaseBillingActivity), "N" otherwise.
     */
    public static String getNeedConfirm(Context context) {
        return isCommon(context) ? "Y" : "N";
    }

    /**
     * The date (yyyy/MM/dd) up to which the user accepted restricted (R-rated) content, as the
     * restricted dialog stores it; null when none is stored or it is before today.
     */
    public static String getRestrictedSetting(Context context) {
        String date = getPrefString(context, "restricted");
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            java.util.Date accepted = f.parse(date);
            java.util.Date today = f.parse(f.format(new java.util.Date()));
            return accepted != null && !accepted.before(today) ? date : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /** The source a title downloads from: the first one with an "X" (dash) quality level, or null. */
    public static com.solnonia.VOD_lib.domain.Source getDownloadSource(com.solnonia.VOD_lib.domain.NewVideoDataV4 videoData) {
        if (videoData == null || videoData.videoPlayRight == null || videoData.videoPlayRight.sources == null) {
            return null;
        }
        for (com.solnonia.VOD_lib.domain.Source source : videoData.videoPlayRight.sources) {
            if (source != null && source.qualityLevel != null && source.qualityLevel.toUpperCase(Locale.ROOT).contains("X")) {
                return source;
            }
        }
        return null;
    }

    /**
     * The source a title streams from: among the sources that are not download sources, the
     * high-quality one ("…H") when high quality is on, else the standard one ("…S"); the first
     * streaming source when none matches; null without sources.
     */
    public static com.solnonia.VOD_lib.domain.Source getPlaySource(Context context, com.solnonia.VOD_lib.domain.NewVideoDataV4 videoData) {
        if (videoData == null || videoData.videoPlayRight == null || videoData.videoPlayRight.sources == null) {
            return null;
        }
        String wanted = isHighQualityEnabled(context) ? "H" : "S";
        com.solnonia.VOD_lib.domain.Source first = null;
        for (com.solnonia.VOD_lib.domain.Source source : videoData.videoPlayRight.sources) {
            if (source == null) {
                continue;
            }
            String level = source.qualityLevel == null ? "" : source.qualityLevel.toUpperCase(Locale.ROOT);
            if (level.contains("X")) {
                continue;
            }
            if (level.endsWith(wanted)) {
                return source;
            }
            if (first == null) {
                first = source;
            }
        }
        if (first != null) {
            return first;
        }
        return videoData.videoPlayRight.sources.length > 0 ? videoData.videoPlayRight.sources[0] : null;
    }

    /**
     * The page model of a play that passed the root and TW-IP checks, from the bundle the check
     * hands back: the title's data, the source already found, the trailer flag, and the
     * downloaded copy when the bundle names one.
     */
    public static com.ixvinix.metapage.MetaDataModel toMetaDataModel(Activity activity, Bundle bundle) {
        com.ixvinix.metapage.MetaDataModel model = new com.ixvinix.metapage.MetaDataModel();
        if (bundle == null) {
            return model;
        }
        Object data = bundle.getSerializable("NewVideoDataV4");
        if (data instanceof com.solnonia.VOD_lib.domain.NewVideoDataV4) {
            model.setVideoData((com.solnonia.VOD_lib.domain.NewVideoDataV4) data);
            model.setDetailData((com.solnonia.VOD_lib.domain.NewVideoDataV4) data);
        }
        Object source = bundle.getSerializable("newVideoSource");
        if (source instanceof com.solnonia.VOD_lib.domain.videoSource) {
            model.setVideoSource((com.solnonia.VOD_lib.domain.videoSource) source);
        }
        Object preview = bundle.get("isPreview");
        model.setPlayTrailer(Boolean.TRUE.equals(preview));
        model.setPlayTrial(Boolean.TRUE.equals(bundle.get("is5Min")));
        model.setAutoPlay(Boolean.TRUE.equals(bundle.get("isAutoPlay")));
        Object localId = bundle.get("contentIdOfLocalVideo");
        if (activity != null && localId instanceof String && !TextUtils.isEmpty((String) localId)) {
            com.ixvinix.player.DownLoadApi2 api = com.ixvinix.player.DownLoadApi2.Companion.getInstance(activity.getApplicationContext());
            model.setDownload(api.getDownloadByContentId((String) localId));
            model.setLocalVideoData(api.getLocalVideoData((String) localId));
        }
        return model;
    }

    /**
     * How the detail page plays an item: 5 the five-minute trial, 3 any other trailer, 6 a full
     * play whose play right needs no login, 1 any other full play.
     */
    public static int getPlayStatus(com.ixvinix.metapage.MetaDataModel model) {
        if (model.isPlayTrial()) {
            return 5;
        }
        if (model.isPlayTrailer()) {
            return 3;
        }
        com.solnonia.VOD_lib.domain.NewVideoDataV4 data = model.getVideoData();
        if (data != null && data.videoPlayRight != null && "N".equalsIgnoreCase(data.videoPlayRight.needLogin)) {
            return 6;
        }
        return 1;
    }

    /** Reports a playback error of the detail page to the client error log. */
    public static void handlePlayError(Context context, String errorMessage) {
        if (context == null) {
            return;
        }
        new Thread(new com.ixvinix.runnable.InsertClientErrorLogRunnable(context, null,
                errorMessage == null ? "" : errorMessage,
                "android&From=MetaPageFragment&fun=onError&Player=ExoPlayer")).start();
    }

    /**
     * Opens another app for an announcement: the content (a link) in the app named by its
     * package id; the app's start page when the link is empty or it cannot open it; its store
     * page when the app is not installed.
     */
    public static void openAppAction(String content, String appIdentifier) {
        Context context = CanvasMgr.getInstance().context;
        if (context == null || TextUtils.isEmpty(appIdentifier)) {
            return;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(content)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content)).setPackage(appIdentifier);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(appIdentifier);
        }
        if (intent == null) {
            openUrl(context, "market://details?id=" + appIdentifier);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "no app for " + appIdentifier);
        }
    }

    /**
     * Buys a title at the price of a limited-time promotion: the billing page of a single
     * purchase, with the promotion and the title in its old bundle.
     */
    public static void startPromotionPurchase(Context context, boolean isSeries, String promotionId, String videoId,
                                              String contentId, String seriesType, String price, String title,
                                              String imageUrl) {
        if (context == null) {
            return;
        }
        if (!isLoggedIn(context)) {
            com.ixvinix.alert.VodAlert.getInstance().showLoginDialog(context, false);
            return;
        }
        Bundle b = new Bundle();
        b.putBoolean("isCommon", isCommon(context));
        b.putBoolean("isPromotion", true);
        b.putBoolean("isNewSingle", true);
        b.putString("videoPic", imageUrl);
        Bundle old = new Bundle();
        old.putString("name", title);
        old.putString("ContentId", videoId);
        old.putString("contentSourceId", contentId);
        old.putString("SeriesType", seriesType);
        old.putBoolean("isSeries", isSeries);
        old.putString("promotionId", promotionId);
        old.putString("price", price);
        logActivityStart(com.ixvinix.activity.PurchaseBillingActivity2.class, b);
        Intent intent = new Intent(context, com.ixvinix.activity.PurchaseBillingActivity2.class);
        intent.putExtras(b);
        intent.putExtra("oldBundle", old);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** When the sub-account in use was last confirmed (ms); WelcomePageActivity asks again after 30 days. */
    public static void setLastSubAccountConfirmTime(Context context, long time) {
        setPrefLong(context, "lastSubAccountConfirmTime", time);
    }

    /** true while the login has a service subscribed (hasService of the properties). */
    public static boolean hasActiveSubscription(Context context) {
        com.solnonia.VOD_lib.domain.PropertiesData2 data = TwmApplication.propertiesData;
        return data != null && "Y".equalsIgnoreCase(data.hasService);
    }

    /** true when the profile is locked with a lock code. */
    public static boolean isDeviceLocked(Context context) {
        return getLockPassword(context) != null;
    }

    /** Logs an activity that comes to the front as the screen in view. */
    public static void onActivityResume(Activity activity) {
        if (activity != null) {
            sendScreenName(activity, activity.getClass().getSimpleName());
        }
    }

    /**
     * Sets up a web view of the app (setupWebView) and opens the member site's page for the
     * given section and page (MyVideo/m/section/page.do), such as the AOC notice.
     */
    public static void setupWebView(Context context, android.webkit.WebView webView, String section, String page) {
        setupWebView(context, webView);
        if (webView != null && !TextUtils.isEmpty(section) && !TextUtils.isEmpty(page)) {
            webView.loadUrl(com.solnonia.andromedo.core.constant.CoreConstant.wwwBaseUrl
                    + "MyVideo/m/" + section + "/" + page + ".do");
        }
    }
}
