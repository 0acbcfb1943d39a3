/*
 * Models a Gson-parsed response with a name, a status and optional data holding grouped icons and
 * timed wording entries; each list sits inside a wrapper object that mirrors the JSON nesting.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so callers must handle a response that has no data object.
 */
data class FindSubAccountIconAndWordingResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?
) {
    data class ResponseData(
        @SerializedName("hasNewIcon")
        val hasNewIcon: String,
        @SerializedName("iconGroupList")
        val iconGroupList: IconGroupList,
        @SerializedName("wordingList")
        val wordingList: WordingList
    )

    /**
     * The JSON nests the array one key deeper, so groups are read as iconGroupList.iconGroups.
     */
    data class IconGroupList(
        @SerializedName("iconGroup")
        val iconGroups: List<IconGroup>
    )

    data class IconGroup(
        @SerializedName("iconGroupDesc")
        val iconGroupDesc: String,
        @SerializedName("iconList")
        val iconList: IconList
    )

    data class IconList(
        @SerializedName("icon")
        val icons: List<Icon>
    )

    data class Icon(
        @SerializedName("iconIdx")
        val iconIdx: String,
        @SerializedName("iconUrl")
        val iconUrl: String,
        @SerializedName("iconDesc")
        val iconDesc: String
    )

    data class WordingList(
        @SerializedName("wording")
        val wording: List<Wording>
    )

    /**
     * Start and end times stay raw strings, and nothing here parses or checks them.
     */
    data class Wording(
        @SerializedName("wordingId")
        val wordingId: String,
        @SerializedName("wording")
        val wording: String,
        @SerializedName("wordingStartTime")
        val wordingStartTime: String,
        @SerializedName("wordingEndTime")
        val wordingEndTime: String
    )
}
