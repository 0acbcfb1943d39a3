/*
 * Turns an intent's data URI query parameters into a name-to-value map, which is empty when the
 * intent has no URI.
 */
package com.ixvinix.deeplink

import android.content.Intent
import android.net.Uri

internal fun Intent.extractParams(): Map<String, String> {
    val uri = data
    return uri?.parseQueryParams() ?: emptyMap()
}

internal fun Uri.parseQueryParams(): Map<String, String> {

    // For a repeated name, only its first value is kept.
    return queryParameterNames.associate { name ->
        name to (getQueryParameter(name) ?: "")
    }
}
