/*
 * Holds the outcome of an activity registration (its success flag, message and detail-button
 * text), read as strings from JSON.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class RegisterActivityResult implements Serializable {

    public String isSuccess;    //回應是否成功
    public String dispWording;    //回應訊息
    public String btnText;//詳情按鈕敘述

    /**
     * 得到報名結果
     */
    public static RegisterActivityResult fromJson(JSONObject data){
        // Returns null for null data; absent or JSON-null keys become empty strings. Any Exception
        // is caught, and the partly filled result is still returned.
        RegisterActivityResult result = null;
        if (data != null){
            result = new RegisterActivityResult();
            try {
                result.isSuccess         = !(data.isNull("isSuccess")) ? data.getString("isSuccess") :"";
                result.dispWording = !(data.isNull("dispWording")) ? data.getString("dispWording") :"";
                result.btnText = !(data.isNull("btnText")) ? data.getString("btnText") :"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
