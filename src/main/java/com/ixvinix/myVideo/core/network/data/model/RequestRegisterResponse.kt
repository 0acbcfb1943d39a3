/*
 * Maps a registration reply; its data carries isCBG as a string, not a boolean.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class RequestRegisterResponse(
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("isCBG") val isCBG: String
    )
}
