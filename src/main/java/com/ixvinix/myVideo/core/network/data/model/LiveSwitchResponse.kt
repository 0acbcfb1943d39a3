/*
 * Describes a settings reply that Gson fills from JSON. It carries advert links and timing, string
 * flags, button labels, six picture URLs, a CDN value and a maximum bitrate for each device type
 * as integers.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName gives the exact JSON key, which can differ from the property name; for
 * example, the key BottonLiveName fills buttonLiveName. Only the three advert fields are declared
 * nullable.
 */
data class LiveSwitchResponse(
    @SerializedName("AdAndroidUrl")
    val adAndroidUrl: String?,
    @SerializedName("AdAndroidTVUrl")
    val adAndroidTVUrl: String?,
    @SerializedName("AdNoPlayMins")
    val adNoPlayMins: String?,
    @SerializedName("AdSwitch")
    val adSwitch: String,
    @SerializedName("BottonLiveName")
    val buttonLiveName: String,
    @SerializedName("BottonVideoName")
    val buttonVideoName: String,
    @SerializedName("Cdn")
    val cdn: String,
    @SerializedName("HandsetMaxBitrate")
    val handsetMaxBitrate: Int,
    @SerializedName("LiveIsLogin")
    val liveIsLogin: String,
    @SerializedName("PicUrl01")
    val picUrl01: String,
    @SerializedName("PicUrl02")
    val picUrl02: String,
    @SerializedName("PicUrl03")
    val picUrl03: String,
    @SerializedName("PicUrl04")
    val picUrl04: String,
    @SerializedName("PicUrl05")
    val picUrl05: String,
    @SerializedName("PicUrl06")
    val picUrl06: String,
    @SerializedName("PortalMaxBitrate")
    val portalMaxBitrate: Int,
    @SerializedName("Switch1")
    val switch1: String,
    @SerializedName("Switch2")
    val switch2: String,
    @SerializedName("TVMaxBitrate")
    val tvMaxBitrate: Int,
    @SerializedName("TabletMaxBitrate")
    val tabletMaxBitrate: Int,
) {

}
