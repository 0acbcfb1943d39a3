/*
 * Maps a JSON response onto a serializable invoice, reading only the encrypted data string from
 * it.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Invoice implements Serializable {
    public String invoiceNo = "";
    public String invoiceType = "";
    public String encryptedData = "";
    /**
     * invoiceData and carrierData are never set by fromJson and stay null.
     */
    public InvoiceData invoiceData = null;
    public CarrierData carrierData = null;

    /**
     * Null input gives null. Otherwise the invoice gets "data"."encData" when present, and a JSON
     * type error is printed and leaves encryptedData empty.
     */
    public static Invoice fromJson(JSONObject object) {
        Invoice invoice = null;
        if (object != null) {
            invoice = new Invoice();
            try {
                if (!object.isNull("data")) {
                    JSONObject invcDataObj = object.getJSONObject("data");
                    if (!invcDataObj.isNull("encData")) {
                        invoice.encryptedData = invcDataObj.getString("encData");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return invoice;
    }
}
