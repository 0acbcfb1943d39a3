/*
 * Notifies a listener when a banner is shown or hidden.
 */
package com.ixvinix.callback;

public interface BannerCallback {
    void onBannerShown();
    void onBannerHidden();
}
