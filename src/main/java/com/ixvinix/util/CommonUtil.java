package com.ixvinix.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ixvinix.image.ImageLoader;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.vod.model.MetaData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the older screens under their older name; the work is VodUtility's.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return VodUtility.isNetworkAvailable(context);
    }

    /** The page arguments of a service summary: its service type and its title. */
    public static final String KEY_SERVICE_TYPE = "serviceType";
    public static final String KEY_PAGE_TITLE = VodUtility.KEY_TITLE;

    /** 1 from a page's setup until it has sent its page event. */
    public static int firstEnterFlag = 0;

    /** "no", or the result of the last purchase as "title;price" until a page has shown it. */
    public static String purchaseResult = "no";

    public static void openUrl(Context context, String url) {
        VodUtility.openUrl(context, url);
    }

    public static void logPage(String step, Bundle arguments) {
        AppUtils.logPage(step, arguments);
    }

    public static void setPageTitle(Context context, String title) {
        AppUtils.setActionBarTitle(context, title);
    }

    /** One action log: the function code and its detail. */
    public static void trackEvent(Context context, String code, String detail) {
        AppUtils.logEvent(context, code, detail);
    }

    public static void openCategory(String name, String id) {
        NavigationUtils.openCategory(name, id);
    }

    /** Opens the detail page of the meta's title. */
    public static void openMeta(MetaData meta) {
        VodUtility.openVideo(meta.getSeriesType(), meta.getContentId(), meta.getTitle(), null);
    }

    public static boolean isLoggedIn(Context context) {
        return VodUtility.isLoggedIn(context);
    }

    /** "Y" while purchases of this login need the password confirm page, "N" once they do not. */
    public static String getPasswordConfirmFlag(Context context) {
        return VodUtility.getNeedConfirm(context);
    }

    public static String getMsisdn(Context context) {
        return VodUtility.getMsisdn(context);
    }

    public static String getPreference(Context context, String key) {
        return AppUtils.getPreference(context, key);
    }

    public static boolean isEmpty(String value) {
        return AppUtils.isEmpty(value);
    }

    /** Fetches url and hands the Bitmap to handler (ImageLoader.IMAGE_LOADED). */
    public static void loadImage(ImageLoader loader, Handler handler, String url) {
        AppUtils.loadImage(loader, handler, url);
    }

    /**
     * The expiry line of a rented title ("yyyy-MM-dd HH:mm:ss"); with withRemain, followed by the
     * time left until then from the account's last server time (the device's clock when there is
     * none), while there is time left.
     */
    public static String getExpireText(Context context, boolean withRemain, String expireTime, String purchaseType, String serverTime) {
        String text = context.getString(R.string.text0_expires, expireTime);
        if (withRemain) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                long now = isEmpty(serverTime) ? System.currentTimeMillis() : format.parse(serverTime).getTime();
                long left = (format.parse(expireTime).getTime() - now) / 1000;
                if (left > 0) {
                    text += " " + context.getString(R.string.user_remain_view_time, AppUtils.formatTime((int) left));
                }
            } catch (ParseException e) {
                // An expiry or server time in another form shows the expiry alone.
            }
        }
        return text;
    }
}
