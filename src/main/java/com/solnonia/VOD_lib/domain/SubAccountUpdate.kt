/*
 * Reads the result of a sub-account update: the new uid and session, the OTP and remind flags, the
 * kid-mode values and the wordings. newUid and newSSOSession use getString, which throws when the
 * key is missing. Every other field falls back to an empty string, false or an empty list.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

class SubAccountUpdate {
    var newUid = ""
    var newSSOSession = ""
    var needOTP = false
    var needRemind = false
    var kidMode = ""
    var kidModeCategoryId = ""
    var wordings: ArrayList<SubAccountIconAndWording.SubAccountWording> = arrayListOf()

    companion object {
        fun fromJson(jsonObject: JSONObject): SubAccountUpdate {
            val subAccountUpdate = SubAccountUpdate()
            subAccountUpdate.newUid = jsonObject.getString("newUid")
            subAccountUpdate.newSSOSession = jsonObject.getString("newSSOSession")
            // Both flags are true only for exactly "Y", so case matters.
            subAccountUpdate.needOTP = jsonObject.optString("needOTP") == "Y"
            subAccountUpdate.needRemind = jsonObject.optString("needRemind") == "Y"
            subAccountUpdate.kidMode = jsonObject.optString("kidMode")
            subAccountUpdate.kidModeCategoryId = jsonObject.optString("kidModeCategoryId")

            // Here wordingList is itself an array of wording objects, not an object that wraps a
            // wording array.
            val wordings = jsonObject.optJSONArray("wordingList")
            if (wordings != null) {
                for (i in 0 until wordings.length()) {
                    val wordingJson = wordings.optJSONObject(i)
                    // Only wording and wordingId are filled. The start and end times stay empty.
                    val wording = SubAccountIconAndWording.SubAccountWording()
                    wording.wording = wordingJson.optString("wording")
                    wording.wordingId = wordingJson.optString("wordingId")
                    subAccountUpdate.wordings.add(wording)
                }
            }

            return subAccountUpdate
        }
    }
}
