/*
 * Reads a like/dislike response into its status message and two counts, all kept as strings.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONException
import org.json.JSONObject

class LikeCount {
    var message: String = ""
    var likeCount: String = ""
    var dislikeCount: String = ""

    companion object {
        @Throws(JSONException::class)
        fun parse(jsonObject: JSONObject): LikeCount {
            val count = LikeCount()
            // getJSONObject throws JSONException if "status" or "data" is absent, while missing
            // fields inside them become "".
            count.message = jsonObject.getJSONObject("status").optString("message")
            val data = jsonObject.getJSONObject("data")
            count.likeCount = data.optString("likeCount")
            count.dislikeCount = data.optString("dislikeCount")
            return count
        }
    }
}
