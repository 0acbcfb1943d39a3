package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps the JSON menu array; menus is null when the key is missing.
 */
data class ResponseMenuList(
    @SerializedName("menu") val menus: List<ResponseMenu>?
)
