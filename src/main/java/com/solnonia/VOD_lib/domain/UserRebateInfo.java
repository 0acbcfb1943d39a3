/*
 * Reads seven string keys of a JSON object (wording1 to wording3 plus the rebate and dispOwner
 * values) into public fields, with "" for keys that are absent or JSON null; a null object yields
 * null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRebateInfo implements Serializable {
    public String wording1;
    public String wording2;
    public String rebateAmount;
    public String wording3;
    public String rebateTarget;
    public String dispOwner;
    public String rebatePeriod;

    public static UserRebateInfo fromJson(JSONObject jObj) {
        UserRebateInfo userRebateInfo = null;
        if (jObj != null) {
            userRebateInfo = new UserRebateInfo();
            try {
                userRebateInfo.wording1 = !jObj.isNull("wording1") ? jObj.getString("wording1") : "";
                userRebateInfo.wording2 = !jObj.isNull("wording2") ? jObj.getString("wording2") : "";
                userRebateInfo.rebateAmount = !jObj.isNull("rebateAmount") ? jObj.getString("rebateAmount") : "";
                userRebateInfo.wording3 = !jObj.isNull("wording3") ? jObj.getString("wording3") : "";
                userRebateInfo.rebateTarget = !jObj.isNull("rebateTarget") ? jObj.getString("rebateTarget") : "";
                userRebateInfo.dispOwner = !jObj.isNull("dispOwner") ? jObj.getString("dispOwner") : "";
                userRebateInfo.rebatePeriod = !jObj.isNull("rebatePeriod") ? jObj.getString("rebatePeriod") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userRebateInfo;
    }
}
