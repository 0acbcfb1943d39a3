/*
 * Holds one menu entry's wording, read from the JSON key categoryWording.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("categoryWording")
    val categoryWording: String
)
