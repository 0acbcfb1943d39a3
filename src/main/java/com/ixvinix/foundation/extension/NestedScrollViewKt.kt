/*
 * Smoothly scrolls vertically so that a view's top position, plus an offset, becomes the scroll
 * position.
 */
package com.ixvinix.foundation.extension

import android.view.View
import androidx.core.widget.NestedScrollView

fun NestedScrollView.scrollToView(targetView: View, offset: Int = 0) {
    // Posting puts the read of targetView.top on a later turn of the message queue.
    post {
        smoothScrollToView(targetView, offset)
    }
}

private fun NestedScrollView.smoothScrollToView(targetView: View, offset: Int) {
    smoothScrollTo(0, targetView.top + offset)
}
