/*
 * Builds VideoTag values from a ResponseVideo's up and down tag fields, turning missing wording
 * into an empty string, and reduces a display item's seriesType to a two-value flag.
 */
package com.ixvinix.base.video.extension

import com.ixvinix.general.domain.model.VideoTag
import com.ixvinix.myvideo.core.network.data.model.ResponseVideo
import com.solnonia.VOD_lib.domain.baseVideoDisplayData

fun ResponseVideo.toDownVideoTag(): VideoTag {
    return VideoTag(
        text = downTagWordingV2.orEmpty(),
        textColor = downTagTextColor,
        backgroundColor = downTagBackgroundColor
    )
}

fun ResponseVideo.toUpVideoTag(): VideoTag {
    return VideoTag(
        text = upTagWording.orEmpty(),
        textColor = upTagTextColor,
        backgroundColor = upTagBackgroundColor
    )
}

fun baseVideoDisplayData.toFlag(): String {
    // Only exactly "0" gives "0"; any other seriesType gives "1".
    return if (seriesType == "0") "0" else "1"
}
