/*
 * Registers a lifecycle observer on an activity that, on the create event, logs the launching
 * intent and passes its URI query parameters plus the activity's simple class name to the given
 * tracker.
 */
package com.ixvinix.deeplink

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

internal object DeeplinkTrackerHelper {

    private val tag = this.javaClass.simpleName

    @JvmStatic
    fun trackDeeplink(
        activity: ComponentActivity,
        tracker: DeeplinkTracker
    ) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)

                Timber.tag(tag).d("from = ${activity.localClassName}")
                Timber.tag(tag).d("intent data = ${activity.intent.data}")

                val params = activity.intent.extractParams()
                val className = activity::class.java.simpleName

                tracker.track(params, className)
            }
        }
        // An observer added after creation still receives onCreate, because the lifecycle registry
        // catches it up to the current state.
        activity.lifecycle.addObserver(lifecycleObserver)
    }
}
