/*
 * Single callback raised to warn a listener about mobile network use.
 */
package com.ixvinix.callback;

public interface MobileNetworkMsgCallBack {
    void onMobileNetworkWarning();
}
