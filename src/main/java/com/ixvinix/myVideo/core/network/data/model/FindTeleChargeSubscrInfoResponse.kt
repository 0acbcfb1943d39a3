/*
 * Gson maps a subscription-info reply onto these classes: a name and a status at the top, with an
 * optional data object giving the subscription status and a due-date description, both as strings.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindTeleChargeSubscrInfoResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?,
) {
    data class ResponseData(
        @SerializedName("subscrStatus") val subscrStatus: String,
        @SerializedName("serviceDueDateDesc") val serviceDueDateDesc: String,
    )
}
