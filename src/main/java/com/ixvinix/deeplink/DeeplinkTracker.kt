package com.ixvinix.deeplink

/** Records that an activity was opened from a deep link, with the link's query parameters. */
internal interface DeeplinkTracker {
    fun track(params: Map<String, String>, className: String)
}
