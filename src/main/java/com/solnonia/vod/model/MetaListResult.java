/*
 * Builds the list from a JSON answer: each element of the "metas" array goes through
 * MetaData.fromJson, and the results keep the array's order.
 */
package com.solnonia.vod.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A list of metas ("metas"); null when the answer has none.
 */
public class MetaListResult implements Serializable {
    private MetaData[] metas;

    public static MetaListResult fromJson(JSONObject json) {
        MetaListResult result = new MetaListResult();
        JSONArray array = json.optJSONArray("metas");
        if (array != null) {
            // An empty "metas" array still gives a zero-length array, so getMetas returns null
            // only when "metas" is missing or is not an array.
            result.metas = new MetaData[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result.metas[i] = MetaData.fromJson(array.optJSONObject(i));
            }
        }
        return result;
    }

    public MetaData[] getMetas() {
        return metas;
    }
}
