/*
 * Converts density-independent pixels to whole pixels using the context's display density.
 */
package com.ixvinix.custom.isb;

import android.content.Context;

public final class SizeUtils {
    private SizeUtils() {
    }

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.75, so
        // 26.
        return (int) (dpValue * density + 0.5f);
    }
}
