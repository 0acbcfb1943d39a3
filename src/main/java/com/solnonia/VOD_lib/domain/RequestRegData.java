/*
 * Builds a registration holder from a JSON response; only cbgFlag is read from it, and all three
 * fields default to empty strings.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRegData implements Serializable {

    public static RequestRegData fromJson(JSONObject json) {
        if (json != null) {
            RequestRegData data = new RequestRegData();
            try {
                // A missing or null "data" object, or a JSONException, leaves cbgFlag empty and
                // still returns an object; only null input returns null.
                if (!json.isNull("data")) {
                    JSONObject jsonRegData = json.getJSONObject("data");
                    if ((!jsonRegData.isNull("isCBG"))) {
                        data.cbgFlag = jsonRegData.getString("isCBG");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }
        return null;
    }

    public String firstValue = "";
    public String secondValue = "";
    public String cbgFlag = "";
}
