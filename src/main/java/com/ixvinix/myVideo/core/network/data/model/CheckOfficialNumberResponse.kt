/*
 * Gson model of an official-number check reply; data may be null, and its one flag stays a raw
 * string.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class CheckOfficialNumberResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?
) {
    data class ResponseData(
        @SerializedName("isOfficial") val isOfficial: String
    )
}
