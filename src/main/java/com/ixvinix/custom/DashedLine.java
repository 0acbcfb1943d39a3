/*
 * Draws a single dashed line along the top edge or left edge of the view, set up from XML
 * attributes. The constructor reads orientation, colour, dash length and thickness, and initPaint
 * turns them into a dash effect and a stroke width that onDraw applies each frame. onMeasure sizes
 * the view to fill the available length along the line and to the thickness across it.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ixvinix.myVideo.R;

public class DashedLine extends View {
    /**
     * Paint instance to define how the dashed line will be drawn
     */
    public Paint paint;

    /**
     * Color of the line
     */
    public int color;

    /**
     * Dash effect applied to the line
     */
    public PathEffect dashEffect;

    /**
     * The width of the lines to be drawn
     */
    public float strokeWidth;

    /**
     * Orientation of the line: 0 is horizontal, anything else vertical
     */
    public int orientation;

    public float thickness;

    public float dashLength;

    public Context context;

    public int measuredWidth;
    public int measuredHeight;

    public DashedLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DashLineAttributes);

        // Attributes are read by styleable index: 0 orientation (default 0), 1 colour, 2 dash
        // length (default 5), 3 thickness (default 1). getDimension already returns pixels.
        orientation = typedArray.getInt(0, 0);
        color = typedArray.getColor(1, this.getResources().getColor(R.color.dashed_line_color));
        thickness = typedArray.getDimension(3, 1.0f);
        dashLength = typedArray.getDimension(2, 5.0f);

        typedArray.recycle();

        initPaint();
    }

    /**
     * Adds 0.5 before scaling, so 1 dp at density 2.0 gives 3.0 px rather than 2.0.
     */
    public final float dpToPx(float dp) {
        Resources r = this.getResources();
        return (float) ((dp + 0.5) * r.getDisplayMetrics().density);
    }

    /**
     * This method will initialize the Paint instance with the appropriated values
     */
    public final void initPaint() {
        paint = new Paint();

        dashLength = dashLength == 0 ? 5f : dashLength;
        // Dashes and gaps have equal length, e.g. length 5 gives 5 px on and 5 px off, starting
        // with a phase of 1 px.
        dashEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);

        // thickness is already in pixels and is used as is. Zero thickness uses dpToPx(1).
        strokeWidth = thickness == 0 ? dpToPx(1) : thickness;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        Path path = new Path();
        path.moveTo(0, 0);

        if (orientation == 0) {
            path.lineTo(getWidth(), 0);
        } else {
            path.lineTo(0, getHeight());
        }
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }

    /**
     * Along the line, the view takes the full spec size even under AT_MOST or UNSPECIFIED; across
     * it, thickness is truncated, e.g. 2.6 becomes 2. An orientation other than 0 or 1 gets the
     * thickness for both width and height, and a thickness of 0 gives a zero cross size even
     * though the stroke falls back to dpToPx(1).
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            if (orientation == 0) {

                measuredWidth = widthSize;
            } else {
                measuredWidth = (int) thickness;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            if (orientation == 1) {
                measuredHeight = heightSize;
            } else {
                measuredHeight = (int) thickness;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
