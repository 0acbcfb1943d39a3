/*
 * One sub-hashtag entry, carrying only its display name from "dispName".
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class SubHashtag(
    @SerializedName("dispName")
    val dispName: String
)
