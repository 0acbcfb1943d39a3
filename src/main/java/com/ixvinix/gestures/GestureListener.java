/*
 * Turns raw detector callbacks into GestureEventListener calls. onScroll measures the finger's
 * total travel from the down point and reports it on the locked axis. onDoubleTap and
 * onSingleTapUp pass straight through. onUp is not a detector callback: GestureOnTouchListener
 * calls it on a lift the detector did not handle. It reports a tap when no axis was locked and
 * then clears both locks.
 */
package com.ixvinix.gestures;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Locks each scroll to one axis once it moves past 100 px. The lock holds until onUp clears it,
 * even if the finger later turns.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public GestureEventListener listener;
    /**
     * These are the axis locks, and at most one is set during a gesture, because each branch sets
     * its lock only when neither lock is already set.
     */
    public boolean verticalScrolling;
    public boolean horizontalScrolling;

    public GestureListener(GestureEventListener listener) {
        this.listener = listener;
    }

    public void onUp() {
        Log.d("xxxxxxx","GestureListener, onUp()");
        
        // A lift with no axis lock counts as a tap, so a drag shorter than 100 px on both axes
        // still reports onTap.
        if (!this.verticalScrolling && !this.horizontalScrolling) {
            this.listener.onTap();
        }
        
        this.verticalScrolling = false;
        this.horizontalScrolling = false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("xxxxxxx","GestureListener, onDoubleTap()");
        
        this.listener.onDoubleTap(e);
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("xxxxxxx","GestureListener, onDown()");
        // Returning true makes GestureOnTouchListener return true for the down event, so the view
        // keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY)
    {
        Log.d("xxxxxxx","GestureListener, onScroll()");
        
        if (e1 == null || e2 == null) return false;

        try {
            // Both differences run from the first down event, not from the previous move, so the
            // delta passed on is the total travel. For example, 120 px right and 30 px down takes
            // the horizontal branch, passes 100 px, locks horizontal and passes a delta of 120.
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            if (Math.abs(diffX) > Math.abs(diffY))
            {
                // Once the scroll is locked vertically, a mostly sideways move still reports the
                // vertical travel.
                if (this.verticalScrolling)
                {
                    this.listener.onVerticalScroll(e2, diffY);
                }
                else if (!horizontalScrolling)
                {
                    if (Math.abs(diffX) > 100)
                    {
                        this.horizontalScrolling = true;
                        this.listener.onHorizontalScroll(e2, diffX);
                    }
                }
                else
                {
                    this.listener.onHorizontalScroll(e2, diffX);
                }
            }
            else
            {
                // The horizontal lock likewise keeps reporting sideways travel even when the
                // finger now moves mostly up or down.
                if (this.horizontalScrolling)
                {
                    this.listener.onHorizontalScroll(e2, diffX);
                }
                else if (!this.verticalScrolling)
                {
                    if (Math.abs(diffY) > 100)
                    {
                        this.verticalScrolling = true;
                        this.listener.onVerticalScroll(e2, diffY);
                    }
                }
                else
                {
                    this.listener.onVerticalScroll(e2, diffY);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return false;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("xxxxxxx","GestureListener, onSingleTapUp()");
        
        // Returning true makes the touch listener skip onUp for this lift, so the tap is not
        // reported twice.
        this.listener.onTap();
        return true;
    }
}
