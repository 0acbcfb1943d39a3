/*
 * Builds an ActorList by reading the actorList.actor array from a JSON object and turning each
 * entry, in order, into an Actor with four string fields.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class ActorList(
    val actorList : ArrayList<Actor> = arrayListOf()
) : Serializable {
    constructor(json: JSONObject) : this() {
        // getJSONObject and getJSONArray throw JSONException if actorList or its actor array is
        // missing, because no null check is made here.
        val actorJSONArray = json.getJSONObject("actorList").getJSONArray("actor")
        for (i in 0 until actorJSONArray.length()) {
            val actor = Actor(actorJSONArray.getJSONObject(i))
            actorList.add(actor)
        }
    }

    data class Actor(val personId : String,
                     val chtName : String ,
                     val engName : String,
                     val clickAction : String) : Serializable {
        /**
         * optString turns each missing field into an empty string instead of failing.
         */
        constructor(json: JSONObject) : this(
            json.optString("personId"),
            json.optString("chtName"),
            json.optString("engName"),
            json.optString("clickAction"))
    }
}
