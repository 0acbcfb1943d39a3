package com.ixvinix.delegate;

import android.content.Context;

/**
 * Result of CheckRootAndTwpIpModel: the device is rooted, the IP is outside Taiwan, or the check
 * passed. Each result hands back the tag given to start.
 */
public interface CheckRootAndTwpIpDelegate {
    void onCheckPassed(Context context, Object tag);
    void onIpNotAllowed(Context context, Object tag);
    void onRooted(Context context, String message, Object tag);
}
