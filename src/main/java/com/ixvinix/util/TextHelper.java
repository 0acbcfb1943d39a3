package com.ixvinix.util;

import android.text.TextUtils;

/**
 * Text checks of the older screens.
 */
public class TextHelper {

    private TextHelper() {
    }

    /** True when the text holds something other than blanks. */
    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text) && text.trim().length() > 0;
    }
}
