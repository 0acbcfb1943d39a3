/*
 * Draws text with an outline. The view paints its text normally and, when an outline colour is
 * set, paints the same text again as a stroke in that colour. Outline settings come from the
 * OutlineTextView XML attributes in the constructor or from a later setOutline call. strokeColor
 * stays null until one of these sets it, and while it is null the stroke pass is skipped.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvinix.myVideo.R;

public class OutlineTextView extends AppCompatTextView {

    /**
     * Boxed so that null can mean "no outline".
     */
    public Integer strokeColor;
    public float strokeWidth;
    public float strokeMiter;
    public Join strokeJoin;

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(attributeSet);
    }

    public void loadAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.OutlineTextView);
            // An outline is set up only when strokeColor is given in XML; width, miter and join
            // then default to 1 px, 10 px and MITER (join value 0).
            if (typedArray.hasValue(R.styleable.OutlineTextView_strokeColor)) {
                final float strokeWidth = typedArray.getDimensionPixelSize(R.styleable.OutlineTextView_strokeWidth, 1);
                final int strokeColor = typedArray.getColor(R.styleable.OutlineTextView_strokeColor, Color.BLACK);
                final float strokeMiter = typedArray.getDimensionPixelSize(R.styleable.OutlineTextView_strokeMiter, 10);
                Join join = null;
                // Join values 0, 1 and 2 map to MITER, BEVEL and ROUND; any other value leaves
                // join null.
                switch (typedArray.getInt(R.styleable.OutlineTextView_strokeJoinStyle, 0)) {
                    case 0:
                        join = Join.MITER;
                        break;

                    case 1:
                        join = Join.BEVEL;
                        break;

                    case 2:
                        join = Join.ROUND;
                        break;
                }
                setOutline(strokeWidth, strokeColor, join, strokeMiter);
            }
            // Recycled whether or not an outline was read, releasing the styled attributes.
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved before the stroke pass changes the text colour, so it can be restored afterwards.
        int textColor = getCurrentTextColor();
        if (strokeColor != null) {
            Paint paint = getPaint();
            // The view's own paint is switched to stroke mode and the outline colour is applied
            // for the second super.onDraw; fill style and the saved colour are then restored so
            // the next draw starts from the normal state.
            paint.setStyle(Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Style.FILL);
            setTextColor(textColor);
        }
    }

    public void setOutline(float strokeWidth, int strokeColor, Join strokeJoin, float strokeMiter) {
        this.strokeWidth = strokeWidth;
        // Setting any colour here turns the outline pass on in onDraw.
        this.strokeColor = Integer.valueOf(strokeColor);
        this.strokeJoin = strokeJoin;
        this.strokeMiter = strokeMiter;
    }
}
