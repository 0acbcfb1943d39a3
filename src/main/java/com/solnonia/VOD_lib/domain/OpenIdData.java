/*
 * Reads a response shaped as "status" {code, message} and "data" {twmUid, tokenId}. All four keys
 * are required: a missing one throws, the exception is caught, and later fields stay "" in the
 * returned object.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdData implements Serializable {
    public String code = "";
    public String message = "";
    public String twmUid = "";
    public String tokenId = "";

    public static OpenIdData fromJson(JSONObject nd) {
        OpenIdData openIdData = null;
        if (nd != null) {
            try {
                openIdData = new OpenIdData();
                JSONObject jstatus = nd.getJSONObject("status");
                openIdData.code = jstatus.getString("code");
                openIdData.message = jstatus.getString("message");
                JSONObject jdata = nd.getJSONObject("data");
                openIdData.twmUid = jdata.getString("twmUid");
                openIdData.tokenId = jdata.getString("tokenId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return openIdData;
    }
}
