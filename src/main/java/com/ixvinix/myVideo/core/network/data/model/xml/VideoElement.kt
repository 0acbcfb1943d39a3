/*
 * Holds one parsed video entry: five required strings, nine optional tag strings, and getters that
 * turn color strings into Android color ints.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import android.graphics.Color

data class VideoElement(
    val id: String,
    val sourceId: String,
    val videoTitle: String,
    val seriesType: String,
    val videoPic05: String,
    val upTagWording: String?,
    val upTagFG: String?,
    val upTagBG: String?,
    val downTagWording: String?,
    val downTagFG: String?,
    val downTagBG: String?,
    val downTagWordingV2: String?,
    val downTagFGV2: String?,
    val downTagBGV2: String?
) {
    /**
     * Each getter parses again on every access. A missing or unparseable color string gives null
     * instead of throwing.
     */
    val downTagBackgroundColor: Int?
        get() = downTagBGV2?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    val downTagTextColor: Int?
        get() = downTagFGV2?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    val upTagBackgroundColor: Int?
        get() = upTagBG?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    val upTagTextColor: Int?
        get() = upTagFG?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
