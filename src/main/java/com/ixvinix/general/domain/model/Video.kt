/*
 * Holds a video's display fields and optional tags; singleOrElse maps seriesType "0" to "0" and
 * any other value to "1".
 */
package com.ixvinix.general.domain.model

data class Video(
    val id: String,
    val seriesType: String,
    val thumbnail: String,
    val title: String,
    val subTitle: String = "",
    val topTag: VideoTag? = null,
    val bottomTag: VideoTag? = null
) {
    val singleOrElse: String
        get() = if (seriesType == "0") "0" else "1"
}
