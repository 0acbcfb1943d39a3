/*
 * Reads a meta's prices from JSON: fromJson turns each object of the "subPrices" array into a
 * SubPrice through SubPrice.fromJson, in array order, and setSubPrices lets a caller replace the
 * whole array afterwards.
 */
package com.solnonia.vod.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The prices of a meta ("subPrices").
 */
public class PriceInfo implements Serializable {
    private SubPrice[] subPrices;

    public static PriceInfo fromJson(JSONObject json) {
        PriceInfo priceInfo = new PriceInfo();
        JSONArray array = json.optJSONArray("subPrices");
        // A missing "subPrices" leaves getSubPrices null, while an empty array gives a zero-length
        // one.
        if (array != null) {
            priceInfo.subPrices = new SubPrice[array.length()];
            for (int i = 0; i < array.length(); i++) {
                priceInfo.subPrices[i] = SubPrice.fromJson(array.optJSONObject(i));
            }
        }
        return priceInfo;
    }

    public SubPrice[] getSubPrices() {
        return subPrices;
    }

    /**
     * Stores the given array itself, so later changes to that array show through this PriceInfo.
     */
    public void setSubPrices(SubPrice[] subPrices) {
        this.subPrices = subPrices;
    }
}
