/*
 * Models the JSON reply to a live-stream URL lookup. Gson maps it through the SerializedName keys
 * into a name, a ResponseStatus and a nested Data payload. That payload groups the stream source,
 * the vastInfo settings and a sponsor-logo flag.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindLiveStreamUrlResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data,
) {
    data class Data(
        @SerializedName("source")
        val source: Source,
        @SerializedName("vastInfo")
        val vastInfo: VastInfo,
        @SerializedName("sponsorLogo")
        val sponsorLogo: SponsorLogo,
    ) {
        /**
         * Every value here, maxBitrate included, is kept as a String, so any numeric parsing is
         * left to the consuming code; headerName and headerValue arrive as two separate fields.
         */
        data class Source(
            @SerializedName("sourceId")
            val sourceId: String,
            @SerializedName("qualityLevel")
            val qualityLevel: String,
            @SerializedName("videoUrl")
            val videoUrl: String,
            @SerializedName("maxBitrate")
            val maxBitrate: String,
            @SerializedName("headerName")
            val headerName: String,
            @SerializedName("headerValue")
            val headerValue: String,
        )

        /**
         * The roll flags and midTimeOffset are plain strings too, and nothing here ties a roll
         * field to its matching VAST URL.
         */
        data class VastInfo(
            @SerializedName("vastSeqId")
            val vastSeqId: String,
            @SerializedName("preRoll")
            val preRoll: String,
            @SerializedName("preVastUrl")
            val preVastUrl: String,
            @SerializedName("midRoll")
            val midRoll: String,
            @SerializedName("midVastUrl")
            val midVastUrl: String,
            @SerializedName("midTimeOffset")
            val midTimeOffset: String,
            @SerializedName("postRoll")
            val postRoll: String,
            @SerializedName("videoRedirWording")
            val videoRedirWording: String,
            @SerializedName("adRedirWording")
            val adRedirWording: String,
        )

        /**
         * showLogo is text rather than a Boolean, so callers interpret its value themselves.
         */
        data class SponsorLogo(
            @SerializedName("showLogo")
            val showLogo: String,
        )
    }
}
