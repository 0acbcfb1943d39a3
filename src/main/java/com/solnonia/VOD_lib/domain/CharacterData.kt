/*
 * Parses the characterList.character array from a JSON object into Character entries, each with
 * names, a group and three image URLs. Unlike the other list types here, neither class implements
 * Serializable.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

data class CharacterData(
    val characterList : ArrayList<Character> = arrayListOf()
) {
    constructor(json: JSONObject) : this() {

        // Throws JSONException when characterList or its character array is absent. Otherwise
        // entries are appended in array order.
        val characterJSONArray = json.getJSONObject("characterList").getJSONArray("character")
        for (i in 0 until characterJSONArray.length()) {
            val character = Character(characterJSONArray.getJSONObject(i))
            characterList.add(character)
        }
    }

    data class Character(val characterId : String,
        val chtName : String,
        val engName : String,
        val groupId : String,
        val groupName : String,
        val imageUrl1 : String,
        val imageUrl2 : String,
        val imageUrl3 : String) {
        /**
         * Each field is read with optString, so a missing key yields an empty string rather than
         * an error.
         */
        constructor(json: JSONObject) : this(
            json.optString("characterId"),
            json.optString("chtName"),
            json.optString("engName"),
            json.optString("groupId"),
            json.optString("groupName"),
            json.optString("imageUrl1"),
            json.optString("imageUrl2"),
            json.optString("imageUrl3"))
    }
}
