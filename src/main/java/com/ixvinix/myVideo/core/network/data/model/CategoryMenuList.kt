/*
 * Wraps the JSON "categoryMenu" array of CategoryMenuItem entries for Gson.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class CategoryMenuList(
    @SerializedName("categoryMenu")
    val categoryMenu: List<CategoryMenuItem>,
)
