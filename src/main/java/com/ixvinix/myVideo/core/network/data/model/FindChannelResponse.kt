/*
 * Describes the JSON body of a server reply about one channel so that Gson can turn it into Kotlin
 * objects. The top-level response holds a name, a ResponseStatus and a Data wrapper. Data holds
 * one optional channel, which nests its program, an optional multi-channel redirect and an
 * optional list of alternative sources. Gson fills these classes by reflection, so a key missing
 * from the JSON can leave even a non-null property null at runtime.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindChannelResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data
) {

    /**
     * The JSON key channelV2 maps to channel. It is nullable, so a reply without a channel
     * deserializes with channel set to null, and callers must check it before use.
     */
    data class Data(
        @SerializedName("channelV2")
        val channel: ResponseChannel?
    )

    /**
     * Flags such as allowWeb, isFree and hasPlayRight are kept as raw strings rather than Boolean,
     * so callers compare the text themselves. Only isYoutube, youtubeId, isMultiChannel,
     * multiChannel, isMultiSource, multiSourceList and serviceId are declared nullable.
     */
    data class ResponseChannel(
        @SerializedName("channelId")
        val channelId: String,
        @SerializedName("channelType")
        val channelType: Int,
        @SerializedName("channelName")
        val channelName: String,
        @SerializedName("channelDesc")
        val channelDesc: String,
        @SerializedName("contentId")
        val contentId: String,
        @SerializedName("contentSourceId")
        val contentSourceId: String,
        @SerializedName("allowWeb")
        val allowWeb: String,
        @SerializedName("channelPic")
        val channelPic: String,
        @SerializedName("channelPicType")
        val channelPicType: Int,
        @SerializedName("isSupportChromecast")
        val isSupportChromecast: String,
        @SerializedName("shareUrl")
        val shareUrl: String,
        @SerializedName("isTracked")
        val isTracked: String,
        @SerializedName("isLike")
        val isLike: String,
        @SerializedName("isShowLikeCount")
        val isShowLikeCount: String,
        @SerializedName("isShowConcurrentUser")
        val isShowConcurrentUser: String,
        @SerializedName("isDrawActivity")
        val isDrawActivity: String,
        @SerializedName("channelStatus")
        val channelStatus: Int,
        @SerializedName("channelStatusDesc")
        val channelStatusDesc: String,
        @SerializedName("issuer")
        val issuer: String,
        @SerializedName("isYoutube")
        val isYoutube: String?,
        @SerializedName("youtubeId")
        val youtubeId: String?,
        @SerializedName("chromeCastImage")
        val chromeCastImage: String,
        @SerializedName("playRightType")
        val playRightType: String,
        @SerializedName("showIcon")
        val showIcon: String,
        @SerializedName("isFree")
        val isFree: String,
        @SerializedName("hasPlayRight")
        val hasPlayRight: String,
        @SerializedName("isMultiChannel")
        val isMultiChannel: String?,
        @SerializedName("multiChannel")
        val multiChannel: MultiChannel?,
        @SerializedName("isMultiSource")
        val isMultiSource: String?,
        @SerializedName("multiSourceList")
        val multiSourceList: MultiSourceList?,
        @SerializedName("openSimplePlayPage")
        val openSimplePlayPage: String,
        @SerializedName("serviceId")
        val serviceId: String?,
        @SerializedName("program")
        val program: Program
    )

    /**
     * This is referenced only through the nullable multiChannel property. Its redirect IDs point
     * to another channel and content, and notSupportDesc holds text as sent.
     */
    data class MultiChannel(
        @SerializedName("channelCount")
        val channelCount: Int,
        @SerializedName("redirChannelId")
        val redirChannelId: String,
        @SerializedName("redirContentId")
        val redirContentId: String,
        @SerializedName("notSupportDesc")
        val notSupportDesc: String
    )

    /**
     * Wraps the multiSource array in its own object because the JSON nests the list under that
     * key.
     */
    data class MultiSourceList(
        @SerializedName("multiSource")
        val multiSource: List<MultiSource>
    )

    /**
     * Holds one alternative source, with its url and img strings left unparsed.
     */
    data class MultiSource(
        @SerializedName("url")
        val url: String,
        @SerializedName("img")
        val img: String
    )

    /**
     * startDate and startTime stay as separate unparsed strings, so any date or time handling
     * happens in callers.
     */
    data class Program(
        @SerializedName("programId")
        val programId: String,
        @SerializedName("programName")
        val programName: String,
        @SerializedName("channelId")
        val channelId: String,
        @SerializedName("memo")
        val memo: String,
        @SerializedName("startDate")
        val startDate: String,
        @SerializedName("startTime")
        val startTime: String
    )
}
