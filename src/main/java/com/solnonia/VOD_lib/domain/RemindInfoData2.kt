/*
 * Builds a remind banner setting from one JSON object: a show flag, button and remind texts, and
 * two lists of platform actions, one for the remind text and one for the button. fromJson creates
 * an empty instance and fills its fields in place. Missing keys leave strings and lists empty
 * rather than failing.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

class RemindInfoData2 {

    var show = false
    var remindText = ""
    var remindActionList: ArrayList<ActionList> = ArrayList()
    var btnText = ""
    var btnActionList: ArrayList<ActionList> = ArrayList()
    var btnGA4Text = ""
    var btnEventText = ""

    data class ActionList(
        val platform: String,
        val actionBody: String
    ) : Serializable {
        /**
         * Missing platform or actionBody keys become empty strings.
         */
        internal constructor(jsonObject: JSONObject) : this(
            platform = jsonObject.optString("platform"),
            actionBody = jsonObject.optString("actionBody")
        )
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): RemindInfoData2 {
            return RemindInfoData2().apply {
                // Any exception is printed, and the partly filled object is still returned, so
                // fields set before the failure keep their values.
                try {
                    // The match ignores case, so "y" also turns the remind on.
                    show = "Y".equals(jsonObject.optString("isShow"), true)
                    remindText = jsonObject.optString("remindText")
                    btnText = jsonObject.optString("btnText")
                    btnGA4Text = jsonObject.optString("btnGA4Text")
                    btnEventText = jsonObject.optString("btnEventText")
                    // Expects {"remindActionList":{"action":[...]}}. Elements that are not objects
                    // are skipped, so [{"platform":"a","actionBody":"b"}, 5] adds one entry.
                    val remindActionListObject =  jsonObject.optJSONObject("remindActionList")
                    remindActionListObject?.apply {
                        val actionArray = optJSONArray("action")
                        actionArray?.let {
                            for (i in 0 until it.length()) {
                                val actionObject = actionArray.optJSONObject(i)
                                actionObject?.let {
                                    remindActionList.add(ActionList(it))
                                }
                            }
                        }
                    }
                    // Uses the same shape and skipping rule as the remind actions, but fills
                    // btnActionList.
                    val btnActionListObject =  jsonObject.optJSONObject("btnActionList")
                    btnActionListObject?.apply {
                        val actionArray = optJSONArray("action")
                        actionArray?.let {
                            for (i in 0 until it.length()) {
                                val actionObject = actionArray.optJSONObject(i)
                                actionObject?.let {
                                    btnActionList.add(ActionList(it))
                                }
                            }
                        }
                    }
                } catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
