/*
 * Gson maps a reply pairing a status with a non-nullable data object that holds a seqId and the
 * server public key as a string.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class GetEncryptionInfoResponse(
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("seqId") val seqId: String,
        @SerializedName("serverPublicKey") val serverPublicKey: String
    )
}
