/*
 * Gson maps a reply carrying a status and a non-nullable data object that holds a seqId and a
 * binding URL.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class GetA1BindingUrlResponse(
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("seqId") val seqId: String,
        @SerializedName("bindingUrl") val bindingUrl: String
    )
}
