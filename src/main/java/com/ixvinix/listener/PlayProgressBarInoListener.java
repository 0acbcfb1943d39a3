/*
 * Single callback that delivers a PlayProgressBarInfo to the listener.
 */
package com.ixvinix.listener;

import com.ixvinix.constant.PlayProgressBarInfo;

public interface PlayProgressBarInoListener {
    public void onProgressBarInfo(PlayProgressBarInfo info);
}
