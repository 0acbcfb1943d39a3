/*
 * Callback that receives the new CastMediaPlayer.States value on a state change.
 */
package com.ixvinix.listener;

import com.ixvinix.chromecast.CastMediaPlayer;

public interface CastMediaStatusListener {
    public void onStateChanged(CastMediaPlayer.States newState);
}
