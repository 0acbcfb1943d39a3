/*
 * Holds one source entry of a rental video: its id, quality level and download status, each kept
 * as a raw string.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ResponseSource(
    @SerializedName("sourceId") val sourceId: String,
    @SerializedName("qualityLevel") val qualityLevel: String,
    @SerializedName("downloadStatus") val downloadStatus: String
)
