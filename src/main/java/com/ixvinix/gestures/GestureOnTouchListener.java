/*
 * Feeds a view's touch events to a GestureDetector wired to GestureListener, and passes lifts on
 * to the event listener. Events with two or more pointers go to an optional two-finger callback
 * instead. They also mute single-finger gesture handling until 300 ms after the last such event,
 * so the fingers left after a two-finger touch are not read as scrolls or taps.
 */
package com.ixvinix.gestures;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureOnTouchListener implements View.OnTouchListener {

    public GestureEventListener eventListener;
    public GestureListener gestureListener;
    public GestureDetector gestureDetector;

    public GestureOnTouchListener(GestureEventListener eventListener) {
        this.eventListener = eventListener;
        this.gestureListener = new GestureListener(this.eventListener);
        this.gestureDetector = new GestureDetector(this.gestureListener);
    }


    public OnTwoFingerDownListener twoFingerListener;
    public boolean ignoreTouch = false;

    public void setTwoFingerListener(OnTwoFingerDownListener twoFingerListener) {
        this.twoFingerListener = twoFingerListener;
    }

    public Runnable resetIgnoreRunnable = new Runnable() {
        @Override
        public void run() {
            GestureOnTouchListener.this.ignoreTouch = false;
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("xxxxxxx","GestureOnTouchListener, onTouch()");
        
        // 攔截雙指觸碰
        if (event.getPointerCount() >= 2) {
            if (this.twoFingerListener != null) {
                this.twoFingerListener.onTwoFingerDown(event);
                this.ignoreTouch = true;
                // Removing before posting restarts the 300 ms window on each multi-finger event
                // instead of stacking resets.
                v.removeCallbacks(this.resetIgnoreRunnable);
                v.postDelayed(this.resetIgnoreRunnable, 300);
            }
            return true;
        }

        if (!this.ignoreTouch)
        {
            boolean handled = this.gestureDetector.onTouchEvent(event);
            // A consumed lift, such as a single tap, skips onUp so it is not reported again.
            if (handled) return true;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Offsets are reset before onUp clears the scroll locks and decides on a tap.
                this.eventListener.onActionUp();
                this.gestureListener.onUp();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.eventListener.onActionUp();
        }

        return false;
    }

    public interface OnTwoFingerDownListener {
        void onTwoFingerDown(MotionEvent event);
    }
}
