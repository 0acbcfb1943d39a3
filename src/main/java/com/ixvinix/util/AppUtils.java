package com.ixvinix.util;

import android.content.Context;
import android.os.Handler;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.os.Bundle;

import com.ixvinix.myVideo.Twm;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.util.Locale;

/**
 * Helpers of the older screens and services. Preferences are the app's own store
 * (VodUtility's), so a value written here is read by the current code under the same key
 * (for example "dmsId").
 */
public class AppUtils {

    private AppUtils() {
    }

    /** The string stored under key, or "" when there is none. */
    public static String getPreference(Context context, String key) {
        return VodUtility.getPrefString(context, key);
    }

    public static void putPreference(Context context, String key, String value) {
        VodUtility.setPrefString(context, key, value);
    }

    public static void removePreference(Context context, String key) {
        VodUtility.removePref(context, key);
    }

    public static boolean isNetworkAvailable(Context context) {
        return VodUtility.isNetworkAvailable(context);
    }

    /** The phone's address on its Wi-Fi, as a.b.c.d; null when it has none. */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The name of the Wi-Fi the phone is on, without its quotes; null when it is on none. */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The page argument that holds a page's title (VodUtility's key). */
    public static final String KEY_TITLE = VodUtility.KEY_TITLE;

    /** 1 from a menu click until the opened page has logged it. */
    public static int menuClickFlag = 0;

    /** The page argument of a page's title, under the older pages' name. */
    public static final String ARG_TITLE = VodUtility.ARG_TITLE;

    /** The older pages' VodUtility.pendingState: a page that shows clears a 1. */
    public static int pendingBackFlag = 0;

    /** The MLB teams the fan settings offer, {name, team id}: the first is the one shown when none is set. */
    public static final String[][] MLB_TEAMS = {
            {"天使", "108"}, {"響尾蛇", "109"}, {"金鶯", "110"}, {"紅襪", "111"}, {"小熊", "112"},
            {"紅人", "113"}, {"守護者", "114"}, {"洛磯", "115"}, {"老虎", "116"}, {"太空人", "117"},
            {"皇家", "118"}, {"道奇", "119"}, {"國民", "120"}, {"大都會", "121"}, {"運動家", "133"},
            {"海盜", "134"}, {"教士", "135"}, {"水手", "136"}, {"巨人", "137"}, {"紅雀", "138"},
            {"光芒", "139"}, {"遊騎兵", "140"}, {"藍鳥", "141"}, {"雙城", "142"}, {"費城人", "143"},
            {"勇士", "144"}, {"白襪", "145"}, {"馬林魚", "146"}, {"洋基", "147"}, {"釀酒人", "158"}};

    /** The MLB team whose games the account follows, kept on the device. */
    public static void saveMlbTeamId(Context context, String teamId) {
        VodUtility.setPrefString(context, "mlbTeamId", teamId);
    }

    /** Whether the account has set its MLB team on this device. */
    public static boolean hasMlbTeamSetting(Context context) {
        return VodUtility.getPrefBoolean(context, "mlbTeamSetting");
    }

    public static void setMlbTeamSetting(Context context, boolean isSet) {
        VodUtility.setPrefBoolean(context, "mlbTeamSetting", isSet);
    }

    public static String getString(Context context, String key) {
        return VodUtility.getPrefString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        VodUtility.setPrefString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        VodUtility.setPrefBoolean(context, key, value);
    }

    public static void remove(Context context, String key) {
        VodUtility.removePref(context, key);
    }

    public static String getDeviceId(Context context) {
        return VodUtility.getDeviceId(context);
    }

    public static String getDeviceType(Context context) {
        return VodUtility.getDeviceType(context);
    }

    public static String getDeviceModel() {
        return VodUtility.getDeviceModel();
    }

    public static String parseTitle(String title) {
        return VodUtility.parseTitle(title);
    }

    /** Sets the title of the home screen's bar, when the page is shown there. */
    public static void setActionBarTitle(Context context, String title) {
        if (context instanceof Twm) {
            ((Twm) context).setNameText(title);
        }
    }

    /** One action log: the function code and its detail. */
    public static void logEvent(Context context, String code, String detail) {
        VodUtility.sendActionLog(context, code, detail);
    }

    public static String getVersionName(Context context) {
        return VodUtility.getAppVersion(context);
    }

    /** Whether the app opens on the play list (a setting of the older settings screen). */
    public static boolean isStartFromPlayList(Context context) {
        return VodUtility.getPrefBoolean(context, "startFromPlayList");
    }

    public static void setStartFromPlayList(Context context, boolean startFromPlayList) {
        VodUtility.setPrefBoolean(context, "startFromPlayList", startFromPlayList);
    }

    /** A trace line of a page's step with its arguments (debug log only). */
    public static void logPage(String step, Bundle arguments) {
        VodUtility.sendLog(null, "AppUtils", step + " " + arguments);
    }

    /** A page's title argument, trimmed; a missing one (null) throws, so the page keeps its default. */
    public static String formatTitle(String title) {
        return title.trim();
    }

    /** 1 from a page's creation until it has sent its page event (the service overview's "SVC"). */
    public static int needsReport = 0;

    /** "no" once a page has shown the data it loaded. */
    public static String dataStatus = "";

    public static boolean isLogin(Context context) {
        return VodUtility.isLoggedIn(context);
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /** "tw" on a Taiwan device (or one with no country), else "ID-id": the two languages of the info pages. */
    public static String getLanguage(Context context) {
        String country = VodUtility.getCountryCode(context);
        return TextUtils.isEmpty(country) || country.equalsIgnoreCase("tw") ? "tw" : "ID-id";
    }

    /** Loads the section of the info page named page into webView. */
    public static void loadWebView(Context context, WebView webView, String page, String section) {
        loadInfoPage(context, webView, page, section);
    }

    public static void loadWebInfo(Context context, WebView webView, String page, String section) {
        loadInfoPage(context, webView, page, section);
    }

    public static void loadInfoPage(Context context, WebView webView, String page, String section) {
        loadInfoPage(context, webView, page, section, null);
    }

    /**
     * The site's info page (info/{page}) with its section, and a language other than the site's
     * own when one is given; links open in the same view.
     */
    public static void loadInfoPage(Context context, WebView webView, String page, String section, String language) {
        Uri.Builder url = Uri.parse(CoreConstant.wwwBaseUrl + "info/" + page).buildUpon()
                .appendQueryParameter("section", section);
        if (language != null) {
            url.appendQueryParameter("language", language);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.build().toString());
    }

    /** Whether a high bitrate on mobile data is warned about first (the app's mobile-network alert setting). */
    public static boolean isMobileDataWarningEnabled(Context context) {
        return VodUtility.isShowMobileNetworkAlert(context);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** The signed-in account's id (uid); "" when signed out. */
    public static String getUserId(Context context) {
        return VodUtility.getUid(context);
    }

    /** The service whose catalogue the older screens show first: the video service. */
    private static final int DEFAULT_SERVICE_TYPE = 1;

    public static int getDefaultServiceType(Context context) {
        return DEFAULT_SERVICE_TYPE;
    }

    /** The service type the catalogue screens show ("serviceType"), the default one when none is stored. */
    public static String getServiceType(Context context) {
        String type = VodUtility.getPrefString(context, "serviceType");
        return isEmpty(type) ? Integer.toString(getDefaultServiceType(context)) : type;
    }

    /** seconds as h:mm:ss, or m:ss under an hour. */
    public static String formatTime(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** Fetches url and hands the Bitmap to handler (ImageLoader.IMAGE_LOADED). */
    public static void loadImage(ImageLoader loader, Handler handler, String url) {
        loader.load(url, handler);
    }

    public static int getScreenWidth(Context context) {
        return VodUtility.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return VodUtility.getScreenHeight(context);
    }

    /** A price that is not given, or has no amount. */
    public static boolean isEmpty(com.solnonia.sdk.api.model.Price price) {
        return price == null || price.getAmount() == null;
    }

    /** A rent period in hours, as the older meta page's price button shows it. */
    public static String formatRentPeriod(Context context, int hours) {
        return context.getString(com.ixvinix.myVideo.R.string.rent_period_hours, hours);
    }

    /**
     * The viewing period of a bought title: from its purchase to its expiry; before the first
     * play has set an expiry, the rent period it will give. accountTimestamp, the server's time
     * of the account, is not needed for either.
     */
    public static String formatPlayPeriod(Context context, String purchaseTime, String expireTime, int rentPeriod, String accountTimestamp) {
        if (isEmpty(expireTime)) {
            return formatRentPeriod(context, rentPeriod);
        }
        return context.getString(com.ixvinix.myVideo.R.string.play_period, isEmpty(purchaseTime) ? "" : purchaseTime, expireTime);
    }

    /** The cast session the older player last saw. */
    public static com.google.android.gms.cast.framework.CastSession castSession;

    /** The cast framework of the older screens, once one has set it up; none until then. */
    public static com.google.android.gms.cast.framework.CastContext castManager;

    /** Set when a playback has changed what these lists show, for their screens to reload. */
    public static boolean reloadHistory = false;
    public static boolean reloadBookmarks = false;
    public static boolean reloadRecommendations = false;
    public static boolean reloadHome = false;

    public static boolean isOnline(Context context) {
        return VodUtility.isNetworkAvailable(context);
    }

    /** Whether the app's device check finds the device rooted. */
    public static boolean isRooted(Context context) {
        return com.ixvinix.security.RootDetector.isRooted(context);
    }

    /** The device's registry id, which the bookmark calls send ("devRegistryId"). */
    public static String getDevRegistryId(Context context) {
        return getString(context, "devRegistryId");
    }

    public static String getUserToken(Context context) {
        return VodUtility.getToken(context);
    }

    public static String getUserAgent(Context context) {
        return VodUtility.getUserAgent(context);
    }

    public static com.solnonia.andromedo.core.model.Account getAccount(Context context) {
        return VodUtility.getAccount(context);
    }

    public static String getDeviceName(Context context) {
        return VodUtility.getDeviceModel(context);
    }

    public static String getOsVersion(Context context) {
        return VodUtility.getOsVersion(context);
    }

    public static void putInt(Context context, String key, int value) {
        VodUtility.setPrefInt(context, key, value);
    }

    /** The signed-in member's id (uid), which the older player's bookmark calls send; "" when signed out. */
    public static String getMemberId(Context context) {
        return VodUtility.getUid(context);
    }

    /**
     * The type of the active connection as the older player codes it, ConnectivityManager's number:
     * "0" on mobile data, "1" on Wi-Fi; "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : String.valueOf(info.getType());
    }

    /** A trace line of a screen's step with its extras (debug log only). */
    public static void logBundle(String step, Bundle extras) {
        VodUtility.sendLog(null, "AppUtils", step + " " + extras);
    }

    public static void logCastEvent(Context context, String source, String event, String error, String sessionId,
            com.google.android.gms.cast.framework.CastSession session) {
        VodUtility.logCastEvent(context, source, event, error, sessionId, session);
    }

    public static void logCastEventWithExtra(Context context, String source, String event, String error,
            String sessionId, com.google.android.gms.cast.framework.CastSession session, String extra) {
        VodUtility.logCastEventWithExtra(context, source, event, error, sessionId, session, extra);
    }

    /** Whether the player skips a video's opening and ending (the "skipEnabled" setting, off until set). */
    public static boolean isSkipEnabled(Context context) {
        return VodUtility.getPrefBoolean(context, "skipEnabled");
    }

    /** Whether the notice that the opening was skipped has been shown once. */
    public static boolean isOpenSkipNoticeShown(Context context) {
        return VodUtility.getPrefBoolean(context, "openSkipNoticeShown");
    }

    public static void setOpenSkipNoticeShown(Context context, boolean shown) {
        VodUtility.setPrefBoolean(context, "openSkipNoticeShown", shown);
    }

    /** Whether the notice that the ending will be skipped has been shown once. */
    public static boolean isEndSkipNoticeShown(Context context) {
        return VodUtility.getPrefBoolean(context, "endSkipNoticeShown");
    }

    public static void setEndSkipNoticeShown(Context context, boolean shown) {
        VodUtility.setPrefBoolean(context, "endSkipNoticeShown", shown);
    }

    /** A playback that starts, as a "PLAY" action log with its content, display and kind. */
    public static void reportPlayback(Context context, String contentId, String display, boolean preview,
            String liveFlag, String category, String title, String seriesId, String episode, String model,
            boolean downloaded) {
        VodUtility.sendActionLog(context, "PLAY", "contentId=" + contentId + "&display=" + display
                + "&preview=" + (preview ? "Y" : "N") + "&live=" + liveFlag + "&category=" + category
                + "&title=" + title + "&seriesId=" + seriesId + "&episode=" + episode + "&model=" + model
                + "&downloaded=" + (downloaded ? "Y" : "N"));
    }

    /** The order id a web page hands back (WebLaunchPage2Activity) while the service summary page is shown. */
    public static String oid;

    /** The device description the older requests send: its model. */
    public static String getDeviceInfo(Context context) {
        return VodUtility.getDeviceModel();
    }

    /** The signed-in account's token; "" when signed out. */
    public static String getSessionToken(Context context) {
        return VodUtility.getToken(context);
    }

    /** The SIM card id kept at the last start ("simId"). */
    public static String getSavedSimId(Context context) {
        return getString(context, "simId");
    }

    public static void saveSimId(Context context, String simId) {
        putString(context, "simId", simId);
    }

    /** The id of the SIM card in the device; null when the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getCurrentSimId(Context context) {
        try {
            return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The subscriber id (IMSI) of the SIM card; null when the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getSubscriberId(Context context) {
        try {
            return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Shows the app in the given language: "tw" is Traditional Chinese (Taiwan). */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        Locale locale = "tw".equalsIgnoreCase(language) ? Locale.TAIWAN : new Locale(language);
        Locale.setDefault(locale);
        android.content.res.Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Whether the Android version is one the app runs on (API 24 and later). */
    public static boolean isDeviceSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /** The signed-in account (its id, getAccount()). */
    public static com.solnonia.andromedo.core.model.Account getAccountInfo(Context context) {
        return getAccount(context);
    }

    /** Whether the app was opened by a web page's link ("launchedFromWeb"). */
    public static void setLaunchedFromWeb(Context context, boolean launched) {
        putBoolean(context, "launchedFromWeb", launched);
    }

    /** Drops the stored login. */
    public static void clearAccount(Context context) {
        VodUtility.clearLoginData(context);
    }

    /** Clears what logout leaves behind besides the login (sub-account choice and caches). */
    public static void clearLoginState(Context context) {
        VodUtility.resetAfterLogout();
    }

    /** Drops the user's service passcodes. */
    public static void clearUserData(Context context) {
        com.ixvinix.utility.SharedPreferenceUtils.clearPasscodePrefs(context);
    }
}
