/*
 * Single callback that a cover player module fires when its cover action occurs.
 */
package com.ixvinix.callback;

public interface CoverPlayerModuleCallBack {
    void onCoverAction();
}
