package com.ixvinix.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off, and which ignores multi-touch gestures.
 */
class LivePlaybackViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ViewPager(context, attrs) {

        private var pagingEnabled:Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // Two or more pointers are never handled as paging, so pinch gestures reach the
            // children.
            if ((ev?.pointerCount ?: 0) >= 2) return false
            return pagingEnabled && super.onInterceptTouchEvent(ev)
        }
        catch(ex:Exception) {
            ex.printStackTrace()
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if ((ev?.pointerCount ?: 0) >= 2) return false
            return pagingEnabled && super.onTouchEvent(ev)
        }
        catch(ex:Exception) {
            ex.printStackTrace()
            return false
        }
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }
}
