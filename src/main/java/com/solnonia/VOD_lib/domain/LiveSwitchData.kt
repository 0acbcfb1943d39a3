/*
 * Copies twenty values from one JSON object into a serializable data class, all as strings:
 * switches, button names, per-device maximum bitrates, six picture URLs, CDN, login and ad
 * settings.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable

import org.json.JSONObject

@Deprecated("")
data class LiveSwitchData(val switch1: String, val switch2: String, val bottonLiveName: String, val bottonVideoName: String, val tVMaxBitrate: String, val handsetMaxBitrate: String, val tabletMaxBitrate: String, val portalMaxBitrate: String, val picUrl01: String, val picUrl02: String, val picUrl03: String, val picUrl04: String, val picUrl05: String, val picUrl06: String, val cdn: String, val liveIsLogin: String, val adSwitch: String, val adNoPlayMins: String, val adAndroidUrl: String, val adAndroidTVUrl: String): Serializable {
    /**
     * The JSON keys start with a capital letter while the property names start lowercase, so each
     * key is named explicitly. Any missing key becomes "" rather than null. Arguments bind by
     * position, and every parameter is a String, so a reordered pair would swap values without a
     * compile error.
     */
    constructor(jsonObject: JSONObject):
            this(jsonObject.optString("Switch1"), jsonObject.optString("Switch2"),
                    jsonObject.optString("BottonLiveName"), jsonObject.optString("BottonVideoName"),
                    jsonObject.optString("TVMaxBitrate"), jsonObject.optString("HandsetMaxBitrate"),
                    jsonObject.optString("TabletMaxBitrate"), jsonObject.optString("PortalMaxBitrate"),
                    jsonObject.optString("PicUrl01"), jsonObject.optString("PicUrl02"),
                    jsonObject.optString("PicUrl03"), jsonObject.optString("PicUrl04"),
                    jsonObject.optString("PicUrl05"), jsonObject.optString("PicUrl06"),
                    jsonObject.optString("Cdn"), jsonObject.optString("LiveIsLogin"),
                    jsonObject.optString("AdSwitch"), jsonObject.optString("AdNoPlayMins"),
                    jsonObject.optString("AdAndroidUrl"), jsonObject.optString("AdAndroidTVUrl")
                 )
}
