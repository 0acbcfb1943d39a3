/*
 * Gson maps a device query reply onto these nested classes: status sits at the top, data holds the
 * device limit, whether it is reached, and the devices, which sit one level further down under
 * deviceModelList.device.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class QueryAccountDeviceResponse(
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: Data
) {
    /**
     * deviceLimitReached is read as a JSON string, not a boolean.
     */
    data class Data(
        @SerializedName("deviceLimit") val deviceLimit: Int,
        @SerializedName("deviceLimitReached") val deviceLimitReached: String,
        @SerializedName("deviceModelList") val deviceModelList: DeviceModelList
    )

    /**
     * Wraps the array because the JSON nests it as an object holding a device list.
     */
    data class DeviceModelList(
        @SerializedName("device")
        val device: List<Device>
    )

    /**
     * Every field, canBeReplaced included, is kept as a string.
     */
    data class Device(
        @SerializedName("type") val type: String,
        @SerializedName("whiteListLevel") val whiteListLevel: String,
        @SerializedName("vendor") val vendor: String,
        @SerializedName("model") val model: String,
        @SerializedName("registryTime") val registryTime: String,
        @SerializedName("registryId") val registryId: String,
        @SerializedName("deviceId") val deviceId: String,
        @SerializedName("canBeReplaced") val canBeReplaced: String
    )
}
