/*
 * Gson maps the service info response onto these classes: the outer response wraps an optional
 * ResponseData, whose optional list holds ResponseSubscribeService entries with subscription
 * status kept as a raw string.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindServiceInfoResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?
) {
    data class ResponseData(
        @SerializedName("subscrServiceList") val subscribeServices: List<ResponseSubscribeService>?
    )

    data class ResponseSubscribeService(
        @SerializedName("storeServiceId") val storeServiceId: String,
        @SerializedName("serviceName") val serviceName: String,
        @SerializedName("subscrStatus") val subscrStatus: String,
        @SerializedName("tvServiceDueDateDesc") val tvServiceDueDateDesc: String?,
        @SerializedName("needTeleServiceInfo") val needTeleServiceInfo: String
    )
}
