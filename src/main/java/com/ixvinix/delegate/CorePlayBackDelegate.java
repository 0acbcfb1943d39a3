package com.ixvinix.delegate;

/**
 * The playback screen around a Media3UiPlayer: its loading indicator and the play and pause it
 * reflects.
 */
public interface CorePlayBackDelegate {
    void setLoading(boolean loading);
    void onPause();
    void onPlay();
}
