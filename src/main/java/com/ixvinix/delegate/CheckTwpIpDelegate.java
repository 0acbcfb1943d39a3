package com.ixvinix.delegate;

import android.content.Context;

/**
 * Result of CheckTwpIpModel: the IP is in Taiwan or not. Each result hands back the tag given to
 * start.
 */
public interface CheckTwpIpDelegate {
    void onCheckPassed(Context context, Object tag);
    void onIpNotAllowed(Context context, Object tag);
}
