package com.ixvinix.myvideo.core.network.data.model.xml

// <menu>
//    <categoryWording>...</categoryWording>
// </menu>
data class MenuElement(
    val categoryWording: String?
)
