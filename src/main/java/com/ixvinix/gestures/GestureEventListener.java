/*
 * Callbacks that a gesture recognizer fires for taps, double taps, axis-locked scrolls and finger
 * lifts.
 */
package com.ixvinix.gestures;

import android.view.MotionEvent;

public interface GestureEventListener {

    public void onTap();

    public void onDoubleTap(MotionEvent event);

    public void onHorizontalScroll(MotionEvent event, float delta);

    public void onVerticalScroll(MotionEvent event, float delta);

    public void onActionUp();
}
