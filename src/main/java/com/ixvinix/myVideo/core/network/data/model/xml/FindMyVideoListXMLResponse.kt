/*
 * Parsed result with a required status and data, whose video list and menu may both be absent.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

data class FindMyVideoListXMLResponse(
    val status: StatusElement,
    val data: DataElement,
) {

    data class DataElement(
        val videoList: VideoListElement?,
        val menu: MenuElement?,
    )
}
