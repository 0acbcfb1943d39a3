/*
 * Forwards a click to onDebouncedClick only when more than intervalMillis have passed since the
 * last forwarded click.
 */
package com.ixvinix.utility

import android.os.SystemClock
import android.view.View

abstract class DebouncingOnClickListener(private val intervalMillis: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // With the default 1000, clicks at 5000 and 5800 ms forward only the first, and a click at
        // 6001 is forwarded.
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            onDebouncedClick(v)
        }
    }

}
