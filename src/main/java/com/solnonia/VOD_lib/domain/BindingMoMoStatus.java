/*
 * Reads two flag strings and an optional list of MomoGroup entries from a JSON object. The JSON
 * keys needBindingTWM and isBindingMOMO fill needBindingTwm and bindingMomo, and a null object
 * returns null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingMoMoStatus implements Serializable {
    public String needBindingTwm = "";
    public String bindingMomo = "";
    /**
     * Stays null unless momoGroupList.momoGroup is present. It then holds one MomoGroup.fromJson
     * result per array element, in array order.
     */
    public List momoGroups = null;

    public static BindingMoMoStatus parseJson(JSONObject json) {
        BindingMoMoStatus status = null;
        if (json != null) {
            status = new BindingMoMoStatus();
            try {
                status.needBindingTwm = (!json.isNull("needBindingTWM")) ? json.getString("needBindingTWM") : "";
                status.bindingMomo = (!json.isNull("isBindingMOMO")) ? json.getString("isBindingMOMO") : "";

                if (!json.isNull("momoGroupList")) {
                    JSONObject jsonMomoGroupList = json.getJSONObject("momoGroupList");
                    if(!jsonMomoGroupList.isNull("momoGroup")) {
                        JSONArray jSonMomoGroups = jsonMomoGroupList.getJSONArray("momoGroup");
                        // The list is built in a local and assigned only after the loop. If any
                        // element throws JSONException, the field stays null instead of holding a
                        // partial list, and the flags already read are kept.
                        List tmp = new ArrayList();
                        for (int cnt = 0; cnt < jSonMomoGroups.length(); cnt++){
                            JSONObject jsonTmp = jSonMomoGroups.getJSONObject(cnt);
                            tmp.add(MomoGroup.fromJson(jsonTmp));
                        }
                        status.momoGroups = tmp;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
	}
	

}
