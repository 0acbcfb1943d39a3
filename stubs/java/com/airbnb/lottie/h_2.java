/*
 * Stand-in for h_2, an obfuscated helper that the older LivePlayBackActivity imports from the
 * lottie package; no lottie version holds a class of that name. The activity calls it on a path
 * that then throws, which is the activity's own code: this takes the item and does nothing.
 */
package com.airbnb.lottie;

public final class h_2 {
    private h_2() {
    }

    public static void a(Object item) {
    }
}
