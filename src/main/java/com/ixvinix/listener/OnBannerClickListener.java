package com.ixvinix.listener;

/**
 * Handles the link of a clicked banner in place of opening it directly.
 */
public interface OnBannerClickListener {
    void onBannerClick(String url);
}
