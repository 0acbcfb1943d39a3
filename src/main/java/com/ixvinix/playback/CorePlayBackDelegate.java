package com.ixvinix.playback;

/**
 * The screen around a vendor-player view: the loading indicator it shows while the player opens
 * or seeks, and the surface and resume events of the view.
 */
public interface CorePlayBackDelegate {
    void setLoading(boolean loading);

    /** The view's surface was created or changed size. */
    void onSurfaceChanged();

    /** The source was prepared again at a saved position, which the view seeks to next. */
    void onPreparedForResume();
}
