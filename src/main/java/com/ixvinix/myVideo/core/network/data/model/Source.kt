/*
 * Gson maps the JSON keys sourceId, qualityLevel and downloadStatus onto three String properties
 * of one source record.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class Source(
    @SerializedName("sourceId") val sourceId: String,
    @SerializedName("qualityLevel") val qualityLevel: String,
    @SerializedName("downloadStatus") val downloadStatus: String
)
