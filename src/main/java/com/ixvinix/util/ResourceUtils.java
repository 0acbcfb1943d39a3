package com.ixvinix.util;

import android.content.Context;

/**
 * Resource texts of the older screens.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /** Readies the texts of the older screens: each is read from the context when it is shown, so there is nothing to load ahead. */
    public static void load(Context context) {
    }

    /** The string resource, formatted with the arguments when there are any. */
    public static String getString(Context context, int resId, Object... args) {
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /** The string resource formatted with the arguments. */
    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
