package com.ixvinix.util;

import android.content.Context;

import com.ixvinix.utility.VodUtility;

/**
 * Helpers of the older screens under their older name; the work is VodUtility's.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return VodUtility.isNetworkAvailable(context);
    }
}
