package com.solnonia.vod.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One price of a meta: its id and type, the amount, whether it is on sale now (sale flag "1")
 * and the text that explains it.
 */
public class SubPrice implements Serializable {
    private String priceId = "";
    private String priceType = "";
    private String price = "";
    private String saleFlag;
    private String description = "";

    /** A missing sale flag stays null, which the pages count as not on sale. */
    public static SubPrice fromJson(JSONObject json) {
        SubPrice subPrice = new SubPrice();
        subPrice.priceId = json.optString("priceId");
        subPrice.priceType = json.optString("priceType");
        subPrice.price = json.optString("price");
        subPrice.saleFlag = json.isNull("saleFlag") ? null : json.optString("saleFlag");
        subPrice.description = json.optString("description");
        return subPrice;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleFlag() {
        return saleFlag;
    }

    public String getDescription() {
        return description;
    }
}
