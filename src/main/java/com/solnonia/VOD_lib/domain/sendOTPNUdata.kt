/*
 * Holds the seqId read from a JSON response, which is left as an empty string when the key is
 * missing.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

class sendOTPNUdata {
    var seqId: String = "";

    companion object {
        fun fromJson(jsonObject: JSONObject): sendOTPNUdata {
            val data = sendOTPNUdata();
            data.seqId = jsonObject.optString("seqId");
            return data;
        }
    }
}
