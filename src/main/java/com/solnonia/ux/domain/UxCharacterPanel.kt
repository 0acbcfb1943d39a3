/*
 * Builds a character panel from a panel JSON object, copying its base fields and, when present, a
 * nested character object into characterData. Equality and hashing depend on characterData alone.
 */
package com.solnonia.ux.domain

import com.solnonia.VOD_lib.domain.CharacterData
import org.json.JSONObject

@Suppress("LocalVariableName")
class UxCharacterPanel(var characterData : CharacterData = CharacterData()): UxFreePanel() {
    constructor(jsonObject: JSONObject) : this() {
        try {
            uxPanelId = jsonObject.optString("uxPanelId")
            uxPanelType = jsonObject.optString("uxPanelType")
            isVisible = jsonObject.optString("isVisiable")
            displayCount = jsonObject.optString("displayCount")
            displayTitle = jsonObject.optString("displayTitle")
            // title is read from "menuType" and description from "menuId".
            title = jsonObject.optString("menuType")
            description = jsonObject.optString("menuId")
            val jsonCharacterObj = jsonObject.optJSONObject("uxCharacterList")
            if (jsonCharacterObj != null) {
                // Without a "uxCharacterList" object the default CharacterData() from the primary
                // constructor stays.
                characterData = CharacterData(jsonCharacterObj)
            }
        } catch (e: Exception) {
            // Fields assigned before an exception keep their values.
            e.printStackTrace()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UxCharacterPanel) return false

        // Panels with different ids or titles are still equal when their characterData matches.
        if (characterData != other.characterData) return false

        return true
    }

    override fun hashCode(): Int {
        return characterData.hashCode()
    }

    override fun toString(): String {
        return "UxCharacterPanel(characterData=$characterData)"
    }
}
