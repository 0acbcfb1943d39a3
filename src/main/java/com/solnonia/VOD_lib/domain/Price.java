/*
 * Holds one price option. fromJson returns null for null input and otherwise copies nine
 * same-named string keys, using "" for any key that is missing or JSON null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Price implements Serializable{
    public String selected = "";
    public String bodytypeId = "";
    public String sourceId = "";
    public String qualityLevel = "";
    public String priceTitle = "";
    public String priceDesc = "";
    public String discount = "";
    public String priceValue = "";
    public String iapProductId = ""; // 內購商品ID

    public static Price fromJson(JSONObject priceNode) {
        Price price = null;
        if (priceNode != null) {
            try {
                price = new Price();
                // All values, including selected, discount and priceValue, are kept as raw strings
                // with no numeric or boolean conversion.
                price.selected = !priceNode.isNull("selected") ? priceNode.getString("selected") : "";
                price.bodytypeId = !priceNode.isNull("bodytypeId") ? priceNode.getString("bodytypeId") : "";
                price.sourceId = !priceNode.isNull("sourceId") ? priceNode.getString("sourceId") : "";
                price.qualityLevel = !priceNode.isNull("qualityLevel") ? priceNode.getString("qualityLevel") : "";
                price.priceTitle = !priceNode.isNull("priceTitle") ? priceNode.getString("priceTitle") : "";
                price.priceDesc = !priceNode.isNull("priceDesc") ? priceNode.getString("priceDesc") : "";
                price.discount = !priceNode.isNull("discount") ? priceNode.getString("discount") : "";
                price.priceValue = !priceNode.isNull("priceValue") ? priceNode.getString("priceValue") : "";
                price.iapProductId = !priceNode.isNull("iapProductId") ? priceNode.getString("iapProductId") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return price;
    }
}
