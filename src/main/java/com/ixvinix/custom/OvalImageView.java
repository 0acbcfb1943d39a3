/*
 * Copies the caller's radii into its own array, then on each draw builds a rounded path over the
 * view's current size and draws the image inside it.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rounded rectangle. setRadius takes the eight corner radii of
 * Path.addRoundRect (x and y of top-left, top-right, bottom-right, bottom-left); all zero by default.
 */
public class OvalImageView extends AppCompatImageView {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float[] radii) {
        for (int i = 0; i < this.radii.length; i++) {
            // Missing entries become 0, and null clears every corner; four values, for example,
            // round only the top-left and top-right corners.
            this.radii[i] = (radii != null && i < radii.length) ? radii[i] : 0f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows any size change.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // The save and restore keep the clip from reaching anything drawn after this view's
        // content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
