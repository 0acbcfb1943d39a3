package com.ixvinix.util;

import android.content.Context;
import android.os.Handler;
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

    /** "tw" on a Taiwan device (or one with no country), else "ID-id": the two languages of the info pages. */
    public static String getLanguage(Context context) {
        String country = VodUtility.getCountryCode(context);
        return TextUtils.isEmpty(country) || country.equalsIgnoreCase("tw") ? "tw" : "ID-id";
    }

    /** Loads the section of the info page named page into webView. */
    public static void loadWebView(Context context, WebView webView, String page, String section) {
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
}
