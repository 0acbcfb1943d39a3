/*
 * Response to sending an auth code, made of a name plus a ResponseStatus.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class SendAuthCodeResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus
)
