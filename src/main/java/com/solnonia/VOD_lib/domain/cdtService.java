/*
 * Holds a service's id, name and remainCredit as strings, filled from a JSON object by fromJson.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class cdtService implements Serializable {
    public String id;
    public String name;
    public String remainCredit;

    public cdtService() {
        id = "";
        name = "";
        remainCredit = "";
    }

    /**
     * Returns null for null input. A missing or JSON-null key yields "". A JSONException stops the
     * remaining assignments, prints its stack trace and still returns the partly filled object.
     */
    public static cdtService fromJson(JSONObject jo) {
        cdtService cdt = null;
        if (jo != null) {
            cdt = new cdtService();
            try {
                cdt.id = !jo.isNull("id") ? jo.getString("id") : "";
                cdt.name = !jo.isNull("name") ? jo.getString("name") : "";
                cdt.remainCredit = !jo.isNull("remainCredit") ? jo.getString("remainCredit") : "";
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
        } else {
            return null;
        }
        return cdt;
    }

}
