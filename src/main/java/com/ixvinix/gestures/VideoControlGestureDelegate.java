/*
 * Receives gesture results: single tap, double tap and the end of seeking.
 */
package com.ixvinix.gestures;

import android.view.MotionEvent;
import android.widget.SeekBar;

public interface VideoControlGestureDelegate {

    public void onSingleTap();

    public void onDoubleTap(MotionEvent e);

    void onStopTrackingTouch(SeekBar seekBar);

}
