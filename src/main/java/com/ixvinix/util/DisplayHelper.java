package com.ixvinix.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.myVideo.R;

/**
 * Text sizes of the older screens, given for a screen whose shorter side is 720 pixels and
 * scaled to the shorter side of this one, so the screens keep their proportions on any device;
 * and their rating marks.
 */
public class DisplayHelper {

    private static final float BASE_WIDTH = 720f;

    public static void setTextSize(Context context, float size, TextView... views) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = size * Math.min(metrics.widthPixels, metrics.heightPixels) / BASE_WIDTH;
        for (TextView view : views) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** The rating mark of a grade code (R, PG-15, PG-12, PG); any other code is general. */
    public static void setGradeImage(ImageView view, String grade) {
        if ("R".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_restricted);
        } else if ("PG-15".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_parental15);
        } else if ("PG-12".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_parental12);
        } else if ("PG".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_protected);
        } else {
            view.setImageResource(R.drawable.grade_general);
        }
    }
}
