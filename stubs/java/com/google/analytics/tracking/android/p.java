/*
 * Stand-in for the field names class (obfuscated name "p") of the Google Analytics v3 SDK jar,
 * which no package registry serves.
 */
package com.google.analytics.tracking.android;

public final class p {
    private p() {
    }

    /** The field name of custom dimension index. */
    public static String a(int index) {
        return "&cd" + index;
    }
}
