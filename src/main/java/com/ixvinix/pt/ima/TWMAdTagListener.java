package com.ixvinix.pt.ima;

/**
 * Receives the VAST tag URL that TWMAdTagBuilder finished, with its device parameters appended
 * where the host takes them.
 */
public interface TWMAdTagListener {
    void onReceiveTag(String tagUrl);
}
