package com.ixvinix.gestures;

import android.view.MotionEvent;

/**
 * Receives taps, double taps and axis-locked scroll deltas from GestureListener.
 */
public interface GestureEventListener {

    public void onTap2();

    public void onDoubleTap(MotionEvent event);

    public void onHorizontalScroll2(MotionEvent event, float delta);

    public void onVerticalScroll2(MotionEvent event, float delta);

    public void onActionUp2();
}
