/*
 * Parses the directorList.director array from a JSON object into Director entries, which have the
 * same four string fields as ActorList.Actor.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class DirectorList(
    val directorList : ArrayList<Director> = arrayListOf()
) : Serializable {
    constructor(json: JSONObject) : this() {
        // Throws JSONException if directorList or director is missing, so callers must catch it or
        // check the JSON first.
        val directorJSONArray = json.getJSONObject("directorList").getJSONArray("director")
        for (i in 0 until directorJSONArray.length()) {
            val person = Director(directorJSONArray.getJSONObject(i))
            directorList.add(person)
        }
    }

    data class Director(val personId : String,
                        val chtName : String ,
                        val engName : String,
                        val clickAction : String) : Serializable {
        /**
         * Absent fields default to empty strings through optString.
         */
        constructor(json: JSONObject) : this(
            json.optString("personId"),
            json.optString("chtName"),
            json.optString("engName"),
            json.optString("clickAction"))
    }
}
