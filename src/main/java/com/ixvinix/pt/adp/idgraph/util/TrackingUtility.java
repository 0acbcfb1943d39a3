/*
 * Helpers for the tracking report: building and sending the request, reading the reply, fetching
 * advertising info, storing the last send time and cycle length, and showing debug toasts.
 * sendTrackingRequest joins the endpoint with the fixed parameters and any extra values, then
 * passes the result through BackendStubInterceptor.rewrite. It issues the request and returns the
 * status code and body in a map under "return_code" and "return_message". The static debug flag is
 * set by the tracker's init and checked by callers before showing toasts.
 */
package com.ixvinix.pt.adp.idgraph.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.solnonia.andromedo.core.util.BackendStubInterceptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All persisted state lives in the "_actracking" preferences file, opened in private mode.
 */
public class TrackingUtility {
    /**
     * Shared by all calls and null until showToast first runs.
     */
    private static Toast toast;
    public static boolean debug = false;

    /**
     * A non-2xx status does not throw here. The code is returned, and the body is read from the
     * error stream instead. Connection and read failures propagate as IOException.
     */
    public static Map<String, Object> sendTrackingRequest(Context context, String appId, List<String> list, String advertisingId, boolean limitAdTracking) throws IOException {
        String concat = "https://tracker.example/idg/pixel1".concat(buildTrackingParams(context, appId, advertisingId, limitAdTracking));
        // Extra values come after the fixed query, numbered from p9 upward.
        if (list != null && list.size() > 0) {
            concat = concat.concat(buildExtraParams(list));
        }
        TrackingLog.debug("Utility", "urlStr : " + concat);
        // No request method is set, so the connection uses GET. getResponseCode is what actually
        // sends the request and waits for the status.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(BackendStubInterceptor.rewrite(concat)).openConnection();
        // Allows 4.5 seconds to connect and 6 seconds to read. Exceeding either throws a timeout
        // exception that sendReport turns into false.
        httpURLConnection.setConnectTimeout(4500);
        httpURLConnection.setReadTimeout(6000);
        int responseCode = httpURLConnection.getResponseCode();
        TrackingLog.debug("Utility", "returnCode : " + responseCode);
        String returnMessage = readResponse(httpURLConnection);
        TrackingLog.debug("Utility", "returnMessage : " + returnMessage);
        HashMap hashMap = new HashMap();
        hashMap.put("return_code", Integer.valueOf(responseCode));
        hashMap.put("return_message", returnMessage);
        return hashMap;
    }

    /**
     * The value is in milliseconds. apply writes it asynchronously, and getTrackingCycleTime reads
     * it back.
     */
    public static void setTrackingCycleTime(Context context, long j) {
        TrackingLog.debug("Utility", "putTrackingCycleTime invoked!!");
        context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).edit().putLong("_trackingCycleTime", j).apply();
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks, so this runs from the background task.
     * Every failure is logged and turned into null, which sendReport treats as having no ID.
     */
    public static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            TrackingLog.error("Utility", e.getMessage());
            return null;
        } catch (GooglePlayServicesRepairableException e2) {
            TrackingLog.error("Utility", e2.getMessage());
            return null;
        } catch (IOException e3) {
            TrackingLog.error("Utility", e3.getMessage());
            return null;
        } catch (GooglePlayServicesNotAvailableException e4) {
            TrackingLog.error("Utility", e4.getMessage());
            return null;
        } catch (Exception e5) {
            TrackingLog.error("Utility", e5.getMessage());
            return null;
        }
    }

    /**
     * Defaults to 0 when never set, which leaves no wait between successful reports.
     */
    public static long getTrackingCycleTime(Context context) {
        TrackingLog.debug("Utility", "getTrackingCycleTime invoked!!");
        return context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).getLong("_trackingCycleTime", 0L);
    }

    /**
     * Percent-encodes the device model as a query value. On any exception it returns an empty
     * string, so the parameter is still sent, but empty.
     */
    private static String getEncodedModel() {
        try {
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TrackingLog.error("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
            return "";
        } catch (Exception e2) {
            TrackingLog.error("Utility", "getTrackingParams Exception: " + e2.getMessage());
            return "";
        }
    }

    /**
     * Encodes "Android " followed by the release string, so the space becomes "+". Any failure
     * yields an empty string.
     */
    private static String getEncodedOsVersion() {
        try {
            return URLEncoder.encode("Android " + Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TrackingLog.error("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
            return "";
        } catch (Exception e2) {
            TrackingLog.error("Utility", "getTrackingParams Exception: " + e2.getMessage());
            return "";
        }
    }

    /**
     * Same encoding and empty-string fallback as the model helper, applied to the manufacturer.
     */
    private static String getEncodedManufacturer() {
        try {
            return URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TrackingLog.error("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
            return "";
        } catch (Exception e2) {
            TrackingLog.error("Utility", "getTrackingParams Exception: " + e2.getMessage());
            return "";
        }
    }

    /**
     * Builds the query string starting with "?". Parameter order follows HashMap iteration, not
     * the order of the put calls. The app ID and advertising ID are appended as given, while the
     * device values arrive already encoded from their helpers.
     */
    private static String buildTrackingParams(Context context, String appId, String advertisingId, boolean limitAdTracking) {
        HashMap hashMap = new HashMap();
        hashMap.put("p1", appId);
        hashMap.put("p2", advertisingId);
        hashMap.put("p3", limitAdTracking ? "1" : "0");
        hashMap.put("p4", getEncodedManufacturer());
        hashMap.put("p5", getEncodedModel());
        hashMap.put("p6", getEncodedOsVersion());
        hashMap.put("p8", "1.1.3");
        StringBuilder sb = new StringBuilder();
        Iterator it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // The first pair gets "?" and every later pair "&". A null value leaves just "key=".
            if (sb.length() <= 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            String value = (String) hashMap.get(key);
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Each value becomes "&pN=" with N counting up from 9, so ["a", "b c"] yields "&p9=a&p10=b+c".
     * If encoding throws, the raw value is appended.
     */
    private static String buildExtraParams(List<String> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        Iterator<String> it = list.iterator();
        StringBuffer stringBuffer = new StringBuffer();
        int i = 9;
        while (it.hasNext()) {
            String next = it.next();
            try {
                next = URLEncoder.encode(next, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                TrackingLog.error("Utility", "getExtraParams UnsupportedEncodingException: " + e.getMessage());
            } catch (Exception e2) {
                TrackingLog.error("Utility", "getExtraParams Exception: " + e2.getMessage());
            }
            stringBuffer.append("&");
            stringBuffer.append("p");
            stringBuffer.append(i);
            stringBuffer.append("=");
            stringBuffer.append(next);
            i++;
        }
        return stringBuffer.toString();
    }

    /**
     * A 2xx status reads the input stream and any other status reads the error stream. A missing
     * error stream gives "". Every line gets a trailing newline, and the reader is closed in
     * finally even if reading throws.
     */
    private static String readResponse(HttpURLConnection httpURLConnection) throws IOException {
        BufferedReader bufferedReader;
        if (200 <= httpURLConnection.getResponseCode() && httpURLConnection.getResponseCode() <= 299) {
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        } else {
            InputStream errorStream = httpURLConnection.getErrorStream();
            if (errorStream == null) {
                return "";
            }
            bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
        }
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return sb.toString();
                }
                sb.append(readLine + "\n");
            }
        } finally {
            bufferedReader.close();
        }
    }

    /**
     * Stores the millisecond time of the last successful send, which the tracker adds to the cycle
     * length to find when the next report may go out.
     */
    public static void setLastTriggerTime(Context context, long j) {
        SharedPreferences.Editor edit = context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).edit();
        edit.putLong("_lastTriggerTime", j);
        edit.apply();
    }

    /**
     * Returns 0 when never set, which the tracker treats as no previous send.
     */
    public static long getLastTriggerTime(Context context) {
        return context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).getLong("_lastTriggerTime", 0L);
    }

    /**
     * On the first call the toast is null, so the exception path creates one. Later calls reuse it
     * so new text replaces the toast on screen. If its view is unavailable, a fresh toast is made.
     */
    public static void showToast(Context context, String str) {
        try {
            toast.getView().isShown();
            toast.setText(str);
        } catch (Exception e) {
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
