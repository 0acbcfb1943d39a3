/*
 * Gson model of a reply carrying only a name and a status, with no data.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ConfirmAuthCodeResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
)
