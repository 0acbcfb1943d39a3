/*
 * Renames selected deep-link parameters, adds an os entry and logs the result as a
 * deeplink_receive event through FirebaseManager.
 */
package com.ixvinix.deeplink

import com.ixvinix.manager.FirebaseManager
import timber.log.Timber

internal object DefaultDeeplinkTracker : DeeplinkTracker {

    private val tag = DefaultDeeplinkTracker::class.java.simpleName

    /**
     * parameter mapping
     * --------------------------
     * utm_source  -> source
     * utm_medium  -> medium
     * page_title  -> page_title
     */
    private val keyMapping: Map<String, String> = mapOf(
        "page_title" to "page_title",
        "utm_source" to "source",
        "utm_medium" to "medium"
    )

    override fun track(params: Map<String, String>, className: String) {
        Timber.tag(tag).d("from = $className , params = $params")

        // Every key in keyMapping reaches the bundle, as an empty string when it is missing from
        // params, and params not listed there are dropped.
        val paramsBundle = params.buildBundle(
            keyMapping = keyMapping,
            extras = mapOf(
                "os" to "Android"
            )
        )

        Timber.tag(tag).d(paramsBundle.toString())

        FirebaseManager.logEvent("deeplink_receive", paramsBundle)
    }
}
