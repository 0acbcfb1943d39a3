/*
 * Gathers device and ad-ID facts and appends them as query parameters to a VAST URL. buildVastUrl
 * keeps the original scheme, authority, path, existing query and fragment, and adds the string
 * built by buildQueryParams. That string reads the locale, package name, network type, OS version,
 * manufacturer and model. fetchAdvertisingInfo and getNetworkType catch and log their failures,
 * returning null or "" so that the URL can still be assembled.
 */
package com.ixvinix.pt.ima.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdUtility {
    /**
     * getAdvertisingIdInfo blocks and is not allowed on the main thread, which is why the builder
     * calls it from doInBackground. Any exception, such as Play Services being unavailable, yields
     * null.
     */
    public static AdvertisingIdClient.Info fetchAdvertisingInfo(Context context) {
        try {
            AdvertisingIdClient.Info advInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return advInfo;
        } catch (Exception e) {
            Logger.error("Utility", e.getMessage());
        }
        return null;
    }

    private static String getManufacturer() {
        // Returns the manufacturer of the product
        // E.g. "Xiaomi", "LGE"
        return Build.MANUFACTURER;
    }

    private static String getOsVersion() {
        // Returns version of OS
        // E.g. "Android 7.0"
        return "Android " + Build.VERSION.RELEASE;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static String getNetworkType(Context context) {
        // Returns network type
        // 0: WIFI
        // 1: WWAN
        // 6: WIMAX
        // 7: BLUETOOTH
        // 9: ETHERNET

        String strType = "";

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network the result stays "", and the parameter is then sent with an
            // empty value.
            if (activeNetwork != null) {
                int intType = activeNetwork.getType();

                switch (intType) {
                    case ConnectivityManager.TYPE_ETHERNET:
                        strType = "9";
                        break;
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        strType = "7";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        strType = "6";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        strType = "1";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        strType = "0";
                        break;
                    // Any network type not listed above is reported as "1", the same code used for
                    // mobile.
                    default:
                        strType = "1";
                        break;
                }
            }
        }
        catch (Exception e) {
            Logger.error("Utility", "getNetworkType Exception: " + e.getMessage());
        }

        return strType;
    }

    public static String buildVastUrl(Context context, String urlStr, String aaid, boolean isOptOut, boolean isTestMode) {
        try
        {
            URI originalUri = new URI(urlStr);

            // Building a URI from the query alone lets URI percent-encode characters that are
            // illegal in a query, such as the space in a model name like "Mi 5s". getRawQuery then
            // returns that encoded form.
            String userQuery = new URI(null, null, null,
                    buildQueryParams(context, aaid, isOptOut, isTestMode), null).getRawQuery();

            String combinedQuery = originalUri.getRawQuery();

            if (combinedQuery != null) {
                combinedQuery += "&" + userQuery;
            }
            else {
                combinedQuery = userQuery;
            }

            // Query and fragment are left null here and appended by hand below, so the
            // already-encoded raw query and fragment are not encoded a second time.
            URI newUri = new URI(originalUri.getScheme(),
                    originalUri.getAuthority(),
                    originalUri.getPath(),
                    null,
                    null);

            String rawFragment = originalUri.getRawFragment();
            urlStr = newUri.toString() + "?" + combinedQuery + (rawFragment != null ? "#" + rawFragment : "");
        }
        catch (Exception e) {
            // On any failure, urlStr is not reassigned, so the original URL is returned unchanged.
            Logger.error("Utility", "Build VAST url failed.");
        }

        Logger.debug("Utility", "New urlStr : " + urlStr);
        return urlStr;
    }

    private static String buildQueryParams(Context context, String aaid,
                                           boolean isOptOut, boolean isTestMode) {
        final String KEY_TEST_MODE = "p12";
        final String KEY_LOCALE = "p15";
        final String KEY_PACKAGE_NAME = "p17";
        final String KEY_NETWORK_TYPE = "p20";
        final String KEY_SDK_VERSION = "p22";
        final String KEY_AAID = "p23";
        final String KEY_OS_VERSION = "p28";
        final String KEY_DEVICE_MANUFACTURER = "p29";  /* device manufacturer */
        final String KEY_DEVICE_MODEL = "p30";
        final String KEY_OPT_OUT = "p40";

        // The order of parameters in the output follows HashMap iteration order, not the order of
        // the put calls.
        Map<String, String> paramPools = new HashMap();
        paramPools.put(KEY_TEST_MODE, (isTestMode ? "1" : "0"));  // Test Mode
        paramPools.put(KEY_LOCALE, getLocale());         // Locale
        // A null context gives an empty package name and network type instead of throwing.
        paramPools.put(KEY_PACKAGE_NAME, ((context != null) ? context.getPackageName() : "")); // Pacakge Name
        paramPools.put(KEY_NETWORK_TYPE, ((context != null) ? AdUtility.getNetworkType(context) : ""));  // Network Type
        paramPools.put(KEY_SDK_VERSION, "1.0.0i");          // SDK Version

        // AAID
        paramPools.put(KEY_AAID, aaid);

        paramPools.put(KEY_OS_VERSION, getOsVersion());           // OS Version
        paramPools.put(KEY_DEVICE_MANUFACTURER, getManufacturer());  // Device Maunfacturer
        paramPools.put(KEY_DEVICE_MODEL, getDeviceModel());       // Device Model
        paramPools.put(KEY_OPT_OUT, (isOptOut ? "1" : "0"));       // Opt Out option

        StringBuilder strParams = new StringBuilder();

        for (String key : paramPools.keySet()) {
            if (strParams.length() != 0) {
                strParams.append("&");
            }
            // key
            strParams.append(key);
            // =
            strParams.append("=");
            // value
            String strValue = paramPools.get(key);

            if (strValue != null) {
                strParams.append(strValue);
            }
        }

        return strParams.toString();
    }

    private static String getDeviceModel() {
        // Returns the end-user-visible name for the end product
        // E.g. "Mi 5s", "Anderoid SDK Built for x86"
        return Build.MODEL;
    }

    private static String getLocale() {
        // Gives, for example, "en-US"; a locale with no country yields "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }
}
