package com.ixvinix.delegate;

/**
 * Shows or hides the buffering indicator of a live player, as LiveBufferAndLogModel decides.
 */
public interface LiveBufferAndLogDelegate {
    void showBuffering(boolean visible);
}
