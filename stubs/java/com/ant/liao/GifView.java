/*
 * Stand-in for GifView of the old GifView jar (com.ant.liao), which no package registry serves.
 * An ImageView: the image it is given in the layout is shown at the size set by a(int, int),
 * scaled to cover it, and started if it is an animation.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the image's animation, if it has one. */
    public void a() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** The size the image is shown at, in pixels. */
    public void a(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void a(f type) {
        if (type == f.COVER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
