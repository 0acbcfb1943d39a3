/*
 * Single callback signalling that a share action has completed.
 */
package com.ixvinix.delegate;

public interface ShareModel2Delegate {
    void onShareComplete();
}
