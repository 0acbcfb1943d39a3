/*
 * Reads isZeroPrice, zeroSourceId, zeroPriceType and zeroPopupWording from a JSON object, using ""
 * for keys that are absent or JSON null; a null object yields null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeroPriceInfo implements Serializable {
    public String isZeroPrice = "";
    public String zeroSourceId = "";
    public String zeroPriceType = "";
    public String zeroPopupWording = "";

    public static ZeroPriceInfo fromJson(JSONObject jObj) {
        ZeroPriceInfo zeroPriceInfo = null;
        if (jObj != null) {
            zeroPriceInfo = new ZeroPriceInfo();

            try {
                zeroPriceInfo.isZeroPrice = (!jObj.isNull("isZeroPrice") ? jObj.getString("isZeroPrice") : "");
                zeroPriceInfo.zeroSourceId = (!jObj.isNull("zeroSourceId") ? jObj.getString("zeroSourceId") : "");
                zeroPriceInfo.zeroPriceType = (!jObj.isNull("zeroPriceType") ? jObj.getString("zeroPriceType") : "");
                zeroPriceInfo.zeroPopupWording = (!jObj.isNull("zeroPopupWording") ? jObj.getString("zeroPopupWording") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return zeroPriceInfo;
    }
}
