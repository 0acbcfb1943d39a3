/*
 * Gson maps the sub-account lookup reply onto these classes: a name and a status at the top, plus
 * a data block holding counts, a button label and link, and nested service and sub-account lists.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindSubAccountResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?
) {
    data class ResponseData(
        @SerializedName("subAccountClosed") val subAccountClosed: String,
        @SerializedName("remainSubAccountCount") val remainSubAccountCount: Int,
        @SerializedName("mcBtnName") val mcBtnName: String,
        @SerializedName("mcBtnUrl") val mcBtnUrl: String,
        @SerializedName("subscrServiceList") val subscrServiceList: SubscrServiceList,
        @SerializedName("subAccountList") val subAccountList: ResponseSubAccountList
    )

    /**
     * The JSON nests the service array one level down, under the subscrService key inside
     * subscrServiceList, so this wrapper mirrors that shape.
     */
    data class SubscrServiceList(
        @SerializedName("subscrService") val list: List<SubscrService>
    )

    data class SubscrService(
        @SerializedName("subscrServiceId") val subscrServiceId: String,
        @SerializedName("subscrServiceName") val subscrServiceName: String
    )
}
