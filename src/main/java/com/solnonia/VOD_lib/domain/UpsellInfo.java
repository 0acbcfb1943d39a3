/*
 * Copies eight string keys of a JSON object into public fields, storing "" for each key that is
 * absent or JSON null; a null object yields null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields have no initializer, so they stay null until fromJson assigns them.
 */
public class UpsellInfo implements Serializable {
    public String isShow;
    public String title;
    public String body;
    public String remindText;
    public String cancelText;
    public String hideCancelButton;
    public String subscrText;
    public String linkUrl;

    public static UpsellInfo fromJson(JSONObject jObj) {
        UpsellInfo upsellInfo = null;
        if (jObj != null) {
            upsellInfo = new UpsellInfo();
            try {
                upsellInfo.isShow = !jObj.isNull("isShow") ? jObj.getString("isShow") : "";
                upsellInfo.title = !jObj.isNull("title") ? jObj.getString("title") : "";
                upsellInfo.body = !jObj.isNull("body") ? jObj.getString("body") : "";
                upsellInfo.remindText = !jObj.isNull("remindText") ? jObj.getString("remindText") : "";
                upsellInfo.cancelText = !jObj.isNull("cancelText") ? jObj.getString("cancelText") : "";
                upsellInfo.hideCancelButton = !jObj.isNull("hideCancelButton") ? jObj.getString("hideCancelButton") : "";
                upsellInfo.subscrText = !jObj.isNull("subscrText") ? jObj.getString("subscrText") : "";
                upsellInfo.linkUrl = !jObj.isNull("linkUrl") ? jObj.getString("linkUrl") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return upsellInfo;
    }
}
