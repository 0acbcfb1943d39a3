/*
 * List of sub-hashtags, read from the "subHashtag" key.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class SubHashtagList(
    @SerializedName(
        value = "subHashtag",
        alternate = ["test"])
    val subHashtag: List<SubHashtag>
)
