/*
 * Maps a JSON response onto a serializable card object, of which only the encrypted data string is
 * filled from JSON.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCreditCard implements Serializable {
    public String cardHolder = "";
    public String cardNumber = "";
    public String encryptedData = "";
    public String expiryDate = "";
    public String cvc = "";
    public String issuer = "";
    public String cardType = "";
    public String maskedNumber = "";

    /**
     * Returns null only for null input. Otherwise it returns a card whose fields stay empty except
     * encryptedData, read from "data"."encData" when both are present and non-null.
     */
    public static CommonCreditCard fromJson(JSONObject object) {
        CommonCreditCard card = null;
        if (object != null) {
            card = new CommonCreditCard();
            try {
                if (!object.isNull("data")) {
                    JSONObject crdDataObj = object.getJSONObject("data");
                    if (!crdDataObj.isNull("encData")) {
                        card.encryptedData = crdDataObj.getString("encData");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return card;
    }
}
