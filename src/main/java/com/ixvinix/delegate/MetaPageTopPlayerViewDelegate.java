package com.ixvinix.delegate;

import android.view.MotionEvent;

/**
 * The meta page around its top player view: double taps on the player, its controls shown or
 * hidden, and the return to portrait.
 */
public interface MetaPageTopPlayerViewDelegate {
    void onDoubleTap(MotionEvent e);
    void onControlsShown();
    void onControlsHidden();
    void onSwitchedToPortrait();
}
