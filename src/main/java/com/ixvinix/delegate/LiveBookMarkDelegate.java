package com.ixvinix.delegate;

/**
 * Told each time the live bookmark timer completes a cycle (every 60 s while a channel plays).
 */
public interface LiveBookMarkDelegate {
    void onCycleCompleted();
}
