package com.ixvinix.myvideo.core.network.data.model.xml

// <?xml version="1.0" encoding="utf-8"?>
// <videoListElement>
//    <video>...</video>
//    <video>...</video>
// </videoListElement>
data class VideoListElement(
    val videos: List<VideoElement>?
)
