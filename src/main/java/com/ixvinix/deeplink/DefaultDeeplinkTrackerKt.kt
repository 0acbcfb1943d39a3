/*
 * Builds a Bundle from a string map by renaming its keys and appending fixed extra entries.
 */
package com.ixvinix.deeplink

import android.os.Bundle
import androidx.core.os.bundleOf

internal fun Map<String, String>.buildBundle(
    keyMapping: Map<String, String>,
    extras: Map<String, String>
): Bundle {
    val mappedParam = keyMapping.map { (key, value) ->
        value to (this[key] ?: "")
    }

    val extraParam = extras.map { (key, value) -> key to value }

    // Extras are placed after the mapped pairs, so an extra with the same target name overwrites
    // the mapped value.
    val sum = (mappedParam + extraParam).toTypedArray()

    return bundleOf(*sum)
}
