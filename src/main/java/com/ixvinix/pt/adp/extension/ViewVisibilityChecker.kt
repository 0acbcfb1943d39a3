package com.ixvinix.pt.adp.extension

import android.graphics.Rect
import android.view.View

/**
 * Whether a view is on screen by at least a share of its area.
 */
object ViewVisibilityChecker {

    /**
     * True when the view is shown in a visible window and at least thresholdPercent of its area
     * is inside the screen. For example, a 100 x 100 view with 60 x 100 px visible is 60 %, so a
     * threshold of 50 passes. A view of zero size is never visible.
     */
    fun isVisible(view: View, thresholdPercent: Int): Boolean {
        if (!view.isShown || view.windowVisibility != View.VISIBLE) return false
        val area = view.width.toLong() * view.height.toLong()
        if (area <= 0L) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val visibleArea = rect.width().toLong() * rect.height().toLong()
        return visibleArea * 100 >= area * thresholdPercent
    }
}
