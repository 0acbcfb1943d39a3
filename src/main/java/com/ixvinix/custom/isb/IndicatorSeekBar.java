package com.ixvinix.custom.isb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Progress bar of the rebate page: shows progress toward a target, which is given as a float.
 * hideThumb(true) hides the thumb (nothing reached yet); release() detaches the bar when its page is
 * destroyed.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The target, rounded to a whole step. */
    public void setMax(float max) {
        setMax(Math.round(max));
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    /** Hides (true) or shows (false) the thumb. */
    public void hideThumb(boolean hideThumb) {
        Drawable thumb = getThumb();
        if (thumb != null) {
            thumb.mutate().setAlpha(hideThumb ? 0 : 255);
            invalidate();
        }
    }

    /** Stops any animation on the bar and drops its listener. */
    public void release() {
        clearAnimation();
        setOnSeekBarChangeListener(null);
    }
}
