/*
 * Parses the short entry information of one activity (its id, non-black-card flag, dialog title,
 * hover text and period) from a JSON object.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityEntry implements Serializable{
    public String actyId;        //活動編號
    public String blackCardLimited;//是否開放非黑卡
    /**
     * title and hoverText start as empty strings while the other three fields start null. So if
     * parsing throws early, only these two are empty rather than null.
     */
    public String title = "";        //說明視窗主標題
    public String hoverText = "";    //報名期間說明視窗副標題
    public String actyPeriod;

    /**
     * 得到活動資訊
     */
    public static RegisterActivityEntry fromJson(JSONObject data){
        // Returns null for null data.
        RegisterActivityEntry entry = null;
        if (data != null){
            entry = new RegisterActivityEntry();
            try {
                entry.actyId         = !data.isNull("actyId") ? data.getString("actyId"):"";
                entry.blackCardLimited = !(data.isNull("blackCardLimited")) ? data.getString("blackCardLimited"):"";
                entry.title = !data.isNull("title") ? data.getString("title"):"";
                entry.hoverText  = !data.isNull("hoverText") ? data.getString("hoverText"):"";
                entry.actyPeriod = !data.isNull("actyPeriod") ? data.getString("actyPeriod"):"";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
}
