/*
 * Builds login data from an org.json response but copies only data.encData. status, message,
 * token, userId and extra are never filled here and stay empty text. Returns null for null input;
 * on a JSON error it prints the error and returns the instance with encData unset.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLoginData implements Serializable {
    public String status = "";
    public String message = "";
    public String encData = "";
    public String token = "";
    public String userId = "";
    public String extra = "";

    public static CommonLoginData fromJson(JSONObject jsoObj){
        CommonLoginData ret =null;
        if(jsoObj != null){
            ret = new CommonLoginData();
            try {
                if(!jsoObj.isNull("data")){
                    JSONObject data = jsoObj.getJSONObject("data");
                    if(!data.isNull("encData")){
                        ret.encData = data.getString("encData");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
