/*
 * Holds one rental video record as Gson maps it from JSON, with each property bound to its
 * serialized key and nested source entries read into a list of ResponseSource.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * Apart from kidMode, every scalar field is a String, even flags and counts; only
 * availableWatchTime, firstWatchTime and sourceList are nullable, and sourceList defaults to null
 * when a Kotlin caller omits it.
 */
data class ResponseRentalVideo(
    @SerializedName("contentId") val contentId: String,
    @SerializedName("videoTitle") val videoTitle: String,
    @SerializedName("seriesType") val seriesType: String,
    @SerializedName("issuer") val issuer: String,
    @SerializedName("contentStatus") val contentStatus: String,
    @SerializedName("availableWatchTime") val availableWatchTime: String?,
    @SerializedName("firstWatchTime") val firstWatchTime: String?,
    @SerializedName("yValue") val yValue: String,
    @SerializedName("isSupportChromeCast") val isSupportChromeCast: String,
    @SerializedName("isDefaultVideo") val isDefaultVideo: String,
    @SerializedName("sportType") val sportType: String,
    @SerializedName("hasBeenPlayed") val hasBeenPlayed: String,
    @SerializedName("videoPic01") val videoPic01: String,
    @SerializedName("videoPic02") val videoPic02: String,
    @SerializedName("videoPic03") val videoPic03: String,
    @SerializedName("videoPic04") val videoPic04: String,
    @SerializedName("videoPic05") val videoPic05: String,
    @SerializedName("videoPic06") val videoPic06: String,
    @SerializedName("videoPic07") val videoPic07: String,
    @SerializedName("kidMode") val kidMode: Int,
    @SerializedName("sourceList") val sourceList: List<ResponseSource>? = null
) {
    /**
     * Computed on each read from kidMode: only the value 1 gives true, so 0, 2 or any other number
     * gives false.
     */
    val isKidsMode: Boolean
        get() = kidMode == 1
}
