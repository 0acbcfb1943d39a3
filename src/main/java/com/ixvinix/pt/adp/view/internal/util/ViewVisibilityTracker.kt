/*
 * Tracks whether a view is visible past a threshold and how long it stays so. Scroll and
 * global-layout callbacks from the view tree call checkVisibility, which, while running, asks
 * ViewVisibilityChecker on the main thread and reports only changes of state to the result
 * listener. start arms a Timer whose task adds up visible time from that shared state and tells
 * the complete listener once the total passes durationMillis; stop halts both.
 */
package com.ixvinix.pt.adp.view.internal.util

import android.view.View
import android.view.ViewTreeObserver
import com.ixvinix.pt.adp.extension.ViewVisibilityChecker
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listeners are registered on construction, so checks can fire before start but do nothing until
 * running is true.
 */
internal class ViewVisibilityTracker(
    private val targetView: View,
    private val visibilityThreshold: Int,
    private val durationMillis: Int,
    private val completeListener: CompleteListener?,
    private val resultListener: ResultListener?,
) {

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { checkVisibility() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkVisibility() }

    init {
        targetView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Only here are the view-tree listeners removed and the timer cancelled.
     */
    protected fun finalize() {
        targetView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        timer?.cancel()
    }

    /**
     * Starts as NA so the first check always reports, visible or not.
     */
    @Volatile
    private var visibility = Visibility.NA

    @Volatile
    private var running = false

    private var elapsed: Long = 0

    private var timer: Timer? = null
    private val initialDelay: Long = 1000
    private val period: Long = 500

    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    /**
     * Each call replaces any earlier timer; with durationMillis of zero or less no timer runs and
     * only state changes are reported.
     */
    fun start() {
        running = true
        if (durationMillis > 0) {
            timer?.cancel()
            val newTimer = Timer()
            newTimer.schedule(VisibilityTickTask(), initialDelay, period)
            timer = newTimer
        }
    }

    fun stop() {
        running = false
        timer?.cancel()
    }

    fun checkVisibility() {
        scope.launch {
            withContext(Dispatchers.Main) {
                if (running) {
                    val isVisible = ViewVisibilityChecker.isVisible(targetView, visibilityThreshold)
                    if (isVisible) {
                        // The listener hears of a change before the state is updated, and repeated
                        // checks in the same state report nothing.
                        when (visibility) {
                            Visibility.NA, Visibility.INVISIBLE -> {
                                withContext(Dispatchers.Main) {
                                    resultListener?.onResult(Visibility.VISIBLE)
                                }
                                visibility = Visibility.VISIBLE
                            }
                            else -> {}
                        }
                    } else if (!isVisible) {
                        when (visibility) {
                            Visibility.NA, Visibility.VISIBLE -> {
                                withContext(Dispatchers.Main) {
                                    resultListener?.onResult(Visibility.INVISIBLE)
                                }
                                visibility = Visibility.INVISIBLE
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    // Accumulates visible time and reports completion once it exceeds durationMillis.
    private inner class VisibilityTickTask: TimerTask() {
        /**
         * Runs on the Timer thread, so onComplete is called off the main thread. With
         * durationMillis 1000, visible ticks give 500, 1000, 1500, so completion fires on the
         * third visible tick in a row.
         */
        override fun run() {
            if (visibility == Visibility.VISIBLE) {
                elapsed += period
                if (elapsed > durationMillis) {
                    completeListener?.onComplete()
                    timer?.cancel()
                }
            } else {
                // Any tick seen not visible restarts the count; a detached view ends the timer.
                elapsed = 0
                if (!targetView.isAttachedToWindow) {
                    timer?.cancel()
                }
            }
        }
    }

    enum class Visibility {
        VISIBLE,
        INVISIBLE,
        NA,
    }

    interface CompleteListener {
        fun onComplete()
    }

    interface ResultListener {
        fun onResult(visibility: Visibility)
    }
}
