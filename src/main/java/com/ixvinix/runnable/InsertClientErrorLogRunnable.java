/*
 * Sends a client error log in the background and optionally reports the outcome. run gathers the
 * device id, device type, token, user agent, OS version and SDK, ad id, network info and carrier,
 * with null or empty values turned into "". It appends the local time and a version code to
 * queryParams and calls logClientAppOrQueue. It then posts arg1 7 with the returned string, or
 * arg1 4 with a null obj if anything throws, but only when a handler was given.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.orderCenterDaoImpl;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InsertClientErrorLogRunnable
    implements Runnable
{
    public Context context;
    public Handler handler;
    public String errorCode;
    /**
     * The Calendar is captured at construction, so LocalTime records when the task was created,
     * not when it ran.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * A per-instance formatter, so runs on different threads do not share a SimpleDateFormat.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    public String queryParams;

    public InsertClientErrorLogRunnable(Context c, Handler h, String errorCode, String queryParams)
    {
        this.context = c;
        this.handler = h;
        this.errorCode = errorCode;
        this.queryParams = queryParams;
    }

    @Override
    public void run() {
        // The message is obtained before the work starts. A null handler still lets the log be
        // sent, but nothing is reported.
        Message m = this.handler != null ? this.handler.obtainMessage() : null;
        int arg1 = 7;
        String obj = null;
        try {
            String deviceId = VodUtility.getDeviceId(this.context);
            deviceId = TextUtils.isEmpty(deviceId)?"":deviceId;
            String deviceType = "Handset";
            if (this.context.getResources().getBoolean(R.bool.is_tablet_layout)) {
                deviceType = "Tablet";
            }
            String tokenCookie = VodUtility.getToken(this.context);
            tokenCookie = TextUtils.isEmpty(tokenCookie)?"":tokenCookie;
            String UA = VodUtility.getPrefString(this.context,"ua");
            UA = TextUtils.isEmpty(UA)?"":UA;

            String osVersion = String.valueOf(Build.VERSION.RELEASE);
            osVersion = TextUtils.isEmpty(osVersion)?"":osVersion;
            String osSDK = String.valueOf(Build.VERSION.SDK_INT);
            osSDK = TextUtils.isEmpty(osSDK)?"":osSDK;

            String adid = VodUtility.getAccount(this.context).getAid();
            adid = TextUtils.isEmpty(adid)?"":adid;
            String networkInfo = "";
            String networkType = VodUtility.getNetworkType(this.context);
            // Network info is filled in only for cellular-like types. A type such as "MOBILE"
            // gives "MOBILE-" plus its subtype, while WIFI and UNKNOWN leave it empty.
            if ((!"WIFI".equalsIgnoreCase(networkType)) && (!"UNKNOWN".equalsIgnoreCase(networkType)))
                networkInfo = networkType + "-" + VodUtility.getNetworkSubtype(this.context);
            String isp = VodUtility.getOperatorName(this.context);
            isp = TextUtils.isEmpty(isp)?"":isp;
            // The underscore-separated timestamp is URL-encoded before it is put into the query
            // string.
            String LocalTime = URLEncoder.encode(this.dateFormat.format(this.calendar.getTime()), "UTF-8");
            // queryParams is modified in place, so running the same instance twice appends
            // LocalTime and versionCode a second time.
            if (!TextUtils.isEmpty(this.queryParams))
                this.queryParams += "&LocalTime=" + LocalTime;
            else {
                this.queryParams = ("LocalTime=" + LocalTime);
            }
            // The version code 1007 is appended after LocalTime in every run that reaches here.
            if (!TextUtils.isEmpty(this.queryParams))
                this.queryParams += "&versionCode=" + 1007;
            else {
                this.queryParams = ("versionCode=" + 1007);
            }

            obj = orderCenterDaoImpl.getInstance().logClientAppOrQueue(deviceId, deviceType, tokenCookie, UA, osVersion, osSDK, adid, this.errorCode, networkInfo, isp, this.queryParams, this.context);
            // Success is reported with arg1 7 and the returned string as obj.
            arg1 = 7;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one during the parameter gathering above, is reported as arg1
            // 4 with a null obj.
            arg1 = 4;
        }

        if (m != null) {
            m.arg1 = arg1;
            m.obj = obj;
            m.sendToTarget();
        }
    }
}
